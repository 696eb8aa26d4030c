/*
 * Static entry points for ACApplyNoContactorFragment that carry the already-fetched
 * CompanyInfoResp in the argument Bundle. The key "companyInfoResp" is the same name as the
 * fragment's @Extra field. startAct opens the fragment in a OneFragmentActivity. getInstance
 * creates it by reflection for embedding; if that fails, it shows a toast with the exception
 * message and returns null.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoyoffice.model.CompanyInfoResp;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class ACApplyNoContactorFragment$Starter {
    public static void startAct(Context context, CompanyInfoResp companyInfoResp) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfoResp", companyInfoResp);
        OneFragmentActivity.startFragment(context, ACApplyNoContactorFragment.class, bundle);
    }

    public static ACApplyNoContactorFragment getInstance(CompanyInfoResp companyInfoResp) {
        ACApplyNoContactorFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfoResp", companyInfoResp);
            fragment = ACApplyNoContactorFragment.class.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            To.showInfo("启动失败：77561 " + e.getMessage());
            fragment = null;
        }
        return fragment;
    }

}
