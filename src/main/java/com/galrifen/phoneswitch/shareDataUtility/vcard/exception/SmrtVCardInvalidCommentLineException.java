/*
 * Subclass of the invalid-line exception that takes no message.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.exception;

public class SmrtVCardInvalidCommentLineException extends SmrtVCardInvalidLineException {
    public SmrtVCardInvalidCommentLineException() {
    }

}
