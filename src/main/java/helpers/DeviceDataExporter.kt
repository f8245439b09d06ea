package helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.Telephony
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Reads the device's contacts, call log, messages and calendar from their providers into files
 * the receiving device imports (the received-files screen):
 * - Contacts: `contacts.vcf`, vCard 3.0 (FN, N, TEL, EMAIL, ORG, TITLE, ADR, NOTE, BDAY);
 * - CallLogs: `CallLogs.json`, an array of {number, name, type, date, duration} (CallLog.Calls
 *   values: type 1 incoming, 2 outgoing, 3 missed...; date in ms, duration in s);
 * - Messages: `Messages.json`, an array of {address, body, date, type, read} (Telephony.Sms
 *   values: type 1 inbox, 2 sent...; date in ms);
 * - Calendar: `calendar.json`, an array of {title, description, location, start, end, allDay,
 *   timeZone, rrule, duration} (CalendarContract.Events values; times in ms).
 * A kind is read only with its read permission, and written only when it has entries.
 */
class DeviceDataExporter(private val context: Context) {

    /** Category name to the file its data went into, for the kinds that had any. */
    fun exportAll(folder: File): Map<String, File> {
        folder.mkdirs()
        val out = LinkedHashMap<String, File>()
        fun keep(category: String, name: String, write: (File) -> Int) {
            val file = File(folder, name)
            if (write(file) > 0) out[category] = file else file.delete()
        }
        if (has(Manifest.permission.READ_CONTACTS)) keep("Contacts", "contacts.vcf", ::exportContacts)
        if (has(Manifest.permission.READ_CALL_LOG)) keep("CallLogs", "CallLogs.json", ::exportCallLogs)
        if (has(Manifest.permission.READ_SMS)) keep("Messages", "Messages.json", ::exportMessages)
        if (has(Manifest.permission.READ_CALENDAR)) keep("Calendar", "calendar.json", ::exportCalendar)
        return out
    }

    private fun has(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** Writes every contact as a vCard; returns how many. */
    fun exportContacts(file: File): Int {
        val cards = LinkedHashMap<Long, StringBuilder>()
        val names = HashMap<Long, String>()
        query(ContactsContract.Data.CONTENT_URI, ContactsContract.Data.CONTACT_ID) { c ->
            val id = c.long(ContactsContract.Data.CONTACT_ID)
            val card = cards.getOrPut(id) { StringBuilder() }
            val data1 = c.text(ContactsContract.Data.DATA1)
            c.text(ContactsContract.Data.DISPLAY_NAME).takeIf { it.isNotEmpty() }?.let { names.putIfAbsent(id, it) }
            when (c.text(ContactsContract.Data.MIMETYPE)) {
                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    if (data1.isNotEmpty()) names[id] = data1
                    card.line("N", listOf(CommonDataKinds.StructuredName.FAMILY_NAME, CommonDataKinds.StructuredName.GIVEN_NAME,
                        CommonDataKinds.StructuredName.MIDDLE_NAME, CommonDataKinds.StructuredName.PREFIX,
                        CommonDataKinds.StructuredName.SUFFIX).joinToString(";") { escape(c.text(it)) })
                }
                CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> card.line("TEL;TYPE=" + when (c.text(CommonDataKinds.Phone.TYPE)) {
                    "1" -> "HOME"; "2" -> "CELL"; "3" -> "WORK"; else -> "VOICE"
                }, escape(data1))
                CommonDataKinds.Email.CONTENT_ITEM_TYPE -> card.line("EMAIL;TYPE=INTERNET", escape(data1))
                CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    card.line("ORG", escape(data1))
                    c.text(CommonDataKinds.Organization.TITLE).takeIf { it.isNotEmpty() }?.let { card.line("TITLE", escape(it)) }
                }
                CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> card.line("ADR;TYPE=HOME", listOf("", "",
                    CommonDataKinds.StructuredPostal.STREET, CommonDataKinds.StructuredPostal.CITY,
                    CommonDataKinds.StructuredPostal.REGION, CommonDataKinds.StructuredPostal.POSTCODE,
                    CommonDataKinds.StructuredPostal.COUNTRY).joinToString(";") { if (it.isEmpty()) "" else escape(c.text(it)) })
                CommonDataKinds.Note.CONTENT_ITEM_TYPE -> card.line("NOTE", escape(data1))
                CommonDataKinds.Event.CONTENT_ITEM_TYPE ->
                    if (c.text(CommonDataKinds.Event.TYPE) == CommonDataKinds.Event.TYPE_BIRTHDAY.toString()) card.line("BDAY", data1)
            }
        }
        val text = StringBuilder()
        for ((id, card) in cards) {
            if (card.isEmpty()) continue
            text.append("BEGIN:VCARD\r\nVERSION:3.0\r\n")
            text.line("FN", escape(names[id].orEmpty()))
            text.append(card).append("END:VCARD\r\n")
        }
        file.writeText(text.toString())
        return cards.values.count { it.isNotEmpty() }
    }

    fun exportCallLogs(file: File): Int = exportJson(file, CallLog.Calls.CONTENT_URI, CallLog.Calls.DATE, mapOf(
        "number" to CallLog.Calls.NUMBER, "name" to CallLog.Calls.CACHED_NAME, "type" to CallLog.Calls.TYPE,
        "date" to CallLog.Calls.DATE, "duration" to CallLog.Calls.DURATION))

    fun exportMessages(file: File): Int = exportJson(file, Telephony.Sms.CONTENT_URI, Telephony.Sms.DATE, mapOf(
        "address" to Telephony.Sms.ADDRESS, "body" to Telephony.Sms.BODY, "date" to Telephony.Sms.DATE,
        "type" to Telephony.Sms.TYPE, "read" to Telephony.Sms.READ))

    fun exportCalendar(file: File): Int = exportJson(file, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DTSTART, mapOf(
        "title" to CalendarContract.Events.TITLE, "description" to CalendarContract.Events.DESCRIPTION,
        "location" to CalendarContract.Events.EVENT_LOCATION, "start" to CalendarContract.Events.DTSTART,
        "end" to CalendarContract.Events.DTEND, "allDay" to CalendarContract.Events.ALL_DAY,
        "timeZone" to CalendarContract.Events.EVENT_TIMEZONE, "rrule" to CalendarContract.Events.RRULE,
        "duration" to CalendarContract.Events.DURATION))

    /** Writes the rows of [uri] as a JSON array of objects ([fields]: JSON name to column). */
    private fun exportJson(file: File, uri: Uri, order: String, fields: Map<String, String>): Int {
        val rows = ArrayList<Map<String, String>>()
        query(uri, order) { c -> rows.add(fields.mapValues { (_, column) -> c.text(column) }) }
        file.writeText(GsonBuilder().setPrettyPrinting().create().toJson(rows))
        return rows.size
    }

    private fun query(uri: Uri, order: String, row: (Cursor) -> Unit) {
        try {
            context.contentResolver.query(uri, null, null, null, order)?.use { c -> while (c.moveToNext()) row(c) }
        } catch (e: Exception) {
            // a provider that is missing or refuses gives no entries
        }
    }

    private fun Cursor.text(column: String): String {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) "" else getString(index)
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else getLong(index)
    }

    private fun StringBuilder.line(name: String, value: String) {
        append(name).append(':').append(value).append("\r\n")
    }

    private fun escape(value: String) = value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;")
        .replace("\r\n", "\\n").replace("\n", "\\n")
}
