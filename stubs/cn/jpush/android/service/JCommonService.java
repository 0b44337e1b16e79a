// Stand-in for JPush (cn.jpush), which no registry serves: the service the app subclasses to host
// the push connection. Nothing runs in it here and it cannot be bound.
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
