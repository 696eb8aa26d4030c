/*
 * Response body wrapping one MyCouponListResp.Coupon as its result.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class CouponDetailResp extends BaseResultModel {
    public MyCouponListResp.Coupon result;
}
