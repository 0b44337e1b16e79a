// Stand-in for JPush (cn.jpush), which no registry serves: the receiver the app subclasses for push
// callbacks. No push service runs here; a broadcast that reaches the receiver is handed, with its
// extras, to the callback that its action names.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra("cn.jpush.android.MSG_ID");
        message.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
        switch (action.substring(action.lastIndexOf('.') + 1)) {
            case "REGISTRATION":
                onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
                break;
            case "CONNECTION":
                onConnected(context, intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
                break;
            case "RECEIVE_MESSAGE":
            case "MESSAGE_RECEIVED":
                // Passes a new, empty CustomMessage whatever the broadcast carries, unlike JPush,
                // which delivers the message's content.
                onMessage(context, new CustomMessage());
                break;
            case "NOTIFICATION_RECEIVED":
                onNotifyMessageArrived(context, message);
                break;
            case "NOTIFICATION_OPENED":
                onNotifyMessageOpened(context, message);
                break;
            default:
                break;
        }
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
