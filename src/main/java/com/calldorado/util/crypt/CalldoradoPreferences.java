/*
 * Chooses the store behind prefs. On first use it tries to move data from an older salted secure
 * store into an unsalted one; otherwise it opens a new unsalted secure store. If anything throws,
 * it falls back to ordinary SharedPreferences of the same name. migrateEncryption finds the salt
 * that reads the old store by setting each candidate and re-reading sdkIsInitialized, then copies
 * every entry across, and a separate migration store holds the hasMigratedEncryption flag.
 * readBoolean reads from whichever store was chosen.
 */
package com.calldorado.util.crypt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.widget.d_2;
import androidx.core.graphics.drawable.a_2;

import common.SdkLog;

import com.calldorado.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CalldoradoPreferences {
    /**
     * Chosen by the constructor; readBoolean reads through it.
     */
    public SharedPreferences prefs;

    public CalldoradoPreferences(Context context) {
        // Any exception from this block, including one thrown inside migrateEncryption, sends
        // control to the plain SharedPreferences fallback below.
        try {
            SharedPreferences migrationPrefs = context.getSharedPreferences("calldorado_migration", Context.MODE_PRIVATE);
            // Migration is attempted only while hasMigratedEncryption reads false; every return
            // path of migrateEncryption passes that flag as true to a_2.d.
            if (!migrationPrefs.getBoolean("hasMigratedEncryption", false)) {
                SdkLog.info("CalldoradoPreferences", "Trying to migrate secure preference");
                prefs = migrateEncryption(context, migrationPrefs);
                // A non-null result is kept even when sdkIsInitialized reads false in it; only the
                // log message differs.
                if (prefs != null) {
                    if (prefs.getBoolean("sdkIsInitialized", false)) {
                        SdkLog.info("CalldoradoPreferences", "Migration is successful, using migrated instance");
                    } else {
                        SdkLog.info("CalldoradoPreferences", "Migration has failed, restarting cdo");
                    }
                } else {
                    SdkLog.info("CalldoradoPreferences", "Migration, nothing to migrate, restarting cdo");
                }
            }

            // Reached when migration was skipped or returned null, so prefs is not left null when
            // no exception occurs.
            if (prefs == null) {
                SdkLog.info("CalldoradoPreferences", "Using secure preferences new instance");
                prefs = new SecurePreferences(context, "calldorado_sec", false);
            }
        } catch (Exception e) {
            // The fallback opens the same file name without the secure wrapper.
            SdkLog.info("CalldoradoPreferences", "Using normal preferences");
            prefs = context.getSharedPreferences("calldorado_sec", Context.MODE_PRIVATE);
            e.printStackTrace();
        }
    }

    /**
     * Builds the path by swapping the last "files" for "shared_prefs", e.g. /data/data/pkg/files
     * becomes /data/data/pkg/shared_prefs/<str>.xml. Returns false on a null context or path, or on
     * any exception.
     */
    public static synchronized boolean sharedPrefsExist(Context context, String str) {
        try {
            if (!(context == null || context.getFilesDir() == null || context.getFilesDir().getPath() == null)) {
                String path = context.getFilesDir().getPath();
                if (path != null) {
                    // Using the last "files" keeps any earlier occurrence in the path intact; if
                    // the path has no "files" at all, lastIndexOf gives -1, substring throws, and
                    // the catch turns that into false.
                    return new File(path.substring(0, path.lastIndexOf("files")) + "shared_prefs" + "/" + str + ".xml").exists();
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the store to use after migration, or null when there is no old file or no salt reads
     * it. Salts are tried in this order: the store's own salted default, the device serial, the
     * literal "unknown", then ANDROID_ID. The first one under which sdkIsInitialized reads true is
     * kept for the copy.
     */
    @SuppressLint({"MissingPermission"})
    public static SecurePreferences migrateEncryption(Context context, SharedPreferences sharedPreferences) {
        boolean saltWorked = false;
        String prefName = "calldorado_sec";
        boolean exists = sharedPrefsExist(context, prefName);
        if (exists) {
            SecurePreferences prefs = new SecurePreferences(context, true);
            SdkLog.debug("CalldoradoPreferences", "Sec prefs exist!");
            if (prefs.getBoolean("sdkIsInitialized", false)) {
                SdkLog.debug("CalldoradoPreferences", "Device serial salt works");
                saltWorked = true;
            } else {
                String serial;
                // Build.getSerial() is used only on API 28+ when the target SDK is also 28+ and
                // d_2.a(context) returns 0; otherwise the Build.SERIAL field is used.
                if (Build.VERSION.SDK_INT >= 28 && DeviceUtil.getTargetSdkVersion(context) >= 28 && d_2.a(context) == 0) {
                    SdkLog.debug("CalldoradoPreferences", "generateSalt: Generating salt with getSerial().");
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                prefs.setSalt(serial);
                if (prefs.getBoolean("sdkIsInitialized", false)) {
                    SdkLog.debug("CalldoradoPreferences", "Device serial salt works as salt");
                    saltWorked = true;
                } else {
                    // Each failed candidate is replaced rather than combined, so the next check
                    // reads with that one salt alone.
                    prefs.setSalt("unknown");
                    if (prefs.getBoolean("sdkIsInitialized", false)) {
                        SdkLog.debug("CalldoradoPreferences", "\"unknown\" works as salt");
                        saltWorked = true;
                    } else {
                        prefs.setSalt(Settings.Secure.getString(context.getContentResolver(), "android_id"));
                        if (prefs.getBoolean("sdkIsInitialized", false)) {
                            SdkLog.debug("CalldoradoPreferences", "ANDROID_ID works as salt");
                            saltWorked = true;
                        } else {
                            SdkLog.debug("CalldoradoPreferences", "New user, not migrating");
                        }
                    }
                }
            }

            // Only migrate when one of the salts decrypts the stored preferences
            if (saltWorked) {
                // The map is taken before the salted store is cleared, so its values survive the
                // clear and can be written into the unsalted store.
                HashMap<String, String> allEntries = (HashMap) prefs.getAll();
                Set<Map.Entry<String, String>> allEntriesSet = allEntries.entrySet();
                // With no entries, the salted store itself is returned, still set to the salt that
                // worked.
                if (allEntries.size() > 0) {
                    SecurePreferences.Editor saltedEditor = prefs.new Editor();
                    // The old salted store is emptied and committed before any copy is written.
                    saltedEditor.delegate.clear();
                    saltedEditor.commit();
                    SecurePreferences unsaltedPrefs = new SecurePreferences(context, false);
                    SdkLog.debug("CalldoradoPreferences", "Sec prefs contains entries!");
                    SecurePreferences.Editor unsaltedEditor = unsaltedPrefs.new Editor();
                    // lock is lowered only around the copy and raised again after the single
                    // commit at the end of the loop.
                    unsaltedEditor.lock = false;
                    Iterator<Map.Entry<String, String>> it = allEntriesSet.iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, String> next = it.next();
                        String key = next.getKey();
                        Object value = next.getValue();
                        // Dispatch is by runtime type even though the map is declared
                        // String-valued, because the cast on getAll is unchecked. Values of any
                        // other type, such as string sets, are not copied.
                        if (value instanceof Integer) {
                            unsaltedEditor.putInt(key, (Integer) value);
                        } else if (value instanceof String) {
                            unsaltedEditor.putString(key, (String) value);
                        } else if (value instanceof Boolean) {
                            unsaltedEditor.putBoolean(key, (Boolean) value);
                        } else if (value instanceof Long) {
                            unsaltedEditor.putLong(key, (Long) value);
                        } else if (value instanceof Float) {
                            unsaltedEditor.putFloat(key, (Float) value);
                        }
                    }
                    unsaltedEditor.commit();
                    unsaltedEditor.lock = true;
                    // The caller gets the unsalted store, the same kind the constructor creates
                    // when no migration happens.
                    prefs = unsaltedPrefs;
                }
                a_2.d(sharedPreferences, "hasMigratedEncryption", true);
                return prefs;
            }
        }
        // Reached when no old file exists or no salt worked; the flag is passed as true on this
        // path as well.
        a_2.d(sharedPreferences, "hasMigratedEncryption", true);
        return null;
    }

    /**
     * Returns the stored boolean, or true when the key is absent. If the read throws, for example
     * because the key holds a non-boolean value, the key is overwritten with true through apply
     * and true is returned.
     */
    public final boolean readBoolean(String str) {
        SharedPreferences sharedPreferences = this.prefs;
        boolean fallback = true;
        try {
            return sharedPreferences.getBoolean(str, true);
        } catch (Exception e) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(str, true);
            editor.apply();
            e.printStackTrace();
            return fallback;
        }
    }

}
