/*
 * Serializable announcement record whose fields are public and also reachable through plain getter
 * and setter pairs. Each accessor reads or writes its field directly, with no check or conversion,
 * so null passes straight through.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class AnnouncementCenterModel  implements Serializable {

    public String projectCode;

    public String title;

    public String textContent;

    public String annoUrl;

    public String annoId;

    /**
     * Stored next to textContent rather than derived from it, so setting one of the two does not
     * update the other.
     */
    public String textContentNoHtml;

    /**
     * Kept as a String, not a timestamp, so this class does no date parsing or formatting.
     */
    public String publishDate;
    /** 公告分类：01 资讯公告 02 活动公告 03  紧急公告*/
    public String jmsType;

    public String getJmsType() {
        return jmsType;
    }

    public void setJmsType(String jmsType) {
        this.jmsType = jmsType;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getAnnoUrl() {
        return annoUrl;
    }

    public void setAnnoUrl(String annoUrl) {
        this.annoUrl = annoUrl;
    }

    public String getAnnoId() {
        return annoId;
    }

    public void setAnnoId(String annoId) {
        this.annoId = annoId;
    }

    public String getTextContentNoHtml() {
        return textContentNoHtml;
    }

    public void setTextContentNoHtml(String textContentNoHtml) {
        this.textContentNoHtml = textContentNoHtml;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
