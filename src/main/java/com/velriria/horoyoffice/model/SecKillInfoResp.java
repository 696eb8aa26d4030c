/*
 * Describes one seckill activity and its SKUs. Each Sku carries company, pricing, images, stock
 * counters and a list of ServiceType entries. getCurrentStock derives the remaining stock from two
 * counters, and the two service-type getters scan that list for the ST001 and ST003 codes. Every
 * nested class is Serializable, so a whole Result, including its lists, can go through Java
 * serialization as long as the list implementations are serializable too.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class SecKillInfoResp extends BaseResultModel {
    public Result result;

    public static class Result implements Serializable {
        public String id = "";
        public String actName = "";
        public String actLabel = "";
        /**
         * @see STATUS
         */
        @STATUS
        public int actStatus;
        public long distanceOpenTime;
        public long distanceEndTime;
        public List<Sku> salSecondKillDetail;

        /**
         * 枚举对象
         */
        public @interface STATUS {
            //业务状态: 1-未开始 2-进行中 3-已结束
            int toStart = 1;
            int onGoing = 2;
            int end = 3;
        }
    }

    public static class Sku implements Serializable {
        public String id = "";
        public String productId = "";
        public String productName = "";
        public String actObjectId = "";
        public String skuName = "";
        public String companyId = "";
        public String companyName = "";
        public String addr = "";
        public String companyTel = "";
        public double originalPrice;
        public double secKillPrice;
        public List<SKCouponInfoResp.AppraisalLabel> appraisalLabel;
        public int appraiseNum;
        public float serviceScore;
        public List<Image> imageList;
        public List<Image> productImageList;
        public List<ProductInfo> productInfo;
        public List<ServiceType> serviceType;
        public int killNum;
        public int killStockNum;
        public int buyLimitNum;
        public int maxCanBuyCount; // 可以购买数量最大值

        /**
         * Remaining stock is killStockNum minus killNum. For example, 100 and 37 give 63, and the
         * result goes negative if killNum exceeds killStockNum.
         */
        public int getCurrentStock() {
            return killStockNum - killNum;
        }

        /**
         * Returns the first entry whose serviceType is ST001, or null when the list is null or has
         * no such entry.
         */
        public ServiceType getDeliveryServiceType() {
            if (serviceType != null) {
                for (ServiceType type : serviceType) {
                    // The constant sits on the left, so an entry whose serviceType is null simply
                    // fails the match.
                    if (ServiceType.ServiceTypeEmun.Delivery.equals(type.serviceType)) {
                        return type;
                    }
                }
            }
            return null;
        }

        /**
         * Same scan as getDeliveryServiceType, but for ST003.
         */
        public ServiceType getVerifyServiceType() {
            if (serviceType != null) {
                for (ServiceType type : serviceType) {
                    if (ServiceType.ServiceTypeEmun.Verify.equals(type.serviceType)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    public static class Image implements Serializable {
        public String natrualPath = "";
    }

    public static class ProductInfo implements Serializable {
        public String info = "";
    }

    public static class ServiceType implements Serializable {
        /**
         * @see ServiceTypeEmun
         */
        @ServiceTypeEmun
        public String serviceType = "";
        public String serviceName = "";
        public String productId = "";
        public String paidItemId = "";
        public String paidItemName = "";
        public double serviceFee;

        /**
         * These are the same codes as SecKillOrderInfoResp.ServiceType, where ST001 is named
         * Logistics instead of Delivery.
         */
        public @interface ServiceTypeEmun {
            String Delivery = "ST001";
            String Verify = "ST003";
        }
    }
}
