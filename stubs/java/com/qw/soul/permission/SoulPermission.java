/*
 * Stand-in in stubs/ for SoulPermission (com.qw.soul.permission.SoulPermission), which no registry
 * here serves. Checks permissions with the platform; the missing ones are asked for through the
 * top activity (horoysdk's ActivityManager) by a headless fragment, whose result is then reported
 * to the listener on the main thread.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.velriria.horoysdk.framework.manager.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each named permission against the top activity and, if all are granted, reports them at
 * once. Otherwise it reports the missing ones as refused straight away (no activity, a finishing
 * one, or an SDK below M). Failing those, it adds a RequestFragment that asks the platform,
 * re-checks every name, removes itself and reports once.
 */
public class SoulPermission {
    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static SoulPermission instance;

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    public void checkAndRequestPermission(String permission, final CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final Activity activity = ActivityManager.getInstance().getTopActivity();
        final String[] names = permissions.getPermissionsString();
        List<String> missing = new ArrayList<>();
        Permission[] all = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            boolean granted = activity != null && isGranted(activity, names[i]);
            all[i] = new Permission(names[i], false);
            if (!granted) {
                missing.add(names[i]);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all);
            return;
        }
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionDenied(refused(activity, missing));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.missing = missing.toArray(new String[0]);
        fragment.listener = listener;
        FragmentManager fragmentManager = activity.getFragmentManager();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Opens the system page of this app's details, where permissions can be switched on.
     */
    public void goApplicationSettings() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Permission[] refused(Activity activity, List<String> names) {
        Permission[] result = new Permission[names.size()];
        for (int i = 0; i < result.length; i++) {
            boolean rationale = activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(names.get(i));
            result[i] = new Permission(names.get(i), rationale);
        }
        return result;
    }

    /**
     * Asks the platform for the missing permissions and reports the answer once.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5011;
        String[] names;
        String[] missing;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created by the system without a caller: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> refusedNames = new ArrayList<>();
            for (String name : names) {
                if (activity == null || !isGranted(activity, name)) {
                    refusedNames.add(name);
                }
            }
            CheckRequestPermissionsListener callback = listener;
            listener = null;
            if (activity != null) {
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (refusedNames.isEmpty()) {
                Permission[] all = new Permission[names.length];
                for (int i = 0; i < names.length; i++) {
                    all[i] = new Permission(names[i], false);
                }
                callback.onAllPermissionOk(all);
            } else {
                callback.onPermissionDenied(refused(activity, refusedNames));
            }
        }
    }
}
