package com.velriria.horoyoffice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.velriria.horoyoffice.model.AuthenticationProjectModel;

@Keep
public class AuthenticationCompanyActivity$Starter {
    public static void startMe(Context context, AuthenticationProjectModel model) {
        Intent starter = new Intent(context, AuthenticationCompanyActivity.class);
        // The key matches the @Extra field name model.
        starter.putExtra("model", model);
        // A non-Activity Context has no task to start into.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }
}
