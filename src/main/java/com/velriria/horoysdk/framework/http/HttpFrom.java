/*
 * Identifies the source of a request through the tag getReqTag returns.
 */
package com.velriria.horoysdk.framework.http;

import android.support.annotation.Keep;

/**
 * 请求来源
 *
 */
@Keep
public interface HttpFrom {
    String getReqTag();
}
