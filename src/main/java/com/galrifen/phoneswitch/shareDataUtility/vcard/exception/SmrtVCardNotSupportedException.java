/*
 * Subtype of the base vCard exception and parent of the nested-vCard exception.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardNotSupportedException extends SmrtVCardException {
    public SmrtVCardNotSupportedException() {
    }

    public SmrtVCardNotSupportedException(String s) {
        super(s);
    }
}
