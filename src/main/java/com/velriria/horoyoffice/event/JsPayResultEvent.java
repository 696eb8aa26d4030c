/*
 * Carries one int payment result, tagged with PayUtil.PayResult on both the field and the
 * constructor parameter so the two stay in step.
 */
package com.velriria.horoyoffice.event;

import com.velriria.horoyoffice.util.PayUtil;

/***************************************************************************
 * 说明：微信Js支付结果
 ***************************************************************************/

public class JsPayResultEvent {

    @PayUtil.PayResult
    public int result;

    public JsPayResultEvent(@PayUtil.PayResult int result) {
        this.result = result;
    }
}
