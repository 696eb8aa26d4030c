/*
 * Describes one seckill order in detail: tracking and QR links, the order record in
 * orderInfo.subscribes, and its product lines. Subscribes derives display text: getStatusStr from
 * the status code and payment state, and getPayChannelStr from payType. BUTTON, ServiceType and
 * STATUS hold the string codes for btns, serviceType and subscribeStatusex.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;
import com.velriria.horoysdk.util.StringUtils;

import java.util.List;

public class SecKillOrderInfoResp extends BaseResultModel {

    public Result result;

    public static class Result {
        public String expressUrl = "";// 快递跟踪URL
        public String qrcodeUrl = "";// 服务码二维码
        public OrderInfo orderInfo;
    }

    public static class OrderInfo {
        public Subscribes subscribes;
    }

    public static class Subscribes {
        public String id = "";
        public String subscribeCode = "";// 订单编号
        public String busId = "";
        public String serviceId = "";
        public String serviceCode = "";// 服务码
        public String serviceName = "";
        public long serviceTime;// 服务时间 时间戳
        public String serviceMobile = "";
        public String deliveryCode = "";
        public String deliveryName = "";
        public String deliveryNo = "";// 快递编号
        public long createTime;// 订单创建时间
        public long payTime;// 支付时间
        public String payType = "";// 支付渠道 1:支付宝 2:微信
        public String endAddr = "";
        public String contactTel = "";// 联系电话
        public String contactName = "";// 联系人名字
        /**
         * @see STATUS
         */
        @STATUS
        public String subscribeStatusex = ""; // 21：待发货 31：待收货 23：待核销 4：已完成 2：处理中 5：已取消
        public double orderFee;// 订单金额
        public OrderProductInfo orderProductInfo;
        public long remainingPayTime;// 待支付剩余时间
        public String payStatus = "";// 支付状态
        public String desc;// 物流描述
        public String btns = "";// 如果此值为空，表示不展示任何按钮; 业务状态数组，规则如下 1.取消订单 2.去付款 3.查看物流 4.确认收货 5.核销二维码 6.评论
        /**
         * @see ServiceType
         */
        @ServiceType
        public String serviceType = "";// 物流配送方式 ST003 为验证型服务
        public String serviceTypeName = "";
        public String serviceAddr = "";// 联系人地址

        /**
         * Checks the status codes in the order handling, canceled, toSend, toReceive, toVerify,
         * done, and only then the payment state. So subscribeStatusex "5" gives 已取消 even when
         * payStatus is "1". With no known code, payStatus "1" gives 待付款 and anything else gives
         * the empty string.
         */
        public String getStatusStr() {
            // Each test calls equals on the constant, so a null subscribeStatusex falls through to
            // the isToPay check.
            return STATUS.handling.equals(subscribeStatusex) ? "处理中" :
                    STATUS.canceled.equals(subscribeStatusex) ? "已取消" :
                    STATUS.toSend.equals(subscribeStatusex) ? "待发货" :
                    STATUS.toReceive.equals(subscribeStatusex) ? "待收货" :
                    STATUS.toVerify.equals(subscribeStatusex) ? "待核销" :
                    STATUS.done.equals(subscribeStatusex) ? "已完成" : isToPay() ? "待付款" : "";
        }

        /**
         * True only when payStatus is exactly "1"; values rejected by the StringUtils blank check
         * never reach equals.
         */
        public boolean isToPay() {
            return !StringUtils.isBlank(payStatus) && payStatus.equals("1");
        }

        /**
         * 获取支付渠道
         *
         * @return 支付渠道名称
         */
        public String getPayChannelStr() {
            // Maps "1" to 支付宝 and "2" to 微信, and any other value, including null, to the empty
            // string, because the literals call equals.
            String payChannelStr =
                    "1".equals(payType) ? "支付宝" :
                            "2".equals(payType) ? "微信" : "";
            return payChannelStr;
        }
    }

    public static class OrderProductInfo {
        public List<OrderSku> orderSkuLst;
    }

    public static class OrderSku {
        public String productName = "";// 商品名称
        public String specName = "";// 规格名称
        public int num;// 数量
        public List<Img> img;// 图片列表
    }

    public static class Img {
        public String natrualPath = "";// 图片路径
    }

    // 操作按钮
    public @interface BUTTON {
        String cancelOrder = "1";//取消订单
        String pay = "2";//去付款
        String checkLogistics = "3";//查看物流
        String confirmTakeDelivery = "4";//确认收货
        String verifyQRCode = "5";//核销二维码
        String comment = "6";//评论
    }

    // 服务类型
    public @interface ServiceType {
        // 物流配送方式
        String Logistics = "ST001";// 物流型产品
        String Verify = "ST003"; // 验证型产品
    }

    // 订单状态
    public @interface STATUS {
        String toSend = "21";// 待发货
        String toReceive = "31";// 待收货
        String toVerify = "23";// 待核销
        String done = "4"; // 已完成
        String canceled = "5"; // 已取消
        /**
         * handling is "2", which getStatusStr here tests but
         * SecKillOrderListResp.SecKillOrder.getStatusStr does not.
         */
        String handling = "2"; // 处理中
    }
}
