/*
 * Static entry points for PrintingListFragment: startAct hosts it in OneFragmentActivity with an
 * empty argument Bundle, and getInstance builds one directly with an empty Bundle set as its
 * arguments.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class PrintingListFragment$Starter {

    public static void startAct(Context context) {
        Bundle bundle = new Bundle();
        OneFragmentActivity.startFragment(context, PrintingListFragment.class, bundle);
    }

    public static PrintingListFragment getInstance() {
        PrintingListFragment fragment = null;
        try {
            Bundle bundle = new Bundle();
            // Reflective creation needs an accessible no-argument constructor; any exception here
            // or in setArguments is caught below.
            fragment = PrintingListFragment.class.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception ex) {
            // Failure is reported with the exception message, and the caller gets null, so callers
            // of getInstance must check the result.
            To.showInfo("启动失败：77561 " + ex.getMessage());
            fragment = null;
        }
        return fragment;
    }
}
