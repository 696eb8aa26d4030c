/*
 * Response body listing companies. Each Company nests its contact people and its houses, and all
 * three types are Serializable, so a whole company can be passed on as one serialized object.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 我的公司信息
 */
public class CompanyInfoResp extends BaseResultModel {
    public List<Company> result;
    public static class Company implements Serializable {
        public String projectCode = "";
        public String projectName = "";
        public String companyNo = "";   // 公司id
        public String companyName = "";
        public String buildingCode = "";
        public String buildingName = "";
        /**
         * contacts and housies start null, unlike the String fields, so callers must handle a
         * company that has no list.
         */
        public List<Contactor> contacts;
        public List<House> housies;
    }

    public static class Contactor implements Serializable {
        public String userName = "";
        public String mobile = "";
        public String userId = "";
    }

    public static class House implements Serializable {
        public String unitCode = "";// 栋座编码
        public String unitName = "";// 栋座名称
        public String floor = "";// 楼层
        public String houseCode = "";// 房号
        public String houseName = "";// 房名称
        public String shortName = "";// 房短名称
        public String roomNumber = "";// 房楼号
    }
}
