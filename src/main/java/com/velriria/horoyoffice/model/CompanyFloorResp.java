/*
 * Response body listing floors, each with a unit code, unit name and floor, all strings that start
 * empty rather than null.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * Description: 公司拥有楼层信息
 */
public class CompanyFloorResp extends BaseResultModel {
    public List<Floor> result;
    public static class Floor{
        public String unitCode = "";
        public String unitName = "";
        public String floor = "";
    }
}
