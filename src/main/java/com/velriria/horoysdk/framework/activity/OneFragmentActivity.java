/*
 * Hosts a single support Fragment whose class and argument Bundle the caller chooses. The static
 * starters put the class, the optional Bundle and, for the non-result starters, a
 * transparent-status-bar flag into the Intent. initState reads that flag, and onCreate uses it
 * after super.onCreate, so the flag only takes effect if initState has run by then. onCreate
 * creates the fragment by reflection, gives it the Bundle as its arguments and adds it on first
 * creation only. After the activity is recreated, the fragment manager restores the existing
 * fragment instead.
 */
package com.velriria.horoysdk.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.ViewUtils;

/**
 * 承载一个android.support.v4.app.Fragment的Activity
 * <p>
 * 传递参数，Fragment都通过{@link android.support.v4.app.Fragment#setArguments(Bundle)}方法传递，
 * 本类通过{@link #startFragment(Context, Class, Bundle)}这个方式传递过来的参数，会自动调用到{@link Fragment#setArguments(Bundle)}这个方法中
 */
public class OneFragmentActivity extends BaseActivity {

    /**
     * Same as the transparent variant with the flag false, so the normal status bar styling is
     * used.
     */
    public static void startFragment(@NonNull Context context, @NonNull Class clz, @Nullable Bundle bundle) {
        startFragmentTransparent(context, clz, bundle, false);
    }

    public static void startFragmentTransparent(@NonNull Context context, @NonNull Class clz, @Nullable Bundle bundle, boolean isTransparentStatusBar) {
        // A null context or class starts nothing. A null bundle travels as is and later becomes
        // null arguments.
        if (context == null || clz == null) {
            return;
        }
        Intent intent = new Intent(context, OneFragmentActivity.class);
        // A Class object is Serializable, which is what lets it travel as an extra.
        intent.putExtra("EXTRA_FRAGMENT_CLZ", clz);
        intent.putExtra("EXTRA_PARAMS", bundle);
        intent.putExtra("EXTRA_TRANSPARENT_STATUS_BAR", isTransparentStatusBar);
        if (!(context instanceof Activity)) {
            //Android规定非activity启动activity时如果不带这个flag会报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * startObj may be an Activity, a support Fragment, a framework Fragment or any other Context;
     * anything else, or a fragment with no activity, is silently ignored. No transparent flag is
     * sent here, so these screens use the normal status bar.
     */
    public static void startFragmentForResult(@NonNull Object startObj, @NonNull Class clz, @Nullable Bundle bundle, int requestCode) {
        if (startObj == null || !(startObj instanceof Context || startObj instanceof Fragment || startObj instanceof android.app.Fragment) || clz == null) {
            return;
        }
        Intent intent;
        // The Activity check must precede the generic Context branch, because every Activity is
        // also a Context.
        if (startObj instanceof Activity) {
            intent = new Intent((Context) startObj, OneFragmentActivity.class);
        } else if (startObj instanceof Fragment) {
            Fragment fragment = (Fragment) startObj;
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            intent = new Intent(activity, OneFragmentActivity.class);
        } else if (startObj instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) startObj;
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            intent = new Intent(activity, OneFragmentActivity.class);
        } else {
            //非activity启动的，譬如在service中启动
            intent = new Intent((Context) startObj, OneFragmentActivity.class);
            // A plain Context has no task to join and cannot receive a result, so it starts in a
            // new task and requestCode is dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EXTRA_FRAGMENT_CLZ", clz);
        intent.putExtra("EXTRA_PARAMS", bundle);
        // The same type order is repeated so the result goes back to the object that asked, for
        // example to a fragment's own onActivityResult.
        if (startObj instanceof Activity) {
            ((Activity) startObj).startActivityForResult(intent, requestCode);
        } else if (startObj instanceof Fragment) {
            ((Fragment) startObj).startActivityForResult(intent, requestCode);
        } else if (startObj instanceof android.app.Fragment) {
            ((android.app.Fragment) startObj).startActivityForResult(intent, requestCode);
        } else {
            //非activity启动的，譬如在service中启动
            ((Context) startObj).startActivity(intent);
        }
    }

    public Fragment fragment;
    public boolean transparentStatusBar;
    public RelativeLayout fragmentContainer;
    public View view_status_bar_bg;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_fragment);
        fragmentContainer = findViewById(R.id.layout_container);
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        // In transparent mode the placeholder view is given the status bar's height, and the
        // container stops applying system-window insets.
        if (transparentStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewUtils.setSize(view_status_bar_bg, null, DeviceUtils.getStatusBarHeight());
            fragmentContainer.setClipToPadding(false);
            fragmentContainer.setFitsSystemWindows(false);
        }
        // After recreation the fragment manager has restored the fragment, so it is looked up by
        // container id rather than built a second time.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);
        } else if (getIntent() != null) {
            Class clz = (Class) getIntent().getSerializableExtra("EXTRA_FRAGMENT_CLZ");
            if (clz != null) {
                try {
                    // Needs a public no-argument constructor. Any failure, including a class that
                    // is not a support Fragment, is logged and leaves the screen empty.
                    fragment = (Fragment) clz.newInstance();
                    fragment.setArguments(getIntent().getBundleExtra("EXTRA_PARAMS"));
                } catch (Exception e) {
                    L.e("OneFragmentActivity", "Cannot create fragment " + clz.getName(), e);
                }
            }
        }
        // Adding only when there is no saved state keeps a recreated activity from holding two
        // copies.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void initState() {
        // Defaults to false when started through startFragmentForResult, which never sets the
        // extra.
        transparentStatusBar = getIntent().getBooleanExtra("EXTRA_TRANSPARENT_STATUS_BAR", false);
        if (!transparentStatusBar) {
            super.initState();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //KITKAT及以上设为透明状态栏
            Window window = getWindow();
            // KITKAT gets a translucent status bar. From LOLLIPOP on, that flag is cleared and
            // replaced by full-screen layout flags and a transparent bar colour, which needs
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Below KITKAT, a transparent request changes
            // nothing, and the base styling is skipped as well.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0之后专用，透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

}
