/*
 * Checked exception; each instance has a fixed invalid quoted-printable message.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard.codec;

public class SmrtDecoderException extends Exception {
    public SmrtDecoderException() {
        super("Invalid quoted-printable encoding");
    }
}
