/*
 * Describes one image by id, path, directory name and a timestamp, with all four set in one
 * constructor call.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String id = "";//唯一标识
    public String path = "";//路径
    public String bucketName = "";//目录名
    public long takeDate = 0;//时间

    /**
     * The date argument is stored in takeDate; the field initializers are overwritten by every
     * argument, including null.
     */
    public ImageModel(String id, String path, String bucketName, long date) {
        this.id = id;
        this.path = path;
        this.bucketName = bucketName;
        takeDate = date;
    }
}
