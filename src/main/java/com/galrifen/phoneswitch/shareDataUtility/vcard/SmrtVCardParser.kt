/*
 * Turns vCard text into SmrtVCard objects. parse first unfolds the text into logical lines.
 * parseLine then splits each line into name, parameters and values, decoding quoted-printable and
 * undoing escapes. parse itself tracks the open card between BEGIN and END. A card is kept only
 * once its END arrives. Properties are stored in file order; VERSION is checked, not stored, and
 * BEGIN and END are never stored.
 */
package com.galrifen.phoneswitch.shareDataUtility.vcard

import com.galrifen.phoneswitch.shareDataUtility.vcard.codec.SmrtDecoderException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardInvalidCommentLineException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardInvalidLineException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardNestedException
import com.galrifen.phoneswitch.shareDataUtility.vcard.exception.SmrtVCardVersionException
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/** One vCard: its properties in file order. */
class SmrtVCard {
    /** A property line: NAME;PARAM=V;TYPE:value;value (the values split at unescaped ';'). */
    class Property(val name: String, val params: Map<String, String>, val values: List<String>) {
        /**
         * Joins the values with ';' and trims ';' from both ends, so N:;John;;; gives "John".
         */
        val value: String get() = values.joinToString(";").trim(';')
        /** The TYPE parameters (TYPE=CELL, or 2.1's bare ";CELL"), upper case. */
        val types: Set<String> get() = params["TYPE"].orEmpty().uppercase().split(',').filter { it.isNotEmpty() }.toSet()
    }

    val properties = ArrayList<Property>()

    /**
     * Compares against the upper-case name without group prefix that parseLine stores, so callers
     * pass names like "TEL".
     */
    fun first(name: String): Property? = properties.firstOrNull { it.name == name }
    fun all(name: String): List<Property> = properties.filter { it.name == name }

    /** FN, else the parts of N (given, middle, family), else the first phone or e-mail. */
    val displayName: String
        get() = first("FN")?.value?.takeIf { it.isNotBlank() }
            ?: first("N")?.values?.let { n -> listOf(1, 2, 0).mapNotNull { n.getOrNull(it)?.takeIf { p -> p.isNotBlank() } }.joinToString(" ") }
                ?.takeIf { it.isNotEmpty() }
            ?: (first("TEL") ?: first("EMAIL"))?.value.orEmpty()
}

/**
 * Reads vCard 2.1, 3.0 and 4.0 text (what the sender's contacts.vcf holds): folded lines,
 * backslash escapes, QUOTED-PRINTABLE values with their CHARSET. Lines starting with '#' are
 * comments and are skipped.
 * Throws [SmrtVCardNestedException] for a vCard inside a vCard, [SmrtVCardVersionException] for
 * another VERSION, [SmrtVCardInvalidLineException] for a line that is no property, and
 * [SmrtDecoderException] for broken quoted-printable.
 */
object SmrtVCardParser {
    /**
     * The exact strings a VERSION value must equal.
     */
    private val VERSIONS = setOf("2.1", "3.0", "4.0")

    @JvmStatic
    @Throws(SmrtVCardException::class, SmrtDecoderException::class)
    fun parse(text: String): List<SmrtVCard> {
        val cards = ArrayList<SmrtVCard>()
        // The card between BEGIN and END; null means no card is open.
        var card: SmrtVCard? = null
        for (line in unfold(text)) {
            val property = try {
                // A blank line gives null and is skipped; a '#' line throws the comment exception,
                // which only makes it skipped here.
                parseLine(line) ?: continue
            } catch (comment: SmrtVCardInvalidCommentLineException) {
                continue
            }
            when {
                // The match ignores case, so BEGIN:vcard also opens a card.
                property.name == "BEGIN" && property.value.equals("VCARD", true) -> {
                    // A second BEGIN before an END is nesting.
                    if (card != null) throw SmrtVCardNestedException(0)
                    card = SmrtVCard()
                }
                property.name == "END" && property.value.equals("VCARD", true) -> {
                    // An END with no open card is ignored, and a card still open when the text
                    // ends is dropped.
                    card?.let { cards.add(it) }
                    card = null
                }
                // Any other property before BEGIN or after END is an error.
                card == null -> throw SmrtVCardInvalidLineException("property outside a vCard: $line")
                property.name == "VERSION" ->
                    if (property.value !in VERSIONS) throw SmrtVCardVersionException("vCard version " + property.value)
                else -> card.properties.add(property)
            }
        }
        return cards
    }

