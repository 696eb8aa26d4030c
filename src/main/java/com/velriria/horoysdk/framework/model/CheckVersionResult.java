/*
 * Carries a version-check reply whose result holds version strings, a description, an update URL
 * and type codes; UpdateType defines the two update-type codes as constants.
 */
package com.velriria.horoysdk.framework.model;

public class CheckVersionResult extends BaseResultModel {
    public VersionUpdateModel result;

    public static class VersionUpdateModel {
        public String type;
        public String stableVersion;
        public String version;
        public String descreption;
        public long updateRemindTime = 0;
        public String versionUrl;
        public String updateType;
        public String versionId;
        public String projectCode;
    }

    public @interface UpdateType {
        String Normal = "01";
        String Force = "02";
    }
}
