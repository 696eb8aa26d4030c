package com.velriria.horoysdk.framework.model;

import java.io.Serializable;

/**
 * Common envelope of every server reply: code 10000 is success, desc the message.
 */
public class BaseResultModel implements Serializable {
    public int code;
    public String desc;
    /**
     * Points awarded by the request, shown by IntegralToastInterceptor; null when none.
     */
    public ScoreBody scoreBody;

    public int getCode() {
        return code;
    }

    public static class ScoreBody implements Serializable {
        public String desc;
        public int score;
    }
}
