/*
 * Opens SKGoodsListFragment either as a screen of its own, through OneFragmentActivity, or as a
 * bare instance for embedding. Both ways pass classifyId under the key "classifyId".
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class SKGoodsListFragment$Starter {
    public static void startAct(Context context, String classifyId) {
        Bundle extras = new Bundle();
        // The key matches the @Extra field name classifyId.
        extras.putString("classifyId", classifyId);
        OneFragmentActivity.startFragment(context, SKGoodsListFragment.class, extras);
    }

    public static SKGoodsListFragment getInstance(String classifyId) {
        SKGoodsListFragment fragment = null;
        try {
            Bundle args = new Bundle();
            args.putString("classifyId", classifyId);
            // The reflective newInstance can throw. In that case a toast with the exception
            // message is shown and null is returned, so callers must handle a null fragment.
            fragment = SKGoodsListFragment.class.newInstance();
            fragment.setArguments(args);
        } catch (Exception e) {
            To.showInfo("启动失败：77561 " + e.getMessage());
        }
        return fragment;
    }
}
