/*
 * Plain stand-in for Huawei Mobile Services' push message service (com.huawei.hms.push), written for
 * this project: the real SDK is not served and its push service cannot be had here. It is an
 * Android Service that receives new tokens; no messages arrive on this machine.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
