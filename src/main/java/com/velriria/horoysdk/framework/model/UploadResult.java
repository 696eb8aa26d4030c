package com.velriria.horoysdk.framework.model;

import java.util.Map;

/**
 * Reply of a file upload: file name -> URL of the stored file.
 */
public class UploadResult extends BaseResultModel {
    public Map<String, String> result;
}
