/*
 * Exposes one SQLite table of search hits, each a name and a path, through the content provider
 * interface. onCreate builds the helper and opens a writable connection that delete, insert and
 * query then reuse, so those calls rely on onCreate having run first. Insert and delete post
 * change notifications, and query registers its cursor on the query URI so observers of that URI
 * can requery. Update changes nothing and reports zero rows.
 */
package com.evdadex.share.search;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SearchResultsProvider extends ContentProvider
{

	/* Search results database */
	public static final class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(final Context context)
		{
			// Database file name and schema version 1; raising the version makes the platform call
			// onUpgrade on existing installs.
			super(context, "phoneshare_search.db", null, 1);
		}

		@Override
		public final void onCreate(final SQLiteDatabase db)
		{
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public final void onUpgrade(final SQLiteDatabase db,
				final int oldVersion, final int newVersion)
		{
			// Upgrading does not migrate: every stored result is dropped and the table is rebuilt
			// empty.
			db.execSQL("DROP TABLE IF EXISTS search_results");
			onCreate(db);
		}
	}

	/* Column names and Table creation constant */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "NAME";
	public static final String KEY_FULL_PATH = "PATH";

	public static final String TABLE_NAME = "search_results";

	/**
	 * Expands to "CREATE TABLE search_results (_id integer primary key autoincrement, NAME text
	 * not null, PATH text not null);", so every insert must supply both NAME and PATH or it fails.
	 */
	public static final String CREATE_TABLE = String.format(
			"CREATE TABLE %s (%s integer primary key autoincrement, %s text not null, %s text not null);",
			TABLE_NAME, KEY_ROWID, KEY_NAME, KEY_FULL_PATH);

	/* Content URI */
	public static final Uri CONTENT_URI = Uri
			.parse("content://phoneshare.search");

	/* Database connection */
	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;

	/* Deletes a list of search results */
	@Override
	public final int delete(final Uri uri, final String selection,
			final String[] selectionArgs)
	{
		int count = 0;
		// A null selection deletes every row; the count is whatever SQLite reports as removed.
		count = database.delete(TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/* Gets the mime type */
	@Override
	public final String getType(final Uri uri)
	{
		return "vnd.android.cursor.item/vnd.openintents.search_result";
	}

	/* Inserts a row into the search result set */
	@Override
	public final Uri insert(final Uri uri, final ContentValues values)
	{
		// SQLite returns -1 when the insert fails, and autoincrement ids start at 1, so a positive
		// row id means success.
		final long row = database.insert(TABLE_NAME, "", values);
		if (row > 0)
		{
			final Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, row);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	/* Creates the helper and opens the database */
	@Override
	public final boolean onCreate()
	{
		dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		// dbHelper was just assigned by new, so this returns true; a database that cannot be
		// opened makes getWritableDatabase throw before this line.
		return (dbHelper != null);
	}

	/* Queries the result set */
	@Override
	public final Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder)
	{
		final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);
		// A null or empty sort order falls back to ordering by _id, which is insertion order.
		final String orderBy = ((sortOrder == null) || sortOrder.isEmpty()) ? KEY_ROWID
				: sortOrder;
		final Cursor c = builder.query(database, projection, selection,
				selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/* Updates are not supported */
	@Override
	public final int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs)
	{
		// Arguments are ignored and no row is ever modified.
		return 0;
	}

}
