/*
 * Checks whether this phone can get push notifications, and fetches the Firebase messaging token
 * synchronously. Notification permission and Google Play services are checked through
 * Modul.parinte's context. getToken blocks the calling thread for up to 10 seconds on a latch
 * while the Firebase task completes on a single-thread executor. A shared flag, held under a lock,
 * decides whether the callback or the timeout writes the result. The token and error text go into
 * the static fields Modul.deviceTokenForPushMessages and Modul.eroarePushService, and the token is
 * set to "0" on any failure.
 */
package shared.FireBase;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import shared.Modul;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    public Boolean isAvailablePhoneNotificationOnAPP()
    { try
     {
       // Any exception, such as one from a null Modul.parinte, gives false instead of propagating.
       return NotificationManagerCompat.from(Modul.parinte.getBaseContext()).areNotificationsEnabled();
     }

     catch (Exception g)
     { return false;  }
    }

    public Boolean isInstantMessagingAvailableOnPhone() {return isPlayServicesAvailable();}

    public Boolean isPlayServicesAvailable()
     {  try {
              int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Modul.parinte.getBaseContext());
              // Only SUCCESS counts, and every other result code falls through to false.
              if (resultCode == ConnectionResult.SUCCESS) return true;
            }  catch (Exception g)
                   { return false;   }
        return false;
     }



//////////// gestionare token id //////////////////////
    @Override
    public void onNewToken(String token)   {     super.onNewToken(token);     }

 public boolean getToken() {
     // Latch pentru sincronizare
     CountDownLatch latch = new CountDownLatch(1);
     // One-element arrays let the anonymous callback write values that the waiting thread reads,
     // and timeout doubles as the lock both sides synchronize on.
     final boolean[] success = new boolean[1];
     final boolean[] timeout = new boolean[1];

     // Începem cronometrarea
     long durata = System.currentTimeMillis();

     try {
         // A dedicated executor runs the listener off the caller's thread, so the callback can
         // still run while that thread blocks in latch.await; the callback shuts the executor down
         // after its single use.
         final ExecutorService executor = Executors.newSingleThreadExecutor();
         FirebaseMessaging.getInstance().getToken()
                 .addOnCompleteListener(executor, new OnCompleteListener<String>() {
                     @Override
                     public void onComplete(Task<String> task) {
                         executor.shutdown();
                         // Holding the lock makes the timeout check and the result writes one step
                         // relative to the timeout branch, so a late completion cannot overwrite
                         // the "0" token after getToken has returned false.
                         synchronized (timeout) {
                         // Verificăm dacă a trecut timpul maxim (timeout-ul a fost depășit)
                         if (!timeout[0]) {
                             // Dacă timeout-ul nu a fost atins, procesăm rezultatul
                             long durata = System.currentTimeMillis();
                             if (!task.isSuccessful()) {
                                 // În caz de eșec
                                 success[0] = false;
                                 Modul.deviceTokenForPushMessages = "0";
                                 Modul.eroarePushService = "Nu a putut fi inca generat token ID-ul aplicatiei - functia getToken()";
                             } else {
                                 // În caz de succes
                                 success[0] = true;
                                 Modul.deviceTokenForPushMessages = task.getResult();
                                 Modul.eroarePushService = "";
                             }
                             // The latch is counted down only when the callback wins the race;
                             // after a timeout nobody waits on it.
                             latch.countDown();  // Semnalează că task-ul s-a terminat
                         } else {
                             // Timeout-ul a fost atins, deci nu mai facem nimic
                             long timp = System.currentTimeMillis();
                         }
                         }
                     }
                 });

         // Așteptăm ca task-ul să se termine sau să expire timpul
         if (latch.await(10, TimeUnit.SECONDS)) {  // Verificăm dacă a terminat în timpul limită
             // success[0] is written before countDown, and the latch makes that write visible to
             // this thread.
             return success[0];  // Returnăm rezultatul task-ului
         } else {
             // Timpul a expirat, setăm timeout-ul ca atingere a limitei
             synchronized (timeout) {
             // Setting the flag under the lock tells a callback that arrives later to discard its
             // result.
             timeout[0] = true;
             long timp = System.currentTimeMillis();
             Modul.eroarePushService = "Timeout - operația a durat prea mult";
             Modul.deviceTokenForPushMessages = "0";
             return false;
             }
         }

     } catch (Exception e) {
         // Eroare neașteptată
         long timpFinal = System.currentTimeMillis();
         // Exceptions, such as an interrupted await or a failure in FirebaseMessaging.getInstance,
         // are stored as text and reset the token to "0".
         Modul.eroarePushService = e.toString();
         Modul.deviceTokenForPushMessages = "0";
         return false;
     }
 }

}
