// Stand-in for the device-id SDK's listener; an app brings the real SDK.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
