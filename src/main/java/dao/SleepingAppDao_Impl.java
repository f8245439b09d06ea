/*
 * Wraps the Room DAO for the SleepingApps table around one RoomDatabase. The constructor builds a
 * reusable insert adapter and a shared update statement. insert and markSleeping run each write in
 * its own transaction. getAllApps returns a LiveData that Room's invalidation tracker re-queries
 * whenever SleepingApps changes. The statement texts here must match the queries declared on
 * SleepingAppDao, and the bind and read orders must match the column lists.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import models.SleepingApp;

/**
 * The implementation of {@link SleepingAppDao} that Room's annotation processor generates, written
 * by hand since the build runs no processor. Table and columns are those of SleepingAppsDB_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepingAppDao_Impl implements SleepingAppDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SleepingApp> __insertionAdapterOfSleepingApp;

    private final SharedSQLiteStatement __preparedStmtOfMarkSleeping;

    public SleepingAppDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSleepingApp = new EntityInsertionAdapter<SleepingApp>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity that has never been saved does
                // not insert the literal id 0; OR REPLACE makes a row with an existing pkgName
                // replace the old one.
                return "INSERT OR REPLACE INTO `SleepingApps` (`pkgName`,`appName`,`versionCode`,`apkLength`,`installDate`,`iconPath`,`isSleeping`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final SleepingApp entity) {
                // Bind positions 1 to 8 follow the column list in createQuery, so reordering
                // either side shifts values into the wrong columns.
                statement.bindString(1, entity.getPkgName());
                statement.bindString(2, entity.getAppName());
                statement.bindString(3, entity.getVersionCode());
                statement.bindString(4, entity.getApkLength());
                statement.bindString(5, entity.getInstallDate());
                statement.bindString(6, entity.getIconPath());
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                final int _tmp = entity.isSleeping() ? 1 : 0;
                statement.bindLong(7, _tmp);
                statement.bindLong(8, entity.getId());
            }
        };
        // A SharedSQLiteStatement hands out one compiled statement, so each caller must acquire it
        // and release it again after use.
        this.__preparedStmtOfMarkSleeping = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE SleepingApps SET isSleeping = 1 WHERE pkgName = ?";
            }
        };
    }

    @Override
    public void insert(final SleepingApp app) {
        __db.assertNotSuspendingTransaction();
        // endTransaction commits only when setTransactionSuccessful has run; if insert throws, the
        // insert is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSleepingApp.insert(app);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int markSleeping(final String pkgName) {
        __db.assertNotSuspendingTransaction();
        // The statement is released in the outer finally, so it returns to the shared slot even
        // when the update or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSleeping.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, pkgName);
        try {
            __db.beginTransaction();
            try {
                // Counts every row matching pkgName, including rows already sleeping. An unknown
                // package gives 0, and one matching row gives 1.
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfMarkSleeping.release(_stmt);
        }
    }

    @Override
    public LiveData<List<SleepingApp>> getAllApps() {
        final String _sql = "SELECT * FROM SleepingApps WHERE isSleeping = 1 ORDER BY appName COLLATE NOCASE ASC";
        // The query has no placeholders, hence an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData re-runs this Callable whenever SleepingApps is invalidated by a write. The
        // false argument marks the query as not needing a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"SleepingApps"}, false, new Callable<List<SleepingApp>>() {
            @Override
            @Nullable
            public List<SleepingApp> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up once, by name, before the loop; a missing column
                    // throws instead of reading the wrong data.
                    final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfApkLength = CursorUtil.getColumnIndexOrThrow(_cursor, "apkLength");
                    final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installDate");
                    final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
                    final int _cursorIndexOfIsSleeping = CursorUtil.getColumnIndexOrThrow(_cursor, "isSleeping");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<SleepingApp> _result = new ArrayList<SleepingApp>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SleepingApp _item;
                        final String _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
                        final String _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        final String _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        final String _tmpApkLength = _cursor.getString(_cursorIndexOfApkLength);
                        final String _tmpInstallDate = _cursor.getString(_cursorIndexOfInstallDate);
                        final String _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
                        // Any nonzero stored value reads back as true.
                        final boolean _tmpIsSleeping = _cursor.getInt(_cursorIndexOfIsSleeping) != 0;
                        // The id is passed as 0 and then overwritten from the id column on the
                        // next line.
                        _item = new SleepingApp(_tmpPkgName, _tmpAppName, _tmpVersionCode, _tmpApkLength, _tmpInstallDate, _tmpIconPath, _tmpIsSleeping, 0);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    // A table with no sleeping rows gives an empty list, not null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query once the Callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column maps to a plain string, long or int, so no type converters are required.
        return Collections.emptyList();
    }
}
