/*
 * Plain holder for an id, a key and a message id, each an empty string by default.
 */
package com.velriria.horoysdk.framework.model;

public class PushExtraModel {
    public String id = "";
    public String key = "";
    public String msgId = "";

}