    /** Joins folded lines (a leading space or tab; a quoted-printable line ending in '='). */
    private fun unfold(text: String): List<String> {
        val lines = ArrayList<String>()
        // "\r\n" is listed first so that a CRLF ending splits as one break, not as two with an
        // empty line between.
        for (raw in text.split("\r\n", "\n", "\r")) {
            val last = lines.lastOrNull()
            when {
                // A continuation loses its one leading space or tab and joins the previous line:
                // "NOTE:ab" then " cd" gives "NOTE:abcd".
                last != null && (raw.startsWith(" ") || raw.startsWith("\t")) -> lines[lines.size - 1] = last + raw.substring(1)
                // Soft break: the trailing '=' is removed and the next raw line is appended
                // unchanged. A joined line keeps joining for as long as it ends in '='.
                last != null && last.endsWith("=") && last.contains("QUOTED-PRINTABLE", true) ->
                    lines[lines.size - 1] = last.dropLast(1) + raw
                else -> lines.add(raw)
            }
        }
        return lines
    }

    private fun parseLine(line: String): SmrtVCard.Property? {
        if (line.isBlank()) return null
        if (line.startsWith("#")) throw SmrtVCardInvalidCommentLineException()
        val colon = line.indexOf(':')
        // A line with no ':' or one that starts with ':' has no name, so it is no property.
        if (colon <= 0) throw SmrtVCardInvalidLineException("not a property: $line")
        // Only the first ':' splits, so colons inside the value stay in it.
        val head = line.substring(0, colon).split(';')
        val params = LinkedHashMap<String, String>()
        for (param in head.drop(1)) {
            val eq = param.indexOf('=')
            // A bare parameter counts as TYPE, so TEL;CELL;VOICE gives TYPE=CELL,VOICE.
            val key = if (eq < 0) "TYPE" else param.substring(0, eq).uppercase()
            val value = if (eq < 0) param else param.substring(eq + 1)
            // A repeated key is joined with ',' and not overwritten.
            params[key] = listOfNotNull(params[key], value).joinToString(",")
        }
        var value = line.substring(colon + 1)
        // With no ENCODING the null-safe equals is false, and the text is kept as it is.
        if (params["ENCODING"].equals("QUOTED-PRINTABLE", true)) {
            // Decoding comes before splitting and unescaping, with UTF-8 when no CHARSET is given.
            value = decodeQuotedPrintable(value, params["CHARSET"] ?: "UTF-8")
        }
        // the group prefix of "item1.TEL" is dropped
        return SmrtVCard.Property(head[0].substringAfterLast('.').uppercase(), params, splitValues(value))
    }

    /** Splits at unescaped ';' and undoes the escapes \\ \, \; \n. */
    private fun splitValues(value: String): List<String> {
        val values = ArrayList<String>()
        val current = StringBuilder()
        var i = 0
        while (i < value.length) {
            val c = value[i]
            // A lone backslash at the very end is kept as a plain character.
            if (c == '\\' && i + 1 < value.length) {
                val next = value[++i]
                // \n and \N become a newline; any other escaped character, such as ';', ',' or
                // '\', is kept without its backslash.
                current.append(if (next == 'n' || next == 'N') '\n' else next)
            } else if (c == ';') {
                values.add(current.toString())
                current.setLength(0)
            } else {
                current.append(c)
            }
            i++
        }
        // The last piece is always added, so "a;" gives ["a", ""] and "" gives [""].
        values.add(current.toString())
        return values
    }

    @JvmStatic
    @Throws(SmrtDecoderException::class)
    fun decodeQuotedPrintable(value: String, charset: String): String {
        val bytes = ByteArrayOutputStream()
        var i = 0
        while (i < value.length) {
            val c = value[i]
            if (c == '=') {
                // Takes up to two characters after '='. "=4" at the end yields one character, and
                // that throws.
                val hex = value.substring(i + 1, minOf(i + 3, value.length))
                if (hex.length < 2 || hex.any { Character.digit(it, 16) < 0 }) throw SmrtDecoderException()
                // For example, "=C3=A9" writes the bytes 0xC3 and 0xA9, which UTF-8 then reads as
                // é.
                bytes.write(hex.toInt(16))
                i += 3
            } else {
                // Any other character is written as one byte; ByteArrayOutputStream.write keeps
                // only the low 8 bits of its code.
                bytes.write(c.code)
                i++
            }
        }
        // An unknown or malformed charset name falls back to UTF-8 instead of throwing.
        return String(bytes.toByteArray(), runCatching { Charset.forName(charset) }.getOrDefault(Charsets.UTF_8))
    }
}
