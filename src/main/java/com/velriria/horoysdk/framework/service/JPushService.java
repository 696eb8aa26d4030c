/*
 * Extends JPush's JCommonService without adding or overriding any members.
 */
package com.velriria.horoysdk.framework.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
