/*
 * Wraps the base result with a list of parks, each holding an id, code and name.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class ParkListResp extends BaseResultModel {

    public List<Park> result;


    public static class Park{
        public int id;
        public String parkCode = "";
        public String parkName = "";
    }
}
