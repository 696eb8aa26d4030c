/*
 * Response model for staff change counts: the base result fields plus a Result holding the unit
 * name, the latest change date and several audit counters.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * 员工变动次数返回
 */

public class StaffTurnoverResp extends BaseResultModel {
    public Result result;

    public static class Result {

        public String houseName = "";    //单元号
        public String changeDate = "";    //最近变动日期

        public int audited;     //审核通过个数
        public int toAudit;     //待审核个数
        public int lastAudited; //上次审核通过次数
        public int allAudit;    //所有变动次数字段
        public int delAudit;    //删除的变动次数
    }
}
