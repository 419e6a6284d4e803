// Stand-in for the device-id SDK's supplier of ids; an app brings the real SDK.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
