/*
 * Opens SKGoodIndexFragment, or builds an instance of it, with classifyCode stored under the key
 * "classifyCode". startAct hosts the fragment inside OneFragmentActivity. getInstance returns a
 * bare fragment, or shows an error message and returns null if creation fails.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class SKGoodIndexFragment$Starter {
    public static void startAct(Context activity, String classifyCode) {
        Bundle extras = new Bundle();
        extras.putString("classifyCode", classifyCode);
        OneFragmentActivity.startFragment(activity, SKGoodIndexFragment.class, extras);
    }

    public static SKGoodIndexFragment getInstance(String classifyCode) {
        SKGoodIndexFragment fragment = null;
        try {
            Bundle args = new Bundle();
            args.putString("classifyCode", classifyCode);
            fragment = SKGoodIndexFragment.class.newInstance();
            fragment.setArguments(args);
        } catch (Exception e) {
            To.showInfo("启动失败：" + 77561 + " " + e.getMessage());
        }
        return fragment;
    }
}
