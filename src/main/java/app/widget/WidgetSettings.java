/*
 * Holds one widget's configuration as a plain mutable object and moves it between WidgetMaster
 * rows and memory through WidgetContentProvider. Three methods (getByWidgetId, getById and
 * deleteByWidgetId) query with the projection WidgetDbHelper.COLUMNS and copy every column into
 * the fields by name. The same column-to-field mapping therefore appears three times and must be
 * changed in all three together. Lookups by widget id use a bound selection argument, while
 * getById and updateById address one row by appending its _id to the content URI. Writes take a
 * ContentValues built by the caller rather than one derived from these fields.
 */
package app.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draletro.simpleclockwidget.data.WidgetContentProvider;

import java.util.ArrayList;

public final class WidgetSettings {


    /**
     * Stays -1 until filled from the _id column, so -1 marks an object that was not loaded from
     * the table.
     */
    public int rowId = -1;
    /**
     * description and flag start empty, but readers overwrite them with getString, which returns
     * null for a NULL column, so loaded objects may hold null.
     */
    public String description = "";

    public String flag = "";
    /**
     * Stays -1 until read from the widgetId column.
     */
    public int widgetId = -1;
    public String imageName;
    public String imagePath;
    public String albumName;
    /**
     * Frame settings come in three groups, each read from its own enabled, radious, color and
     * width columns.
     */
    public int frame1Enabled;
    public int frame1Radious;
    public int frame1Color;
    public int frame2Enabled;
    public int frame2Radious;
    public int frame2Color;
    public int frame3Enabled;
    public int frame3Radious;
    public int frame1Width;
    public int frame2Width;
    public int frame3Width;
    public int frame3Color;
    public String textItself;
    public int textColor;
    public int shadowColor;
    public int backColor;
    public int fontIndex;
    public int shadowX;
    public int shadowY;
    public int shadowRadious;
    public int alignment;
    public int gravity;
    /**
     * bold, backTransparent, noAction, shadowEnabled and strokeEnabled are read from the columns
     * isBold, isBackTransparent, isNoAction, isShadowEnable and isStrokeEnable, whose names differ
     * from the fields.
     */
    public int bold;
    public int backTransparent;
    /**
     * Read from the column named textsize.
     */
    public int textSize;
    public String actionOnClick;
    public int noAction;
    public int shadowEnabled;
    public int strokeEnabled;
    public int strokeColor;
    /**
     * Read with getLong from the createdon column, which the table declares as DATE.
     */
    public long createdOn;


