/*
 * Checked exception with no message or cause, only a type.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.codec;

public class SmrtEncoderException extends Exception {
    public SmrtEncoderException() {
    }

}
