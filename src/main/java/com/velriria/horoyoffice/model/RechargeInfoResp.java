/*
 * Reuses RechargeRecordResp.Record as the payload, so a single recharge has the same fields and
 * getPayTypeStr as a list entry.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class RechargeInfoResp extends BaseResultModel {
    public RechargeRecordResp.Record result;
}
