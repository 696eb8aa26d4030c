/*
 * Holds the description of one function entry: its type, name, icon, identity, project, display
 * name and the flags and order it is shown with. FunctionalIconsResult carries a list of these.
 * Every field is reached only through a plain getter and setter pair, with no checks or
 * conversions in between. All fields are String except funId, so an unset funId reads 0 while
 * every other unset field stays null.
 */
package com.velriria.horoyoffice.model;

import java.io.Serializable;

public class FuncModel implements Serializable {

    /**
     * 类型
     */
    private String funType;

    /**
     * Name of the function; it is separate from displayName, and nothing here derives one from the
     * other.
     */
    private String funName;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 功能ICON图片
     */
    private String funIcon;

    /**
     * Kept as free text; no method in the class reads or checks it.
     */
    private String funIdentity;

    /**
     * 功能id
     */
    private int funId;

    /**
     * 项目编码
     */
    private String projectCode;

    /**
     * 功能项id
     */
    private String funProjctId;

    /**
     * 显示名称
     */
    private String displayName;

    /**
     * 是否主页
     */
    private String isIndex;

    /**
     * 顺序
     */
    private String funOrder;

    /**
     * 微信是否可用
     */
    private String enableWechat;

    /**
     * App是否可用
     */
    private String enableApp;

    /**
     * 分类码
     */
    private String categoryCode;

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getFunIcon() {
        return funIcon;
    }

    public void setFunIcon(String funIcon) {
        this.funIcon = funIcon;
    }

    public String getFunIdentity() {
        return funIdentity;
    }

    public void setFunIdentity(String funIdentity) {
        this.funIdentity = funIdentity;
    }

    /**
     * Returns a primitive int, so a missing id and an id of 0 look the same to callers.
     */
    public int getFunId() {
        return funId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * Unlike funId, this id is a String, so the two ids can't be compared directly without
     * conversion.
     */
    public String getFunProjctId() {
        return funProjctId;
    }

    public void setFunProjctId(String funProjctId) {
        this.funProjctId = funProjctId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(String isIndex) {
        this.isIndex = isIndex;
    }

    /**
     * The order is held as text, so sorting on it with String comparison puts "10" before "9";
     * convert it to a number before ordering.
     */
    public String getFunOrder() {
        return funOrder;
    }

    public void setFunOrder(String funOrder) {
        this.funOrder = funOrder;
    }

    /**
     * Availability flags such as this one and isIndex are plain strings, and the class defines no
     * accepted values, so callers compare the text themselves.
     */
    public String getEnableWechat() {
        return enableWechat;
    }

    public void setEnableWechat(String enableWechat) {
        this.enableWechat = enableWechat;
    }

    public String getEnableApp() {
        return enableApp;
    }

    public void setEnableApp(String enableApp) {
        this.enableApp = enableApp;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
