package com.android.billingclient.api;

/**
 * The role of this device in the transfer the user chose last: "ANDROID_SENDER",
 * "ANDROID_RECEIVER", "IOS_SENDER" or "IOS_RECEIVER" (set by the screens before they open the
 * sender or receiver screen). The app's own class, kept in this package by the code that reads it.
 */
public final class TransferRole {
    public static String current;

    private TransferRole() {
    }
}
