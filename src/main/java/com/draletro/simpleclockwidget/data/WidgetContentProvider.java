/*
 * Content provider over the WidgetMaster table of the database opened through WidgetDbHelper.
 * query, update and delete turn their URI into a WHERE clause with where and whereArgs. The
 * collection URI passes the caller's filter through, while the item URI filters on _id alone.
 * insert writes whatever values it gets and returns the new row's item URI.
 */
package com.draletro.simpleclockwidget.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.widget.WidgetDbHelper;

/**
 * Every read and write of the WidgetMaster rows. CONTENT_URI takes the caller's selection;
 * CONTENT_URI/<_id> names one row and takes no selection.
 */
public class WidgetContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.draletro.simpleclockwidget.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/widgets");

    private static final String TABLE_WIDGETS = "WidgetMaster";
    private static final int WIDGETS = 1;
    private static final int WIDGET = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "widgets", WIDGETS);
        // The # pattern matches a numeric segment only, so widgets/abc and widgets/x/y match
        // neither pattern.
        MATCHER.addURI(AUTHORITY, "widgets/#", WIDGET);
    }

    private WidgetDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new WidgetDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE_WIDGETS, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is not matched here, so every insert goes to WidgetMaster. SQLiteDatabase.insert
        // returns -1 when the write fails, which gives a URI ending in /-1.
        long rowId = dbHelper.getWritableDatabase().insert(TABLE_WIDGETS, null, values);
        return ContentUris.withAppendedId(CONTENT_URI, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TABLE_WIDGETS, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE_WIDGETS, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Item URIs report a single-row MIME type; all others, unknown ones included, report a
        // directory type.
        return (MATCHER.match(uri) == WIDGET ? "vnd.android.cursor.item" : "vnd.android.cursor.dir")
                + "/vnd.com.draletro.simpleclockwidget.widget";
    }

    private static String where(Uri uri, String selection) {
        // For .../widgets/5 this gives "_id = ?", and whereArgs supplies "5". An unknown URI
        // throws here, before the query, update or delete runs.
        switch (MATCHER.match(uri)) {
            case WIDGETS:
                return selection;
            case WIDGET:
                return "_id = ?";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        // The URI is matched again so that the argument list always pairs with the clause that
        // where returned.
        return MATCHER.match(uri) == WIDGET ? new String[]{uri.getLastPathSegment()} : selectionArgs;
    }
}
