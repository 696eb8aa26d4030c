/*
 * Pairs a share object with a visitor pass, which GenerateQRcodeModel exposes through getters and
 * setters and never checks.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class GenerateQRcodeModel implements Serializable {

    /**
     * Both references start as null and stay so until a setter fills them.
     */
    private ShareObjModel shareUrl;
    private PassInfo visitorPassInfo;

    public PassInfo getVisitorPassInfo() {
        return visitorPassInfo;
    }

    public void setVisitorPassInfo(PassInfo visitorPassInfo) {
        this.visitorPassInfo = visitorPassInfo;
    }

    public ShareObjModel getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(ShareObjModel shareUrl) {
        this.shareUrl = shareUrl;
    }

}
