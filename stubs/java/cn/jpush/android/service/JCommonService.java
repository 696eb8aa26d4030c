/*
 * Plain stand-in in stubs/ for the JPush push service (cn.jpush.android.service.JCommonService):
 * the service the app declares for JPush; with nothing to connect to it does no work and
 * allows no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
