/*
 * Not-supported subtype; the int constructor ignores its argument and sets a fixed message about
 * nested vCard data.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardNestedException extends SmrtVCardNotSupportedException {
    public SmrtVCardNestedException() {
    }

    public SmrtVCardNestedException(int i) {
        super("This vCard has nested vCard data in it.");
    }
}
