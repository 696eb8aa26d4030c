/*
 * Static entry points for ACApplyListFragment, which takes no arguments. startAct opens it in a
 * OneFragmentActivity with an empty Bundle. getInstance builds one by reflection for embedding; if
 * construction fails, it shows a toast with the exception message and returns null.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class ACApplyListFragment$Starter {
    public static void startAct(Context context) {
        Bundle bundle = new Bundle();
        OneFragmentActivity.startFragment(context, ACApplyListFragment.class, bundle);
    }

    public static ACApplyListFragment getInstance() {
        ACApplyListFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            fragment = ACApplyListFragment.class.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            To.showInfo("启动失败：77561 " + e.getMessage());
            fragment = null;
        }
        return fragment;
    }

}
