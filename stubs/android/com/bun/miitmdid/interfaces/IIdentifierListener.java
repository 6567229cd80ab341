// Stand-in for the MSA (MIIT) OAID SDK's result listener, com.bun.miitmdid.interfaces.IIdentifierListener.
// Only the member our code implements (YsOaidPlug). Called on a background thread.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
