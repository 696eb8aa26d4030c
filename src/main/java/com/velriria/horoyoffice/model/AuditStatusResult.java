/*
 * Carries the audit trail of one item release pass as a list of steps, each naming the user, a
 * status code, a description and a creation time kept as text.
 */
package com.velriria.horoyoffice.model;

import com.velriria.horoysdk.framework.model.BaseResultModel;

import java.util.List;

/**
 * 物品放行条的审核记录
 */
public class AuditStatusResult extends BaseResultModel {
    public List<AuditStatus> result;

    public List<AuditStatus> getResult() {
        return result;
    }

    public static class AuditStatus {
        public String userId;
        // 01 待审核
        public String status;
        public String description;
        // 毫秒时间戳
        public String createDate;

        public String getUserId() {
            return userId;
        }

        public String getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns millisecond text, so callers parse it with Long.parseLong before building a date
         * from it.
         */
        public String getCreateDate() {
            return createDate;
        }
    }
}
