/*
 * Feeds the push service classes the inputs their libraries deliver, and checks what each leaves
 * behind. The Firebase handler must write "recieved" under the tag "notification" whether or not
 * the message carries a notification part. The other service must keep a new token in
 * Modul.deviceTokenForPushMessages.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import shared.FireBase.MyFirebaseMessagingService;
import shared.HuaweiPush.MyHuaweiPushService;
import shared.Modul;

/** The push handlers, fed as the push libraries feed them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notificareaPrimitaEsteScrisaInJurnal() {
        // The keys carry the prefix RemoteMessage reads a notification part from, so this message
        // has a title and a body, unlike the data-only one below.
        Bundle date = new Bundle();
        date.putString("gcm.n.e", "1");
        date.putString("gcm.notification.title", "Alerte");
        date.putString("gcm.notification.body", "Asigurarea RCA expir\u0103 m\u00e2ine");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(date));
        // ShadowLog gathers the android.util.Log calls, so the check passes if any entry under
        // that tag has exactly this text.
        assertTrue(ShadowLog.getLogsForTag("notification").stream().anyMatch(l -> l.msg.equals("recieved")));
    }

    @Test
    public void unMesajDoarCuDateEsteScrisInJurnal() {
        Bundle date = new Bundle();
        // With no notification keys in the bundle, the handler gets a message whose notification
        // part is null.
        date.putString("tip", "alerta");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(date));
        assertTrue(ShadowLog.getLogsForTag("notification").stream().anyMatch(l -> l.msg.equals("recieved")));
    }

    @Test
    public void tokenulNouHuaweiEstePastrat() {
        // onNewToken is called directly, as the push library would call it.
        Robolectric.setupService(MyHuaweiPushService.class).onNewToken("token-huawei-1");
        assertEquals("token-huawei-1", Modul.deviceTokenForPushMessages);
    }
}
