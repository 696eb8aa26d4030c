/*
 * Response body holding a list of application records; each record keeps its status as one of the
 * four string codes declared in the nested Status annotation, and its dates and times as longs.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * Description:锁匞订单列表
 */
public class ACApplyListResp extends BaseResultModel {
    public List<Model> result;
    public static class Model {
        public String code = "";
        @Status public String status = "";
        public String floor = "";
        public String unitName = "";
        public String space = "";// 租用空间(锁匞数量值)
        public double amount;// 租用金额
        public String auditOpinion = "";// 申请备注
        public double price;// 每天租用价格
        public long createTime;// 申请时间
        public long startTime;// 锁匞开始日期
        public long endTime;// 锁匞结束时间
        public int length;// 租用时长(天)
    }

    /**
     * Used here only as a holder of constants: fields declared in an annotation type are
     * implicitly public static final, so Status.pass reads as "3".
     */
    public @interface Status {
        String toVerify = "0";// "待审核"
        String verifing = "1";// "审核中"
        String noPass = "2";// "未通过"
        String pass = "3";// "通过"
    }
}
