/*
 * Sets up Bugly with a patch listener that logs each stage of patch delivery and records in
 * patchApplied whether a patch was applied. Creating an instance, whether directly or through
 * getInstance, assigns the listener and then initializes Bugly.
 */
package com.velriria.horoysdk.framework.manager;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.config.BaseConfig;
import com.velriria.horoysdk.util.ContextUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ResourceUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class HotFixManager {

    //单例
    private volatile static HotFixManager instance = null;

    public boolean patchApplied = false;
    public HotFixManager() {
        // The listener is assigned before Bugly.init runs, so it is already in place when
        // initialization starts.
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                L.i("HotFixManager", "onPatchReceived: " + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {

            }

            @Override
            public void onDownloadSuccess(String msg) {
                L.i("HotFixManager", "onDownloadSuccess: " + msg);

            }

            @Override
            public void onDownloadFailure(String msg) {
                L.i("HotFixManager", "onDownloadFailure: " + msg);
            }

            @Override
            public void onApplySuccess(String msg) {
                L.i("HotFixManager", "onApplySuccess: " + msg);
                // Only this callback sets the flag, and nothing here resets it, including
                // onPatchRollback.
                patchApplied = true;

            }

            @Override
            public void onApplyFailure(String msg) {
                L.i("HotFixManager", "onApplyFailure: " + msg);
            }

            @Override
            public void onPatchRollback() {
                L.i("HotFixManager", "onPatchRollback");
            }
        };
        // Uses the same resource app id as ErrorManager and passes BaseConfig.enabled as the third
        // argument.
        Bugly.init(ContextUtils.getAppContext(), ResourceUtils.getString(R.string.bugly_app_id), BaseConfig.enabled);
    }

    public static HotFixManager getInstance() {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

}
