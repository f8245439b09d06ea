/*
 * Subtype of the base vCard exception, built with or without a message.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardInvalidLineException extends SmrtVCardException {
    public SmrtVCardInvalidLineException() {
    }

    public SmrtVCardInvalidLineException(String s) {
        super(s);
    }
}
