/*
 * Runs a QR scan and hands the text to a ScanCallback. scan posts to the main thread and asks for
 * the camera permission. It then attaches a headless ScanQrCodeFragment to the activity and
 * launches the scanner activity from it, so the result returns to that fragment's
 * onActivityResult. Each failure path shown here (no activity, permission denied, scanner class
 * missing) shows a message and reports an empty string.
 */
package com.velriria.horoysdk.framework.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.To;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class QrScanUtil {
    public interface ScanCallback {
        void onResult(String result);
    }

    public static void scan(final Activity activity, final ScanCallback callback) {
        // With no activity there is nothing to host the fragment, so the callback gets "" at once,
        // on the calling thread.
        if (activity == null) {
            To.showInfo("扫码错误：没有找到可承载的页面");
            if (callback != null) {
                callback.onResult("");
            }
        } else {
            // The permission request and the fragment transaction run on the main looper, even
            // when scan is called from another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestCameraPermission(activity, callback);
                }
            });
        }
    }

    private static void requestCameraPermission(final Activity activity, final ScanCallback callback) {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                startScanFragment(activity, callback);
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                To.showInfo("请打开相机权限以继续此操作");
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }

    private static void startScanFragment(Activity activity, ScanCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        // Finds the fragment by tag so repeated scans reuse one instance; startScan then replaces
        // that instance's earlier callback.
        ScanQrCodeFragment fragment = (ScanQrCodeFragment) fm.findFragmentByTag("tag_scan_qr_fragment");
        if (fragment == null) {
            fragment = new ScanQrCodeFragment();
            fm.beginTransaction()
                    .add(fragment, "tag_scan_qr_fragment")
                    .commitAllowingStateLoss();
            // Running the pending add at once attaches the fragment, so getActivity and
            // startActivityForResult in startScan work right away.
            fm.executePendingTransactions();
        }
        fragment.startScan(callback);
    }

    public static class ScanQrCodeFragment extends Fragment {
        ScanCallback callback;

        public void startScan(ScanCallback callback) {
            this.callback = callback;
            try {
                // The scanner activity is loaded by name; if that class is absent, Class.forName
                // throws and the catch reports an empty result.
                Class<?> activityClass = Class.forName("com.google.zxing.client.android.CaptureActivity");
                // Uses request code 100; onActivityResult below handles any result delivered to
                // this fragment without checking the request or result code.
                startActivityForResult(new Intent(getActivity(), activityClass), 100);
            } catch (Exception e) {
                L.e(e);
                To.showInfo("本应用不支持扫码功能");
                if (callback != null) {
                    callback.onResult("");
                }
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            String result = "";
            // A result with null data gives an empty string; a data intent without the result
            // extra gives null.
            if (data != null) {
                result = data.getStringExtra("result");
            }
            if (L.isDebug()) {
                L.i(String.format("扫码结果：%s", result));
            }
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
