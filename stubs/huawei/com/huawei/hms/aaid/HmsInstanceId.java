/*
 * Plain stand-in for Huawei Mobile Services' instance id (com.huawei.hms.aaid), written for this
 * project. There are no Huawei services on this machine, so, as on a phone without them, no token
 * is given.
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        return null;
    }
}
