/*
 * Describes an order change as four independent flags, all false at creation and set through
 * chainable mark methods.
 */
package com.velriria.horoyoffice.event;

/***************************************************************************
 * 说明：秒杀订单有更新
 ***************************************************************************/

public class SecKillOrderChangeEvent {
    /**
     * 是否已支付
     */
    public boolean paid;

    /**
     * 是否发货
     */
    public boolean shipped;

    /**
     * 是否退款/取消
     */
    public boolean refunded;

    /**
     * 是否已确认收货
     */
    public boolean received;

    /**
     * Returns this so calls chain; for example, new
     * SecKillOrderChangeEvent().markPaid().markShipped() sets two flags, and no mark method clears
     * a flag.
     */
    public SecKillOrderChangeEvent markPaid() {
        this.paid = true;
        return this;
    }

    public SecKillOrderChangeEvent markShipped() {
        this.shipped = true;
        return this;
    }

    public SecKillOrderChangeEvent markRefunded() {
        this.refunded = true;
        return this;
    }

    public SecKillOrderChangeEvent markReceived() {
        this.received = true;
        return this;
    }
}
