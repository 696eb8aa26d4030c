/*
 * Carries the string id of the work order that was evaluated; the empty default is replaced by the
 * constructor argument.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：维修新安装工单评价事件
 ***************************************************************************/

public class WorkOrderEvaluateEvent {
    public String workOrderId = "";

    public WorkOrderEvaluateEvent(String workOrderId) {
        this.workOrderId = workOrderId;
    }
}
