/*
 * Carries the home screen data: an authentication flag plus a HomeData holding one list per home
 * section (projects, banners, notices, houses, office projects, activities and selected items).
 * Fields are public and also have getters and setters, so both routes reach the same values.
 * HomeData is an inner (non-static) class, so each instance is tied to an enclosing HomeResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class HomeResult extends BaseResultModel {

    /**
     * Fixes the serialized form's version; LoginResult declares the same constant.
     */
    private static final long serialVersionUID = 882124178173260431L;

    // 是否是认证业主
    public String isAuth;

    /**
     * Null until set; callers must check it before reading any section list.
     */
    public HomeData result;

    /**
     * Static accessor for the version constant above; it returns the constant itself and reads no
     * instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public HomeData getResult() {
        return result;
    }

    public void setResult(HomeData result) {
        this.result = result;
    }

    /**
     * Being a non-static inner class, a HomeData can only be created through an existing
     * HomeResult and keeps a reference to it.
     */
    public class HomeData implements Serializable {

        /**
         * Each list below stays null when its section was never set, so readers must handle null
         * as well as an empty list.
         */
        public List<ProjectDisplayModel> projects;
        // banner
        public List<BannersModel> banners;
        // 通知
        public List<NotifyProject> annos;
        public List<UserHousesModel> userHouses;
        public List<HomeProjectModel> officeProjects;
        public List<ActivityDetailModel> activity;
        /**
         * Uses the same QualityLifeModel type as PreferredCustomizationResult's list.
         */
        public List<QualityLifeModel> optimized;

        public List<ProjectDisplayModel> getProjects() {
            return projects;
        }

        public void setProjects(List<ProjectDisplayModel> projects) {
            this.projects = projects;
        }

        public List<BannersModel> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersModel> banners) {
            this.banners = banners;
        }

        public List<NotifyProject> getAnnos() {
            return annos;
        }

        public void setAnnos(List<NotifyProject> annos) {
            this.annos = annos;
        }

        public List<UserHousesModel> getUserHouses() {
            return userHouses;
        }

        public void setUserHouses(List<UserHousesModel> userHouses) {
            this.userHouses = userHouses;
        }

        public List<HomeProjectModel> getOfficeProjects() {
            return officeProjects;
        }

        public void setOfficeProjects(List<HomeProjectModel> officeProjects) {
            this.officeProjects = officeProjects;
        }

        public List<ActivityDetailModel> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityDetailModel> activity) {
            this.activity = activity;
        }

        public List<QualityLifeModel> getOptimized() {
            return optimized;
        }

        public void setOptimized(List<QualityLifeModel> optimized) {
            this.optimized = optimized;
        }
    }
}
