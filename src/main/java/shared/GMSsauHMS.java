package shared;

import android.content.Context;

import shared.FireBase.MyFirebaseInstanceIdService;

/**
 * Tells which services stack the phone has for push messages and the app store: Google Play
 * services or Huawei Mobile Services.
 */
public class GMSsauHMS {

    public enum GMSsauHMSSupportServices { NONE, GOOGLE, HUAWEI }

    /**
     * GOOGLE when Google Play services are available, otherwise HUAWEI on the Huawei build
     * (Modul.esteHuawei), otherwise NONE. Google wins on a Huawei build too, when the phone has
     * Play services. The Play services check reads Modul.parinte, which every caller passes here.
     */
    public static GMSsauHMSSupportServices witchServicesAvailable(Context context) {
        MyFirebaseInstanceIdService mFireB = new MyFirebaseInstanceIdService();
        if (mFireB.isPlayServicesAvailable())
            return GMSsauHMSSupportServices.GOOGLE;
        if (Modul.esteHuawei)
            return GMSsauHMSSupportServices.HUAWEI;
        return GMSsauHMSSupportServices.NONE;
    }
}
