/*
 * Response carrying only an int count of claimed coupons, which starts at 0.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

/**
 * 领取福利返回
 */

public class WelfareTakeCouponResp extends BaseResultModel {
    public int result = 0;/**返回领取福利的券数目*/
}
