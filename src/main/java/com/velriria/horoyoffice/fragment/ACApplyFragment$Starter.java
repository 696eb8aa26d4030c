/*
 * Static helpers for ACApplyFragment: startAct opens it inside OneFragmentActivity with an empty
 * argument bundle, and getInstance builds one reflectively with empty arguments, returning null
 * after a To.showInfo message if creation throws.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class ACApplyFragment$Starter {
    public static void startAct(Context context) {
        Bundle bundle = new Bundle();
        OneFragmentActivity.startFragment(context, ACApplyFragment.class, bundle);
    }

    public static ACApplyFragment getInstance() {
        ACApplyFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            fragment = ACApplyFragment.class.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            To.showInfo("启动失败：77561 " + e.getMessage());
        }
        return fragment;
    }
}
