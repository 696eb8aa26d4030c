/*
 * Holds an image's id, path, bucket name and take date. It is Serializable, so instances can go
 * into a Bundle as Serializable extras.
 */
package com.velriria.horoysdk.framework.model;

import java.io.Serializable;

public class ImageModel implements Serializable {
    public String id = "";
    public String path = "";
    public String bucketName = "";
    public long takeDate = 0;

    public ImageModel(String id, String path, String bucketName, long takeDate) {
        this.id = id;
        this.path = path;
        this.bucketName = bucketName;
        this.takeDate = takeDate;
    }
}
