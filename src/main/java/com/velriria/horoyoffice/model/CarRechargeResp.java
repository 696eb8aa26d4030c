/*
 * Response body for car recharge options: result carries the card's car number, the contract end
 * date as a long, and a list of recharge terms, each with a type, period, end date, money amount
 * and description.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * Description: 车辆充值
 */
public class CarRechargeResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public CardInfo cardInfo;
        public long contractEndDate;
        //充值方式：日，周，月，季，半年，年。
        // 日：（first last money desc）周：。。。。。。。。
        public List<RechargeTerm> period;
    }

    public static class CardInfo {
        public String carNo = "";
    }

    public static class RechargeTerm {
        public String type = "";
        public int period;
        public long endDate;
        public double money;
        public String desc = "";
    }
}
