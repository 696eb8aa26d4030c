/*
 * Plain stand-in in stubs/ for the JPush push service (cn.jpush.android.service
 * .JPushMessageReceiver). The app's subclass stays reachable by broadcast: an intent whose action
 * is JPushInterface.ACTION_NOTIFICATION_RECEIVED or ACTION_NOTIFICATION_OPENED (or the declared
 * action cn.jpush.android.intent.RECEIVE_MESSAGE with one of those two in the extra "event")
 * and the extras JPushInterface.EXTRA_EXTRA / EXTRA_NOTIFICATION_TITLE / EXTRA_ALERT is handed to
 * onNotifyMessageArrived or onNotifyMessageOpened.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_EVENT = "event";

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getAction();
        if (!JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(event) && !JPushInterface.ACTION_NOTIFICATION_OPENED.equals(event)) {
            event = intent.getStringExtra(EXTRA_EVENT);
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(event)) {
            onNotifyMessageArrived(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(event)) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
