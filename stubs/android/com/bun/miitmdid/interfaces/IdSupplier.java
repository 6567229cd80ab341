// Stand-in for the MSA (MIIT) OAID SDK's id supplier, com.bun.miitmdid.interfaces.IdSupplier.
// Only the member our code calls (YsOaidPlug).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
