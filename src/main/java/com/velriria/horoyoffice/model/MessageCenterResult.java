/*
 * Wraps the base result with one MessageCenterModel reached through getResult.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

public class MessageCenterResult extends BaseResultModel{

    private MessageCenterModel result;

    public MessageCenterModel getResult() {
        return result;
    }

    public void setResult(MessageCenterModel result) {
        this.result = result;
    }
}
