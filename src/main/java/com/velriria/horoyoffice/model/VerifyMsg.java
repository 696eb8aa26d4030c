/*
 * Verification request for joining a circle. It holds who asked, which circle, the message text
 * and a status that takes one of three constants.
 */
package com.velriria.horoyoffice.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VerifyMsg {
    public int id;
    public int fromUserId;
    public String fromUserName = "";                     //请求类型消息体：申请人名称
    public int verifyCircleId;                           //请求类型消息体：申请圈子编码
    public String verifyCircleName = "";                 //请求类型消息体：申请圈子名称
    public int status;
    public String content = "";

    /**
     * Source-only IntDef, so lint can check that ints marked with StatusType are STATUS_VERIFY,
     * STATUS_FAILED or STATUS_PASSED.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_VERIFY, STATUS_FAILED, STATUS_PASSED})
    public @interface StatusType {
    }

    public static final int STATUS_VERIFY = 1;//审核中
    public static final int STATUS_FAILED = 2;//已拒绝
    public static final int STATUS_PASSED = 3;//已同意
}
