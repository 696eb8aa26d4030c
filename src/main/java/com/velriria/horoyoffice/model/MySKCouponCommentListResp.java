/*
 * Reuses the Model type of SKCouponCommentListResp for this list rather than defining its own.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

public class MySKCouponCommentListResp extends BaseResultModel {

    public List<SKCouponCommentListResp.Model> result;
}
