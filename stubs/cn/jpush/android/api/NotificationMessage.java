// Stand-in for JPush (cn.jpush), which no registry serves: a notification as the receiver gets it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationExtras='" + notificationExtras + "'}";
    }
}
