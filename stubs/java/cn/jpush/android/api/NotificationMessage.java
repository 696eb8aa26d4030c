/*
 * Plain stand-in in stubs/ for the JPush push service (cn.jpush.android.api.NotificationMessage):
 * one notification as handed to JPushMessageReceiver.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /**
     * The JSON extras sent with the notification.
     */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
