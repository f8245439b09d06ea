/*
 * Implements the Room database for the single SleepingApps table. createOpenHelper wraps the
 * SleepingAppsOpenHelperDelegate in a RoomOpenHelper, and that helper drives the delegate: it
 * creates tables on first open, checks the live schema against the expected TableInfo, and passes
 * create, open and destructive-migration events on to any registered callbacks. getAppDao builds
 * one DAO lazily and shares it across threads. clearAllTables empties the table inside a
 * transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.apps.apprecovery.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.SleepingAppDao;
import dao.SleepingAppDao_Impl;

public final class SleepingAppsDB_Impl extends SleepingAppsDB {
    /**
     * Volatile so the unlocked null check in getAppDao sees a fully constructed DAO that another
     * thread published.
     */
    public volatile SleepingAppDao_Impl _sleepingAppDao;

    final class SleepingAppsOpenHelperDelegate extends RoomOpenHelper.Delegate {
        @Override
        public final void onPostMigrate(SupportSQLiteDatabase database) {
        }

        /**
         * The version passed here is the schema version RoomOpenHelper compares against the stored
         * one to decide whether migrations run; createOpenHelper passes 1.
         */
        SleepingAppsOpenHelperDelegate(int version) {
            super(version);
        }

        @Override
        public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Every column is NOT NULL, and only isSleeping and id are integers. id is an
            // autoincrementing primary key, so rowids are never reused after deletes.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SleepingApps` (`pkgName` TEXT NOT NULL, `appName` TEXT NOT NULL, `versionCode` TEXT NOT NULL, `apkLength` TEXT NOT NULL, `installDate` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `isSleeping` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // The unique index allows at most one row per pkgName, so a second insert with the
            // same package name hits a constraint unless the insert names a conflict clause.
            supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SleepingApps_pkgName` ON `SleepingApps` (`pkgName`)");
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps exactly one row with id 42. RoomOpenHelper reads the stored
            // identity hash from that row on open and compares it with the hash passed in
            // createOpenHelper, which is the same string.
            supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec7883ad91ff0852cdc218a6147436f6')");
        }

        @Override
        public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Only SleepingApps is dropped; room_master_table stays and is rewritten by
            // createAllTables.
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SleepingApps`");
            // mCallbacks is null when no callbacks were registered, so each notification loop is
            // guarded.
            if (SleepingAppsDB_Impl.this.mCallbacks != null) {
                int size = SleepingAppsDB_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    ((RoomDatabase.Callback) SleepingAppsDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                }
            }
        }

        @Override
        public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
            if (SleepingAppsDB_Impl.this.mCallbacks != null) {
                int size = SleepingAppsDB_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    ((RoomDatabase.Callback) SleepingAppsDB_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                }
            }
        }

        @Override
        public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
            // mDatabase is assigned first so the invalidation tracker and the callbacks below work
            // against the connection that has just opened.
            SleepingAppsDB_Impl.this.mDatabase = supportSQLiteDatabase;
            SleepingAppsDB_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
            if (SleepingAppsDB_Impl.this.mCallbacks != null) {
                int size = SleepingAppsDB_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    ((RoomDatabase.Callback) SleepingAppsDB_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                }
            }
        }

        @Override
        public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            // Removes any FTS sync triggers before migrations run; this schema declares no FTS
            // table.
            DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
        }

        @Override
        public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
            HashMap hashMap = new HashMap(8);
            // The fourth argument is the primary-key position: 0 means the column is not part of
            // the key, and id below uses 1 as the first and only key column.
            hashMap.put("pkgName", new TableInfo.Column("pkgName", "TEXT", true, 0, null, 1));
            hashMap.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, 1));
            hashMap.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, null, 1));
            hashMap.put("apkLength", new TableInfo.Column("apkLength", "TEXT", true, 0, null, 1));
            hashMap.put("installDate", new TableInfo.Column("installDate", "TEXT", true, 0, null, 1));
            hashMap.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, 1));
            hashMap.put("isSleeping", new TableInfo.Column("isSleeping", "INTEGER", true, 0, null, 1));
            hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            // The empty set is the expected foreign keys. The second set holds the unique
            // ascending pkgName index, which must match what createAllTables builds.
            HashSet hashSet = new HashSet(0);
            HashSet hashSet2 = new HashSet(1);
            hashSet2.add(new TableInfo.Index("index_SleepingApps_pkgName", true, Arrays.asList(new String[]{"pkgName"}), Arrays.asList(new String[]{"ASC"})));
            TableInfo tableInfo = new TableInfo("SleepingApps", hashMap, hashSet, hashSet2);
            // Reads the table as it actually exists. equals compares columns, foreign keys and
            // indices, so an extra or missing index fails validation as well.
            TableInfo read = TableInfo.read(supportSQLiteDatabase, "SleepingApps");
            if (tableInfo.equals(read)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            // On a mismatch the message lists the expected and found table; RoomOpenHelper rejects
            // the open with this text.
            StringBuilder stringBuilder = new StringBuilder("SleepingApps(com.apps.apprecovery.db.SleepingApps).\n Expected:\n");
            stringBuilder.append(tableInfo);
            stringBuilder.append("\n Found:\n");
            stringBuilder.append(read);
            return new RoomOpenHelper.ValidationResult(false, stringBuilder.toString());
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are declared, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap();
        // The DAO needs no type converters; every column maps directly to TEXT or INTEGER.
        hashMap.put(SleepingAppDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        DatabaseConfiguration databaseConfiguration = config;
        SupportSQLiteOpenHelper.Callback roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new SleepingAppsOpenHelperDelegate(1), "ec7883ad91ff0852cdc218a6147436f6", "d28a1133554ff05d0f2b57a42be7ef3d");
        // The configured factory builds the SQLite helper under the configured name, with
        // RoomOpenHelper installed as its lifecycle callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Observes only SleepingApps; there are no shadow tables or views to map.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "SleepingApps");
    }

    @Override
    public final void clearAllTables() {
        // Fails on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `SleepingApps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends so that VACUUM can reclaim the space
            // of the deleted rows. VACUUM is skipped when an outer transaction is still open,
            // because SQLite rejects VACUUM inside a transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SleepingAppDao getAppDao() {
        SleepingAppDao sleepingAppDao;
        // Fast path without locking once the DAO exists.
        if (this._sleepingAppDao != null) {
            return this._sleepingAppDao;
        }
        synchronized (this) {
            // Second check under the lock, so two threads racing past the first check still create
            // only one DAO.
            if (this._sleepingAppDao == null) {
                this._sleepingAppDao = new SleepingAppDao_Impl(this);
            }
            sleepingAppDao = this._sleepingAppDao;
        }
        return sleepingAppDao;
    }
}
