/*
 * Opens PrintingInfoFragment with a print record stored under the argument key "model". One way
 * starts it inside OneFragmentActivity, and the other only builds the fragment instance. Both show
 * a message instead of proceeding when the model is null, despite @NonNull.
 */
package com.velriria.horoyoffice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.velriria.horoyoffice.model.PrintingListResp;
import com.velriria.horoysdk.framework.activity.OneFragmentActivity;
import com.velriria.horoysdk.util.To;

@Keep
public class PrintingInfoFragment$Starter {

    public static void startAct(Context context, @NonNull PrintingListResp.Model model) {
        if (model == null) {
            To.showInfo("extra model is null");
        } else {
            Bundle arguments = new Bundle();
            // The key matches the name of the @Extra field model in PrintingInfoFragment.
            arguments.putSerializable("model", model);
            OneFragmentActivity.startFragment(context, PrintingInfoFragment.class, arguments);
        }
    }

    public static PrintingInfoFragment getInstance(@NonNull PrintingListResp.Model model) {
        PrintingInfoFragment fragment = null;
        try {
            if (model == null) {
                To.showInfo("extra model is null");
            } else {
                Bundle arguments = new Bundle();
                arguments.putSerializable("model", model);

                // Reflective creation can throw; any exception is shown together with its message,
                // and null is returned.
                fragment = PrintingInfoFragment.class.newInstance();
                fragment.setArguments(arguments);
            }
        } catch (Exception e) {
            To.showInfo("启动失败：77561 " + e.getMessage());
            return null;
        }
        // Also null when model was null, so callers must check the result.
        return fragment;
    }
}
