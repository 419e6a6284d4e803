// Stand-in for the device-id SDK, which stands for the device's id service; an app brings the
// real SDK. The device's ids are the system properties device.oaid, device.vaid and device.aaid.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /**
     * @return 1008612 when the device has no device.oaid; else 1008614, the ids coming later to
     * the listener on a worker thread
     */
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        final String oaid = System.getProperty("device.oaid");
        final String vaid = System.getProperty("device.vaid");
        final String aaid = System.getProperty("device.aaid");
        if (oaid == null) {
            return 1008612;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }

                    @Override
                    public String getVAID() {
                        return vaid;
                    }

                    @Override
                    public String getAAID() {
                        return aaid;
                    }
                });
            }
        }).start();
        return 1008614;
    }
}
