/*
 * Response body that nests the announcement list two levels deep: result holds an
 * AnnouncementCenter, and its results field holds the AnnouncementCenterModel list.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class AnnouncementCenterResult extends BaseResultModel {

    private AnnouncementCenter result;

    public AnnouncementCenterResult.AnnouncementCenter getResult() {
        return result;
    }

    public void setResult(AnnouncementCenterResult.AnnouncementCenter result) {
        this.result = result;
    }

    /**
     * Inner, non-static class, so code that creates one directly needs an enclosing
     * AnnouncementCenterResult instance.
     */
    public class AnnouncementCenter {

        private List<AnnouncementCenterModel> results;

        public List<AnnouncementCenterModel> getResults() {
            return results;
        }

        public void setResults(List<AnnouncementCenterModel> results) {
            this.results = results;
        }
    }



}
