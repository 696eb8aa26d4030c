/*
 * Returns the available payment channels as an array of PayUtil.PayChannel codes, which is null
 * until set.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoyoffice.util.PayUtil;
import com.velriria.horoysdk.framework.model.BaseResultModel;

public class SecKillPayChannelResp extends BaseResultModel {

    /**
     * @see PayUtil.PayChannel
     */
    @PayUtil.PayChannel
    public String[] result;
}
