/*
 * Lists seckill orders with tracking and QR links. Each SecKillOrder carries codes for status,
 * comment state and buttons, plus its fee and product lines. It derives a status label from
 * subscribeStatus and payStatus, using status codes from SecKillOrderInfoResp.STATUS. The order
 * classes are Serializable, as are the SecKillInfoResp.Image entries they hold.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class SecKillOrderListResp extends BaseResultModel {
    public Result result;

    public static class Result {
        public String expressUrl = "";// 快递跟踪URL
        public String qrcodeUrl = "";// 服务码二维码
        public List<SecKillOrder> orderList;
    }

    public static class SecKillOrder implements Serializable {
        public String id = "";
        public String subscribeCode = "";
        public String serviceCode = "";
        public String busId = "";
        public String payStatus = "";
        /**
         * @see SecKillOrderInfoResp.STATUS
         */
        @SecKillOrderInfoResp.STATUS
        public String subscribeStatus = "";
        public long remainingPayTime = 0L;
        public String deliveryNo = "";// 快递编号
        public String description = "";
        /**
         * @see MySKCouponListResp.CommentStatus
         */
        @MySKCouponListResp.CommentStatus
        public String commentStatus;
        public String btns;// 如果此值为空，表示不展示任何按钮; 业务状态数组，规则如下 1.取消订单 2.去付款 3.查看物流 4.确认收货 5.核销二维码 6.评论
        public double orderFee;// 订单金额
        public OrderInfoList orderProductInfo;

        /**
         * True only when payStatus is exactly "1", with blank values stopped before equals.
         */
        public boolean isToPay() {
            return !StringUtils.isBlank(payStatus) && payStatus.equals("1");
        }

        /**
         * Tests canceled, toSend, toReceive, toVerify and done, then the payment state. Handling
         * ("2") is not tested, so subscribeStatus "2" with payStatus "1" gives 待付款, and with
         * payStatus "0" it gives the empty string.
         */
        public String getStatusStr() {
            return SecKillOrderInfoResp.STATUS.canceled.equals(subscribeStatus) ? "已取消" :
                    SecKillOrderInfoResp.STATUS.toSend.equals(subscribeStatus) ? "待发货" :
                            SecKillOrderInfoResp.STATUS.toReceive.equals(subscribeStatus) ? "待收货" :
                                    SecKillOrderInfoResp.STATUS.toVerify.equals(subscribeStatus) ? "待核销" :
                                            SecKillOrderInfoResp.STATUS.done.equals(subscribeStatus) ? "已完成" : isToPay() ? "待付款" : "";
        }
    }

    /**
     * Wraps the product lines of one order; orderSkuLst is null until assigned.
     */
    public static class OrderInfoList implements Serializable {
        public List<OrderInfo> orderSkuLst;
    }

    public static class OrderInfo implements Serializable {
        public String id = "";
        public String productId = "";
        public String productName = "";
        public String productTypeId = "";
        public String serviceName = "";// 服务名称
        public String specName = "";// 规格名称
        public int num;// 数量
        public List<SecKillInfoResp.Image> img;// 图片列表
    }
}
