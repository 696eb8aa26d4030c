/*
 * Carries the id of the bill chosen for a work order, held in one public field set at
 * construction.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：工程订单选择账单
 ***************************************************************************/

public class WorkOrderBillConfirmEvent {
    public int billId;

    public WorkOrderBillConfirmEvent(int billId) {
        this.billId = billId;
    }
}
