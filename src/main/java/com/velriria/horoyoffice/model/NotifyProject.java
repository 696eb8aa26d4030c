/*
 * Holds one notice with its title, type, body as HTML and as plain text, link, id and publish
 * date. HomeResult.HomeData keeps a list of these. Every field is private and reached only through
 * plain getter and setter pairs, and all start as null.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

/**
 * 通知
 */
public class NotifyProject implements Serializable {

    /**
     * 标题
     */
    private String title;

    /**
     * 通知类型
     */
    private String jmsType;

    /**
     * Body with markup, while textContentNoHtml holds the same notice without markup; nothing here
     * keeps the two in step.
     */
    private String textContent;
    /**
     * Link of the notice, kept as plain text with no checking.
     */
    private String annoUrl;
    /**
     * The id is a String, so compare ids with equals rather than by number.
     */
    private String annoId;
    private String textContentNoHtml;
    /**
     * The date is text, so sorting or comparing dates needs parsing first.
     */
    private String publishDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJmsType() {
        return jmsType;
    }

    public void setJmsType(String jmsType) {
        this.jmsType = jmsType;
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
