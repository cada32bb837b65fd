/*
 * Plain stand-in for Huawei AppGallery Connect's configuration (com.huawei.agconnect.config),
 * written for this project. The app ships no agconnect-services.json, so there is no value to give.
 */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
