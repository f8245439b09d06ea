package com.galrifen.phoneswitch.shareDataUtility.core;

/** The other device of a transfer, as SmrtTransferStatus records it. */
public final class SmrtDeviceInfo {
    public enum Manufacturer { UNKNOWN }

    private SmrtDeviceInfo() {
    }
}
