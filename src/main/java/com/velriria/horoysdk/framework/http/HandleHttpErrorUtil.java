/*
 * Reacts to failed server calls. Codes -10001 and -6 force a logout; any other code shows an error
 * toast with the server message, or a default text when that message is blank.
 */
package com.velriria.horoysdk.framework.http;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.base.Initor;
import com.velriria.horoysdk.framework.manager.ActivityManager;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;

public class HandleHttpErrorUtil {

    /**
     * Time in ms of the last logout actually performed; starting at 0 lets the first logout run.
     */
    private static long lastLogoutTime = 0;

    /**
     * 异常情况下的相应处理
     */
    public static void handleError(int errorCode, String errorMsg) {
        if (errorCode == -10001 || errorCode == -6) {
            logout();
        } else {
            //其他错误情况
            To.showError(StringUtils.isBlank(errorMsg) ? ResourceUtils.getString(R.string.request_data_error) : errorMsg);
        }
    }

    /**
     * 应该登录过期
     */
    private static void logout() {
        long now = System.currentTimeMillis();
        // Limits repeats to one per 2000 ms. With calls at 10000, 11500 and 12500 ms, the second
        // is dropped and the third runs, because the stamp is only updated when a logout runs.
        if (now - lastLogoutTime > 2000) {//每2s 弹一次
            To.showErrorRes(R.string.need_relogin);
            //清空数据
            Initor.initor.logout();
            ActivityManager.getInstance().redirectToLogin();
            lastLogoutTime = now;
        }

    }


}
