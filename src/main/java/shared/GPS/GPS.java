/*
 * Wraps Android's LocationManager to track GPS fixes and how many satellites the current fix uses.
 * The constructor registers a GPS LocationListener, which gets updates at most every 5 s or 10 m.
 * It also registers a satellite-status listener chosen by API level. Location, status and provider
 * on/off events go to an optional Events receiver. The last location, the first-fix flag, the
 * enabled flag and the satellite count live in fields read through the getters. Stop removes both
 * registrations and drops the manager, so an instance cannot be restarted.
 */
package shared.GPS;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GPS {
    private LocationManager locMan;
    private Events comms;
    private boolean    b_GPS_enabled=true;
    /**
     * Set true after the first location arrives and never reset.
     */
    public boolean     hasLocation=false;

    private Location   loc_Location;
    private String     s_Status;
    private int        _nr_sat;
    private android.location.LocationListener locListener;
    private GpsStatus.Listener gpsStatusListenerLegacy;  // Pentru API < 24
    private GnssStatus.Callback mStatusCallback; // Pentru API >= 24
    private Handler handler;
    /**
     * Minimum distance in metres between updates, passed to requestLocationUpdates.
     */
    private final int  kAccuracy=10; //m
    /**
     * Minimum interval in milliseconds between updates, passed to requestLocationUpdates.
     */
    private final int  waitTime=5000; //ms

    /**
     * Receiver for forwarded events; each call is skipped while no receiver is set.
     */
    public interface Events
        {  void locationChanged(Location loc);
            void gotFirstLocation(Location loc);

            void statusChanged(String s,int i,Bundle b);

            void GPSEnabled();
            void GPSDisabled();
        }

    public boolean  getEnabled()    { return b_GPS_enabled;     }
    public Location getLocation()   { return loc_Location;      }
    public void     setUpComms(Events obj){  comms=obj;         }
    public boolean  hasFirstPos()   { return hasLocation;       }
    public int      getNrSat()      {  return _nr_sat;          }
    public String   getStatus()     {  return s_Status;         }

    /**
     * Starts with no receiver, so events are dropped until setUpComms supplies one.
     */
    public GPS(Context app)
        {  this(app,null,5000);   }

    public GPS(Context app,Events obj,int na)
        {
            comms=obj;
            // On the main looper, this handler delivers GNSS status callbacks on API 30 and above.
            handler = new Handler(Looper.getMainLooper());
            locMan = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);

            // The listener must exist before requestLocationUpdates below registers it.
            initLocationListener();
            try
                    {
                       // Updates are requested even while the GPS provider is off, so that
                       // onProviderEnabled reports when it is turned on. A SecurityException from
                       // missing location permission is swallowed, and hasLocation stays false.
                       b_GPS_enabled = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
                       // This overload delivers callbacks on the constructing thread's looper, and
                       // on a thread without one the call throws and the exception is swallowed.
                       locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, waitTime, kAccuracy, locListener);
                     }  catch(java.lang.Exception g)   {  }

            initSatelliteStatusListener();
        }

    private void initLocationListener() {
        locListener = new LocationListener() {
            public void onLocationChanged(Location loc)
                {  loc_Location = loc;
                    // gotFirstLocation fires only once, before locationChanged for the same fix,
                    // because hasLocation becomes true only after both calls.
                    if ((!hasLocation) && (comms!=null)) comms.gotFirstLocation(loc_Location);
                    if  (comms!=null) comms.locationChanged(loc);
                    hasLocation = true;

                }

            @Deprecated
            public void onStatusChanged(String provider, int status, Bundle extras)
                {   s_Status = provider;
                    if (comms!=null) comms.statusChanged(provider,status,extras);
                }

            public void onProviderEnabled(String provider)
                {   b_GPS_enabled = true;
                    if (comms!=null) comms.GPSEnabled();
                }

            public  void   onProviderDisabled(String provider)
                {   b_GPS_enabled = false;
                    if (comms!=null) comms.GPSDisabled();
                }
        };
    }

    private void initSatelliteStatusListener() {
        // VERSION_CODES.N is API 24, the first level with GnssStatus.Callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {initGnssStatusCallback();}   // Use GnssStatus.Callback
                                                        else {initLegacyGpsStatusListener();}     // Use deprecated GpsStatus.Listener
    }

    // Implementare pentru API >= 24 (Callback)
    private void initGnssStatusCallback()
        {  mStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status)
                    {   updateSatelliteCountFromGnss(status);  }

                @Override
                public void onStarted() {}
                @Override
                public void onStopped() {}
                @Override
                public void onFirstFix(int ttffMillis) {}
           };
           registerGnssCallback();
        }

    private void updateSatelliteCountFromGnss(GnssStatus status)
        { try {  int satCount = status.getSatelliteCount();
                 int usedCnt = 0;
                 for (int i = 0; i < satCount; ++i)
                     { if (status.usedInFix(i)) {++usedCnt; }
                     }
                 // Because of the catch below, an exception keeps the previous count.
                 _nr_sat = usedCnt;  // contor real
              }
                  catch(java.lang.Exception g) {}
         }

    // Înregistrare callback (cu verificare nivel API pentru handler)
    private void registerGnssCallback()
        { try { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { locMan.registerGnssStatusCallback(mStatusCallback, handler); }
                                                               else { registerGnssCallbackLegacy(); }  // Fallback pentru 24-29
              }
          catch(java.lang.Exception g){ }
        }

    // Helper pentru API 24-29 (fără handler)
    @Deprecated
    private void registerGnssCallbackLegacy() {locMan.registerGnssStatusCallback(mStatusCallback);}

    // Implementarea veche pentru API < 24
    @Deprecated
    private void initLegacyGpsStatusListener()
        { gpsStatusListenerLegacy = new GpsStatus.Listener()
                                        {  public void onGpsStatusChanged(int event)
                                           { updateSatelliteCountLegacy();
                                           }
                                        };
          // Registration fails without location permission, and then _nr_sat stays 0.
          try {   locMan.addGpsStatusListener(gpsStatusListenerLegacy); }
          catch(java.lang.Exception g){ }
        }

    // Versiunea veche cu deprecation
    @Deprecated
    private void updateSatelliteCountLegacy()
        { try { GpsStatus gpsStatus = locMan.getGpsStatus(null);
                if (gpsStatus != null) { int timeFix = gpsStatus.getTimeToFirstFix();
                                         int satCount = 0;
                                         // Only satellites used in the current fix are counted,
                                         // matching the GNSS path.
                                         for (GpsSatellite sat : gpsStatus.getSatellites()) {if (sat.usedInFix()) satCount++;}
                                         _nr_sat = satCount;
                                       }
              }
                  catch (java.lang.Exception g){}
        }

    /**
     * Calling this again does nothing, because locListener and locMan are null after the first
     * call.
     */
    public void Stop()
        {   if (locListener!=null && locMan!=null)
                {   locMan.removeUpdates(locListener);
                    // This must run before locMan is nulled below, since unregistering goes
                    // through locMan.
                    unregisterSatelliteStatusCallbacks();
                    locListener = null;
                    locMan = null;
                    mStatusCallback = null;
                    gpsStatusListenerLegacy = null;
                }
        }

    // Dezînregistrare callback (cu verificare nivel API)
    private void unregisterSatelliteStatusCallbacks() {
        // Mirrors the API-level choice made at registration, so the same kind of listener that was
        // added is the one removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mStatusCallback != null) { locMan.unregisterGnssStatusCallback(mStatusCallback); }
        } else {
            unregisterLegacyGpsStatusListener();
        }
    }

    // Helper pentru API < 24
    @Deprecated
    private void unregisterLegacyGpsStatusListener() {
        if (gpsStatusListenerLegacy != null) { locMan.removeGpsStatusListener(gpsStatusListenerLegacy);}
    }

}