    /**
     * Returns null when the provider finds no row for widgetId. When several rows share the id,
     * only the first row the cursor yields is used, since no sort order is given.
     */
    public static WidgetSettings getByWidgetId(Context mContext, int widgetId) {
        // The id is bound as a string argument for the ? placeholder instead of being concatenated
        // into the SQL.
        String id = String.valueOf(widgetId);
        WidgetSettings mSettings = null;
        Cursor cursor = mContext.getContentResolver().query(WidgetContentProvider.CONTENT_URI,
                WidgetDbHelper.COLUMNS, "widgetId = ? ", new String[]{id}, null);
        // getCount confirms at least one row before moveToFirst, so the field copies below read a
        // valid position.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            mSettings = new WidgetSettings();
            // getColumnIndex returns -1 for a name missing from the projection, so every name read
            // here must appear in WidgetDbHelper.COLUMNS.
            mSettings.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            mSettings.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
            mSettings.widgetId = cursor.getInt(cursor.getColumnIndex("widgetId"));
            mSettings.description = cursor.getString(cursor.getColumnIndex("description"));
            mSettings.flag = cursor.getString(cursor.getColumnIndex("flag"));

            mSettings.albumName = cursor.getString(cursor.getColumnIndex("albumName"));

            mSettings.frame1Radious = cursor.getInt(cursor.getColumnIndex("frame1Radious"));
            mSettings.frame1Color = cursor.getInt(cursor.getColumnIndex("frame1Color"));
            mSettings.frame1Enabled = cursor.getInt(cursor.getColumnIndex("frame1Enabled"));

            mSettings.frame2Radious= cursor.getInt(cursor.getColumnIndex("frame2Radious"));
            mSettings.frame2Color = cursor.getInt(cursor.getColumnIndex("frame2Color"));
            mSettings.frame2Enabled = cursor.getInt(cursor.getColumnIndex("frame2Enabled"));

            mSettings.frame3Radious= cursor.getInt(cursor.getColumnIndex("frame3Radious"));
            mSettings.frame3Color = cursor.getInt(cursor.getColumnIndex("frame3Color"));
            mSettings.frame3Enabled = cursor.getInt(cursor.getColumnIndex("frame3Enabled"));

            mSettings.frame1Width = cursor.getInt(cursor.getColumnIndex("frame1Width"));
            mSettings.frame2Width = cursor.getInt(cursor.getColumnIndex("frame2Width"));
            mSettings.frame3Width = cursor.getInt(cursor.getColumnIndex("frame3Width"));


            mSettings.imageName = cursor.getString(cursor.getColumnIndex("imageName"));
            mSettings.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));

            cursor.getString(cursor.getColumnIndex("albumUrl"));

            mSettings.actionOnClick = cursor.getString(cursor.getColumnIndex("actionOnClick"));


            mSettings.shadowRadious = cursor.getInt(cursor.getColumnIndex("shadowRadious"));
            mSettings.alignment = cursor.getInt(cursor.getColumnIndex("alignment"));
            mSettings.backColor = cursor.getInt(cursor.getColumnIndex("backColor"));
            mSettings.textColor = cursor.getInt(cursor.getColumnIndex("textColor"));

            mSettings.fontIndex = cursor.getInt(cursor.getColumnIndex("fontIndex"));
            mSettings.gravity = cursor.getInt(cursor.getColumnIndex("gravity"));
            mSettings.backTransparent = cursor.getInt(cursor.getColumnIndex("isBackTransparent"));
            mSettings.bold = cursor.getInt(cursor.getColumnIndex("isBold"));
            mSettings.noAction = cursor.getInt(cursor.getColumnIndex("isNoAction"));
            mSettings.textItself= cursor.getString(cursor.getColumnIndex("textItself"));
            mSettings.shadowColor = cursor.getInt(cursor.getColumnIndex("shadowColor"));
            mSettings.shadowX = cursor.getInt(cursor.getColumnIndex("shadowX"));
            mSettings.shadowY = cursor.getInt(cursor.getColumnIndex("shadowY"));
            mSettings.textSize = cursor.getInt(cursor.getColumnIndex("textsize"));
            mSettings.shadowEnabled = cursor.getInt(cursor.getColumnIndex("isShadowEnable"));
            mSettings.strokeEnabled = cursor.getInt(cursor.getColumnIndex("isStrokeEnable"));
            mSettings.strokeColor = cursor.getInt(cursor.getColumnIndex("strokeColor"));
        }

        // The cursor is released here in both the found and not-found cases before the result is
        // returned.
        cursor.close();
        return mSettings;

    }

    /**
     * Removes every row stored for widgetId. It first reads all of them into memory ordered by _id
     * descending, then closes the cursor, and only then deletes each row by its _id. This means
     * nothing is deleted while the cursor over those rows is open. With rows 9 and 5 for the
     * widget, it deletes _id=9 and then _id=5; with no rows, it deletes nothing.
     */
    public static void deleteByWidgetId(Context mContext, int widgetId) {
        ArrayList<WidgetSettings> widgetsToDelete = new ArrayList<>();

        // Uses the same bound-argument selection as getByWidgetId.
        String selection = "widgetId = ? ";
        String[] selectionArgs = new String[]{String.valueOf(widgetId)};
        String sortOrder = "_id DESC ";

        Cursor cursor = mContext.getContentResolver().query(WidgetContentProvider.CONTENT_URI,
                WidgetDbHelper.COLUMNS, selection, selectionArgs, sortOrder);

        // moveToFirst is checked too, so the do-while body starts on a valid row and ends when
        // moveToNext returns false after the last row.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                WidgetSettings widget = new WidgetSettings();
                // Each row is copied in full with the same mapping as the other readers, though
                // only rowId is used by the deletes below.
                widget.rowId = cursor.getInt(cursor.getColumnIndex("_id"));

                widget.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
                widget.widgetId = cursor.getInt(cursor.getColumnIndex("widgetId"));
                widget.description = cursor.getString(cursor.getColumnIndex("description"));
                widget.flag = cursor.getString(cursor.getColumnIndex("flag"));

                widget.albumName = cursor.getString(cursor.getColumnIndex("albumName"));

                widget.frame1Radious = cursor.getInt(cursor.getColumnIndex("frame1Radious"));
                widget.frame1Color = cursor.getInt(cursor.getColumnIndex("frame1Color"));
                widget.frame1Enabled = cursor.getInt(cursor.getColumnIndex("frame1Enabled"));

                widget.frame2Radious= cursor.getInt(cursor.getColumnIndex("frame2Radious"));
                widget.frame2Color = cursor.getInt(cursor.getColumnIndex("frame2Color"));
                widget.frame2Enabled = cursor.getInt(cursor.getColumnIndex("frame2Enabled"));

                widget.frame3Radious= cursor.getInt(cursor.getColumnIndex("frame3Radious"));
                widget.frame3Color = cursor.getInt(cursor.getColumnIndex("frame3Color"));
                widget.frame3Enabled = cursor.getInt(cursor.getColumnIndex("frame3Enabled"));

                widget.frame1Width = cursor.getInt(cursor.getColumnIndex("frame1Width"));
                widget.frame2Width = cursor.getInt(cursor.getColumnIndex("frame2Width"));
                widget.frame3Width = cursor.getInt(cursor.getColumnIndex("frame3Width"));

                widget.imageName = cursor.getString(cursor.getColumnIndex("imageName"));
                widget.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));

                cursor.getString(cursor.getColumnIndex("albumUrl"));

                widget.actionOnClick = cursor.getString(cursor.getColumnIndex("actionOnClick"));


                widget.shadowRadious = cursor.getInt(cursor.getColumnIndex("shadowRadious"));
                widget.alignment = cursor.getInt(cursor.getColumnIndex("alignment"));
                widget.backColor = cursor.getInt(cursor.getColumnIndex("backColor"));
                widget.textColor = cursor.getInt(cursor.getColumnIndex("textColor"));

                widget.fontIndex = cursor.getInt(cursor.getColumnIndex("fontIndex"));
                widget.gravity = cursor.getInt(cursor.getColumnIndex("gravity"));
                widget.backTransparent = cursor.getInt(cursor.getColumnIndex("isBackTransparent"));
                widget.bold = cursor.getInt(cursor.getColumnIndex("isBold"));
                widget.noAction = cursor.getInt(cursor.getColumnIndex("isNoAction"));
                widget.textItself= cursor.getString(cursor.getColumnIndex("textItself"));
                widget.shadowColor = cursor.getInt(cursor.getColumnIndex("shadowColor"));
                widget.shadowX = cursor.getInt(cursor.getColumnIndex("shadowX"));
                widget.shadowY = cursor.getInt(cursor.getColumnIndex("shadowY"));
                widget.textSize = cursor.getInt(cursor.getColumnIndex("textsize"));
                widget.shadowEnabled = cursor.getInt(cursor.getColumnIndex("isShadowEnable"));
                widget.strokeEnabled = cursor.getInt(cursor.getColumnIndex("isStrokeEnable"));
                widget.strokeColor = cursor.getInt(cursor.getColumnIndex("strokeColor"));

                widgetsToDelete.add(widget);
            } while (cursor.moveToNext());
        }
        // Closed once every row has been copied and before any delete is sent.
        if (cursor != null) {
            cursor.close();
        }

        for (WidgetSettings widgetToDelete : widgetsToDelete) {
            // rowId comes from an integer column, so the clause is a plain number such as _id=9,
            // and one delete call is sent per row.
            String where = "_id" + "=" + widgetToDelete.rowId;
            mContext.getContentResolver().delete(WidgetContentProvider.CONTENT_URI,
                    where, null);
        }
    }



    /**
     * Returns the row whose _id equals rowId, or null when the query yields no rows. No selection
     * is passed, so the row is chosen only through the URI.
     */
    public static WidgetSettings getById(Context mContext, int rowId) {
        WidgetSettings mSettings = null;
        String[] cls = WidgetDbHelper.COLUMNS;
        // Appends the id as a path segment, giving CONTENT_URI/7 for rowId 7, the content-URI form
        // for a single row.
        Uri uri = Uri.parse(WidgetContentProvider.CONTENT_URI + "/" + rowId);

        Cursor cursor = mContext.getContentResolver().query(uri, cls, null, null, null);
        // When rows come back, only the first is read, using the same column mapping as
        // getByWidgetId.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            mSettings = new WidgetSettings();
            mSettings.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            mSettings.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
            mSettings.widgetId = cursor.getInt(cursor.getColumnIndex("widgetId"));
            mSettings.description = cursor.getString(cursor.getColumnIndex("description"));
            mSettings.flag = cursor.getString(cursor.getColumnIndex("flag"));

            mSettings.albumName = cursor.getString(cursor.getColumnIndex("albumName"));

            mSettings.frame1Radious = cursor.getInt(cursor.getColumnIndex("frame1Radious"));
            mSettings.frame1Color = cursor.getInt(cursor.getColumnIndex("frame1Color"));
            mSettings.frame1Enabled = cursor.getInt(cursor.getColumnIndex("frame1Enabled"));

            mSettings.frame2Radious= cursor.getInt(cursor.getColumnIndex("frame2Radious"));
            mSettings.frame2Color = cursor.getInt(cursor.getColumnIndex("frame2Color"));
            mSettings.frame2Enabled = cursor.getInt(cursor.getColumnIndex("frame2Enabled"));

            mSettings.frame3Radious= cursor.getInt(cursor.getColumnIndex("frame3Radious"));
            mSettings.frame3Color = cursor.getInt(cursor.getColumnIndex("frame3Color"));
            mSettings.frame3Enabled = cursor.getInt(cursor.getColumnIndex("frame3Enabled"));

            mSettings.frame1Width = cursor.getInt(cursor.getColumnIndex("frame1Width"));
            mSettings.frame2Width = cursor.getInt(cursor.getColumnIndex("frame2Width"));
            mSettings.frame3Width = cursor.getInt(cursor.getColumnIndex("frame3Width"));

            mSettings.imageName = cursor.getString(cursor.getColumnIndex("imageName"));
            mSettings.imagePath = cursor.getString(cursor.getColumnIndex("imagePath"));

            cursor.getString(cursor.getColumnIndex("albumUrl"));

            mSettings.actionOnClick = cursor.getString(cursor.getColumnIndex("actionOnClick"));


            mSettings.shadowRadious = cursor.getInt(cursor.getColumnIndex("shadowRadious"));
            mSettings.alignment = cursor.getInt(cursor.getColumnIndex("alignment"));
            mSettings.backColor = cursor.getInt(cursor.getColumnIndex("backColor"));
            mSettings.textColor = cursor.getInt(cursor.getColumnIndex("textColor"));

            mSettings.fontIndex = cursor.getInt(cursor.getColumnIndex("fontIndex"));
            mSettings.gravity = cursor.getInt(cursor.getColumnIndex("gravity"));
            mSettings.backTransparent = cursor.getInt(cursor.getColumnIndex("isBackTransparent"));
            mSettings.bold = cursor.getInt(cursor.getColumnIndex("isBold"));
            mSettings.noAction = cursor.getInt(cursor.getColumnIndex("isNoAction"));
            mSettings.textItself= cursor.getString(cursor.getColumnIndex("textItself"));
            mSettings.shadowColor = cursor.getInt(cursor.getColumnIndex("shadowColor"));
            mSettings.shadowX = cursor.getInt(cursor.getColumnIndex("shadowX"));
            mSettings.shadowY = cursor.getInt(cursor.getColumnIndex("shadowY"));
            mSettings.textSize = cursor.getInt(cursor.getColumnIndex("textsize"));
            mSettings.shadowEnabled = cursor.getInt(cursor.getColumnIndex("isShadowEnable"));
            mSettings.strokeEnabled = cursor.getInt(cursor.getColumnIndex("isStrokeEnable"));
            mSettings.strokeColor = cursor.getInt(cursor.getColumnIndex("strokeColor"));

        }
        cursor.close();
        return mSettings;
    }


    /**
     * Sends the caller's contentValues to the row addressed as CONTENT_URI/rowId, the same form
     * getById uses, with no selection. The keys must be the table's column names, such as textsize
     * or isBold, not the field names of this class.
     */
    public static void updateById(ContentValues contentValues,int rowId, Context context ) {
        Uri uri = Uri.parse(WidgetContentProvider.CONTENT_URI + "/" + rowId);
        context.getContentResolver().update(uri, contentValues, null, null);
    }
}
