/*
 * An Android Service with no behaviour of its own that refuses binding.
 */
package shared.HuaweiPush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyHuaweiPushService2 extends Service {

    public MyHuaweiPushService2() { }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses any client that tries to bind.
        return null;
    }
}
