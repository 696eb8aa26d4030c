/*
 * Routes activity results to callbacks by request code through a support Fragment.
 */
package com.velriria.horoysdk.framework.util;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class PageResultHelper {
    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    public static class RequestFragment extends Fragment {
        /**
         * Keyed by request code. Entries are never removed here, so a code keeps its callback for
         * later results.
         */
        SparseArray<Callback> callbacks = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // After the superclass call, results whose request code has no registered callback are
            // ignored.
            Callback callback = callbacks.get(requestCode);
            if (callback != null) {
                callback.onResult(resultCode, data);
            }
        }
    }
}
