/*
 * Receives incoming Firebase push messages, reads the notification title and body when present,
 * and logs each receipt.
 */
package shared.FireBase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Each string is taken only when the notification payload and that field are both
        // non-null, so data-only messages leave both unset.
        String n_title, n_body;
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null)
            n_title = remoteMessage.getNotification().getTitle();
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null)
            n_body = remoteMessage.getNotification().getBody();

        Log.e("notification", "recieved");
    }

    private static int getRequestCode() {
        Random rnd = new Random();
        // nextInt(900000) returns 0..899999, so the result lies between 100 and 900099 inclusive.
        return 100 + rnd.nextInt(900000);
    }

}
