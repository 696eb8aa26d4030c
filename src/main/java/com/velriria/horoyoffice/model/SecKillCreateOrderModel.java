/*
 * Groups the pieces sent when placing a seckill order: ContactInfo for the contact person, and
 * Collection for one ordered item with its count and ids. Both are plain holders filled by their
 * constructors.
 */
package com.velriria.horoyoffice.model;

/**
 * 秒杀下单的BEAN对象
 * 1. 联系人信息
 */
public class SecKillCreateOrderModel {

    public static class ContactInfo {
        public String contactName;// 联系人名字
        public String contactMobile;// 联系人电话

        public ContactInfo(String contactName, String contactMobile) {
            this.contactName = contactName;
            this.contactMobile = contactMobile;
        }
    }

    /**
     * 包裹其中的收藏对象
     */
    public static class Collection {
        /**
         * Every Collection starts with objectType "1", because the constructor never assigns it.
         */
        public String objectType = "1"; // 1：物品
        public int num; // 数量
        public String spuId;
        public String objectId;
        public String actObjectId;

        public Collection(int num, String spuId, String objectId, String actObjectId) {
            this.num = num;
            this.spuId = spuId;
            this.objectId = objectId;
            this.actObjectId = actObjectId;
        }
    }
}
