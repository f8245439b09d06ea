/*
 * Subtype of the base vCard exception, built with or without a message.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardVersionException extends SmrtVCardException {
    public SmrtVCardVersionException() {
    }

    public SmrtVCardVersionException(String s) {
        super(s);
    }
}
