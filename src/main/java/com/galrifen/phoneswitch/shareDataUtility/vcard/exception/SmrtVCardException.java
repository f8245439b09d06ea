/*
 * Base checked exception for the vCard package; the message is optional.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardException extends Exception {
    public SmrtVCardException() {
    }

    public SmrtVCardException(String s) {
        super(s);
    }
}
