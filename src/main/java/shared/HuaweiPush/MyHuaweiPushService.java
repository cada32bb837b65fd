/*
 * Keeps the shared push token and push error text in Modul current. onNewToken stores a token the
 * service delivers, while getToken fetches one on its own thread. Both methods write the same
 * static fields, so whichever runs last wins.
 */
package shared.HuaweiPush;

import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessageService;

import shared.Modul;

public class MyHuaweiPushService extends HmsMessageService {

	@Override
	public void onNewToken(String deviceToken) {
		super.onNewToken(deviceToken);
		// A null token is stored as "0", the same marker getToken uses.
		if(deviceToken == null) {
			Modul.deviceTokenForPushMessages = "0";
		} else {
			Modul.deviceTokenForPushMessages = deviceToken;
		}
		// A delivered token clears any error left by a failed getToken.
		Modul.eroarePushService = "";
	}
	
	// Requests the push token on a background thread; "0" marks a missing token
	public static void getToken() {
		final String[] eroare = new String[1];
		(new Thread() {
			public void run() {
				try {
					String appId = AGConnectServicesConfig.fromContext(Modul.parinte).getString("client/app_id");
					Modul.deviceTokenForPushMessages = HmsInstanceId.getInstance(Modul.parinte).getToken(appId, "HCM");
					// TextUtils.isEmpty covers both null and "", so either result becomes "0".
					if (TextUtils.isEmpty(Modul.deviceTokenForPushMessages)) {
						Modul.deviceTokenForPushMessages = "0";
					}
					Modul.eroarePushService = "";
				} catch (Exception e) {
	            	// getToken has already returned by now, so callers see failure only through
	            	// these fields.
	            	Modul.deviceTokenForPushMessages = "0";
	            	eroare[0] = e.toString();
	            	Modul.eroarePushService = eroare[0];
				}
			}
		}).start();
	}
}
