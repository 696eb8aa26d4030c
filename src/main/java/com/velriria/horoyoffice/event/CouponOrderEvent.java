/*
 * Bundles a coupon id, the resulting order id and a delivery timestamp, each copied straight from
 * the constructor.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：优惠券下单成功事件
 ***************************************************************************/

public class CouponOrderEvent {
    public int couponId;
    public String orderId = "";
    /**
     * The zero default is replaced by whatever the constructor receives.
     */
    public long deliverTimeStamp = 0;

    public CouponOrderEvent(int couponId, String orderId, long deliverTimeStamp) {
        this.couponId = couponId;
        this.orderId = orderId;
        this.deliverTimeStamp = deliverTimeStamp;
    }
}
