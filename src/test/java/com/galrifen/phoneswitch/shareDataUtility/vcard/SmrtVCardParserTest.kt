/*
 * Checks what SmrtVCardParser accepts and rejects. It accepts version 2.1 cards with
 * quoted-printable values, group prefixes, bare type parameters and leading comment lines. It
 * rejects other versions, lines without a colon, and bad quoted-printable escapes, each with its
 * own exception type.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard

import com.galrifen.phoneswitch.shareDataUtility.vcard.codec.SmrtDecoderException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardInvalidLineException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardVersionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SmrtVCardParserTest {
    @Test
    fun readsVersion21QuotedPrintableGroupsBareTypesAndComments() {
        // The "#" line is expected to be skipped, and a trailing "=" joins the N value with the
        // next line. The item1. group prefix must not stop first("TEL") from finding the property,
        // and the bare CELL and PREF parameters must become types.
        val card = SmrtVCardParser.parse("# exported\nBEGIN:VCARD\nVERSION:2.1\nN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:M=C3=BCller;J=\n=C3=BCrgen\n" +
            "item1.TEL;CELL;PREF:+4915100\nEMAIL;WORK:j@example.com\nEND:VCARD\n").single()
        assertEquals(listOf("Müller", "Jürgen"), card.first("N")!!.values)
        // N holds family then given name, and displayName is expected to put the given name first.
        assertEquals("Jürgen Müller", card.displayName)
        assertEquals(setOf("CELL", "PREF"), card.first("TEL")!!.types)
        assertEquals("j@example.com", card.first("EMAIL")!!.value)
    }

    @Test
    fun refusesOtherVersionsStrayLinesAndBrokenQuotedPrintable() {
        assertThrows(SmrtVCardVersionException::class.java) { SmrtVCardParser.parse("BEGIN:VCARD\nVERSION:5.0\nEND:VCARD") }
        // A property line inside the card needs a colon between name and value.
        assertThrows(SmrtVCardInvalidLineException::class.java) { SmrtVCardParser.parse("BEGIN:VCARD\nno colon here\nEND:VCARD") }
        assertThrows(SmrtDecoderException::class.java) {
            // "=ZZ" is not a valid hexadecimal escape, so decoding fails.
            SmrtVCardParser.parse("BEGIN:VCARD\nNOTE;ENCODING=QUOTED-PRINTABLE:=ZZ\nEND:VCARD")
        }
    }
}
