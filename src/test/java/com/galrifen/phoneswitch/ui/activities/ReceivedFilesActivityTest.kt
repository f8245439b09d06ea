/*
 * Robolectric tests of the screen that shows one received transfer. Before each test, a transfer
 * is stored under key with three importable categories and three file categories. A test opens the
 * screen, waits for its categories to load off the main thread, then taps a row's import button,
 * usually waiting for a toast that marks the end of the import. Results are read from the insert
 * statements the shadow content resolver records, and from the import flag that
 * TransferHistoryStore keeps for each category. Further tests cover the default SMS app handover,
 * a refused permission, a broken vCard and the photo grid.
 */
package com.galrifen.phoneswitch.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Settings
import android.provider.Telephony
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evdadex.share.activity.ReceivedFilesActivityNew
import com.galrifen.phoneswitch.R
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.app
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.await
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.received
import com.galrifen.phoneswitch.ui.activities.ReceivedTransfers.rows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.BaseCursor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.shadows.ShadowToast
import ya.TransferHistoryStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReceivedFilesActivityTest {
    /**
     * Used both as the history key and as the "key" extra that opens the screen.
     */
    private val key = "2024-05-06 10:00:00.000"
    /**
     * A getter, so every read sees the inserts recorded so far rather than a snapshot.
     */
    private val inserts get() = shadowOf(app.contentResolver).insertStatements

    @Before
    fun storeTheTransfer() {
        // The file names and category names here are the ones the tests later look up by label,
        // and the ones pending reads back.
        ReceivedTransfers.store(key, "Pixel 7", listOf(
            "Contacts" to received("Contacts", "contacts.vcf", VCARDS),
            "Messages" to received("Messages", "Messages.json",
                """[{"address":"+15550100","body":"See you","date":"1714990000000","type":"2","read":"1"}]"""),
            "Calendar" to received("Calendar", "calendar.json", """[
                {"title":"Dentist","start":"1715000000000","end":"1715001800000","allDay":"0","timeZone":"Europe/Paris"},
                {"title":"Gym","start":"1715100000000","end":"1715103600000","allDay":"0","rrule":"FREQ=WEEKLY"}]"""),
            "Images" to received("Images", "a.jpg", "jpg"),
            "Videos" to received("Videos", "b.mp4", "mp4"),
            "Audio" to received("Audio", "c.mp3", "mp3")))
    }

    /**
     * Clears the default SMS package set by the messages test so it does not carry into other
     * tests.
     */
    @After
    fun reset() = ShadowTelephony.ShadowSms.reset()

    /** The screen as the end of the transfer opens it, with both lists loaded. */
    private fun openScreen(): ReceivedFilesActivity {
        // setup runs the activity through to resume, but the category lists fill in later, so the
        // method waits on categories.
        val screen = ReceivedTransfers.open(ReceivedFilesActivity::class.java,
            Intent(app, ReceivedFilesActivity::class.java).putExtra("key", key))
        await("the categories") { screen.categories!!.isNotEmpty() }
        return screen
    }

    /**
     * Picks the row of the given list by its category label; first throws if no row matches, which
     * fails the test.
     */
    private fun row(screen: Activity, list: Int, label: String): View =
        rows(screen.findViewById<RecyclerView>(list)).first { it.findViewById<TextView>(R.id.tvCategoryName).text == label }

    /**
     * Taps the import button of a row in gridView, the list of importable categories.
     */
    private fun import(screen: Activity, label: String) = row(screen, R.id.gridView, label).findViewById<View>(R.id.btnImport).performClick()

    /**
     * Reads the stored history fresh each time: the first entry under key, then that category's
     * import flag. true means the import is still waiting.
     */
    private fun pending(category: String) =
        TransferHistoryStore.getTransferHistory(key)!!.listMap[key]!![0].sendDataMap[category]!!.import

    /**
     * Keeps only the values inserted at uri, in insert order.
     */
    private fun inserted(uri: android.net.Uri) = inserts.filter { it.uri == uri }.map { it.contentValues }

    @Test
    fun contactsOfTheReceivedVCardGoIntoTheContactsAndTheImportIsDone() {
        // Granted before opening, so the import runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val screen = openScreen()
        assertEquals(listOf("Contacts", "Messages", "Calendar"), screen.categories!!.map { it.categoryName })
        // File categories are stored as Images, Videos and Audio but labelled Photos, Videos and
        // Music.
        assertEquals(listOf("Photos", "Videos", "Music"), rows(screen.findViewById(R.id.gridViewReceived))
            .map { it.findViewById<TextView>(R.id.tvCategoryName).text.toString() })
        import(screen, "Contacts")
        await("the import") { ShadowToast.getTextOfLatestToast() != null }

        // Two vCards in VCARDS give "2 items imported" and one raw contact each.
        assertEquals("2 items imported", ShadowToast.getTextOfLatestToast())
        assertEquals(2, inserted(ContactsContract.RawContacts.CONTENT_URI).size)
        val data = inserted(ContactsContract.Data.CONTENT_URI)
        assertEquals(listOf("Ann Lee", "Bob Stone"), data.filter {
            it.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        }.map { it.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME) })
        val phones = data.filter { it.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }
        assertEquals(listOf("+15550101", "+15550102"), phones.map { it.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER) })
        // TYPE=CELL in the vCard becomes TYPE_MOBILE.
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, phones[0].getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE))
        // The folded NOTE line loses its CRLF and one leading space, giving "back" + " door". Then
        // \; becomes ";" and \n becomes a newline.
        assertEquals("Flat 2; back door\nRing twice", data.first {
            it.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        }.getAsString(ContactsContract.CommonDataKinds.Note.NOTE))
        // the stored history knows the contacts are in; the other imports still wait
        assertFalse(pending("Contacts"))
        assertTrue(pending("Messages"))
        // After a successful import, the row's button reads "Imported".
        assertEquals("Imported", row(screen, R.id.gridView, "Contacts").findViewById<TextView>(R.id.btnImport).text)
    }

    @Test
    fun calendarEventsGoIntoTheDevicesCalendarRepeatingOnesWithDuration() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        // Every query on the Calendars URI returns this cursor.
        shadowOf(app.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI,
            object : BaseCursor() { // the device's calendar, id 7
                // moveToFirst returns true so a calendar row appears to exist, and every getLong
                // returns 7.
                override fun moveToFirst() = true
                override fun getLong(column: Int) = 7L
                override fun close() {}
            })
        val screen = openScreen()
        import(screen, "Calendar")
        await("the import") { ShadowToast.getTextOfLatestToast() != null }

        // Needs at least two inserted events, in the file's order.
        val (dentist, gym) = inserted(CalendarContract.Events.CONTENT_URI)
        assertEquals(7L, dentist.getAsLong(CalendarContract.Events.CALENDAR_ID))
        // A one-off event keeps its end as DTEND, and its timeZone carries over to EVENT_TIMEZONE.
        assertEquals(1715001800000L, dentist.getAsLong(CalendarContract.Events.DTEND))
        assertEquals("Europe/Paris", dentist.getAsString(CalendarContract.Events.EVENT_TIMEZONE))
        // A repeating event gets DURATION in place of DTEND. Here end minus start is 1715103600000
        // − 1715100000000 = 3600000 ms, written as P3600S.
        assertEquals("FREQ=WEEKLY", gym.getAsString(CalendarContract.Events.RRULE))
        assertEquals("P3600S", gym.getAsString(CalendarContract.Events.DURATION))
        assertNull(gym.getAsLong(CalendarContract.Events.DTEND))
        assertFalse(pending("Calendar"))
    }

    @Test
    fun messagesAreWrittenAsTheDefaultSmsAppThenTheUsualAppIsOfferedBack() {
        // Another package is the default SMS app, so the screen must ask to become the default
        // before writing.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        val screen = openScreen()
        import(screen, "Messages")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Always true: this just idles the main looper once.
        await("the answer") { true }
        val request = shadowOf(screen).nextStartedActivityForResult
        // The request code the test expects for the default SMS request; nothing is written before
        // the answer.
        assertEquals(101, request.requestCode)
        assertTrue(inserted(Telephony.Sms.CONTENT_URI).isEmpty())

        // Accepting the request lets the import go on.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        await("the import") { ShadowToast.getTextOfLatestToast() != null }
        val sms = inserted(Telephony.Sms.CONTENT_URI).single()
        assertEquals("+15550100", sms.getAsString(Telephony.Sms.ADDRESS))
        // "type":"2" in the JSON maps to MESSAGE_TYPE_SENT.
        assertEquals(Telephony.Sms.MESSAGE_TYPE_SENT, sms.getAsInteger(Telephony.Sms.TYPE))
        // After writing, default-app settings open so the user can pick their usual SMS app again.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        assertFalse(pending("Messages"))
    }

    @Test
    fun aCategoryWhosePermissionIsRefusedImportsNothing() {
        // No calendar permission is granted, so tapping import requests it.
        val screen = openScreen()
        import(screen, "Calendar")
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(100, request.requestCode)
        // Answers the request with PERMISSION_DENIED for each of two permissions.
        screen.onRequestPermissionsResult(100, request.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        await("nothing") { true }

        assertTrue(inserts.isEmpty())
        assertTrue(pending("Calendar"))
    }

    @Test
    fun aBrokenVCardImportsNothingAndTheImportStaysPending() {
        // Overwrites the contacts.vcf stored by @Before with a card that opens a second
        // BEGIN:VCARD inside the first.
        received("Contacts", "contacts.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nBEGIN:VCARD\r\nEND:VCARD\r\n")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        val screen = openScreen()
        import(screen, "Contacts")
        await("the import") { ShadowToast.getTextOfLatestToast() != null }

        // A failed parse shows import_failed, inserts nothing and keeps the import pending.
        assertEquals(app.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(inserts.isEmpty())
        assertTrue(pending("Contacts"))
    }

    @Test
    fun aFileCategoryOpensItsReceivedFiles() {
        // A photo from elsewhere, placed in the same received folder as this transfer's a.jpg.
        val other = received("Images", "other.jpg", "another transfer's")
        // A controller is kept so the activity can be recreated later.
        val controller = Robolectric.buildActivity(ReceivedFilesActivity::class.java,
            Intent(app, ReceivedFilesActivity::class.java).putExtra("key", key)).setup()
        await("the categories") { controller.get().categories!!.isNotEmpty() }
        row(controller.get(), R.id.gridViewReceived, "Photos").performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ReceivedFilesActivityNew::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("mediaType", -1))
        assertEquals(other.parent, next.getStringExtra("mediaDirectory"))
        // Only a.jpg belongs to this transfer, so fileCount is 1 although the folder holds two
        // files.
        assertEquals(1, next.getIntExtra("fileCount", 0))

        // turned while the grid is open, which deletes this transfer's photo and another's: the row counts none
        controller.recreate()
        // Both photos are deleted while the activity is recreated, as the opened grid would do.
        File(other.parent, "a.jpg").delete()
        other.delete()
        // The result claims two files, but the row must count what is left on disk for this
        // transfer: none.
        shadowOf(controller.get()).receiveResult(next, Activity.RESULT_OK, Intent().putExtra("count", 2).putExtra("mediaType", 1))
        await("the recount") {
            row(controller.get(), R.id.gridViewReceived, "Photos").findViewById<TextView>(R.id.tvCategoryInfo).text.startsWith("0 items, 0 Bytes")
        }
        // The recount is also saved: totalItems for Images drops to 0.
        assertEquals(0L, TransferHistoryStore.getTransferHistory(key)!!.listMap[key]!![0].sendDataMap["Images"]!!.totalItems)
    }

    /**
     * VCARDS is the text storeTheTransfer writes as contacts.vcf. The tests do not check its EMAIL
     * or ORG lines.
     */
    companion object {
        /** Two contacts as the sender's exporter writes them, the second folded and escaped. */
        val VCARDS = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nN:Lee;Ann;;;\r\nTEL;TYPE=CELL:+15550101\r\n" +
            "EMAIL;TYPE=INTERNET:ann@example.com\r\nEND:VCARD\r\n" +
            "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Stone\r\nTEL;TYPE=WORK:+15550102\r\nNOTE:Flat 2\\; back\r\n  door\\nRing twice\r\n" +
            "ORG:Stone\\, Ltd\r\nEND:VCARD\r\n"
    }
}
