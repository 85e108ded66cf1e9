/*
 * Defines and creates the SQLite table WidgetMaster in the WidgetsDB database; each row stores one
 * widget's full configuration of frame, text, shadow, stroke, font and tap-action settings.
 * SQLiteOpenHelper opens the file on first use and calls onCreate only when the database does not
 * yet exist, so the CREATE statement runs once per install. COLUMNS is the public projection that
 * WidgetSettings passes to its content-provider queries. The KEY_ constants are used only to build
 * the table here.
 */
package app.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WidgetDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file, and a
     * higher value makes it call onUpgrade. A schema change therefore needs a bump here plus
     * upgrade steps there, because onCreate does not run again for an existing file.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "WidgetsDB";

    private static final String TABLE_WIDGETS = "WidgetMaster";


    /**
     * Holds the same 39 column names as the CREATE statement, in a different order. Readers look
     * up each column by name, so order here is irrelevant. A column added to the table must also
     * be added here, or getColumnIndex will not find it.
     */
    public static final String[] COLUMNS = {
            "_id", "widgetId", "description", "flag", "createdon", "imagePath", "albumName", "albumUrl",
            "imageName", "frame1Enabled", "frame1Radious", "frame1Color", "frame2Enabled",
            "frame2Radious", "frame2Color", "frame3Enabled", "frame3Radious", "frame3Color",
            "frame1Width", "frame2Width", "frame3Width", "textItself", "textColor", "shadowColor",
            "backColor", "fontIndex", "shadowX", "shadowY", "shadowRadious", "alignment",
            "gravity", "isBold", "isBackTransparent", "textsize", "actionOnClick", "isNoAction",
            "isShadowEnable", "isStrokeEnable", "strokeColor"
    };

    /**
     * Each KEY_ value must match its COLUMNS entry and the names WidgetSettings reads exactly,
     * including spellings such as frame1Radious and textsize.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_WIDGET_ID = "widgetId";
    private static final String KEY_DESC = "description";
    private static final String KEY_IMAGE_PATH = "imagePath";
    private static final String KEY_ACTION_ON_CLICK = "actionOnClick";
    private static final String KEY_ALBUM_NAME = "albumName";
    private static final String KEY_ALBUM_URL = "albumUrl";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_IMAGE_NAME = "imageName";
    private static final String KEY_CREATED_ON = "createdon";
    /**
     * Enabled and is-flags are stored as INTEGER; WidgetCardAdapter treats frame1Enabled as set
     * only when it equals 1.
     */
    private static final String KEY_FRAME1_ENABLED = "frame1Enabled";
    private static final String KEY_FRAME1_RADIOUS = "frame1Radious";
    private static final String KEY_FRAME1_COLOR = "frame1Color";
    private static final String KEY_FRAME2_ENABLED = "frame2Enabled";
    private static final String KEY_FRAME2_RADIOUS = "frame2Radious";
    private static final String KEY_FRAME2_COLOR = "frame2Color";
    private static final String KEY_FRAME3_ENABLED = "frame3Enabled";
    private static final String KEY_FRAME3_RADIOUS = "frame3Radious";
    private static final String KEY_FRAME3_COLOR = "frame3Color";
    private static final String KEY_FRAME1_WIDTH = "frame1Width";
    private static final String KEY_FRAME2_WIDTH = "frame2Width";
    private static final String KEY_FRAME3_WIDTH = "frame3Width";

    //Text Settings
    private static final String KEY_TEXT_ITSELF= "textItself";
    private static final String KEY_TEXT_COLOR= "textColor";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_BACK_COLOR = "backColor";
    private static final String KEY_TEXT_FONT_INDEX = "fontIndex";
    private static final String KEY_SHADOW_X= "shadowX";
    private static final String KEY_SHADOW_Y = "shadowY";
    private static final String KEY_SHADOW_RADIOUS = "shadowRadious";
    private static final String KEY_ALIGNMENT= "alignment";
    private static final String KEY_GRAVITY = "gravity";
    private static final String KEY_IS_BOLD= "isBold";
    private static final String KEY_IS_BACK_TRANSPARENT = "isBackTransparent";
    private static final String KEY_TEXT_SIZE= "textsize";


    private static final String KEY_NO_ACTION= "isNoAction";
    private static final String KEY_IS_SHADOW_ENABLED= "isShadowEnable";
    private static final String KEY_IS_STROKE_ENABLED= "isStrokeEnable";
    private static final String KEY_STROKE_COLOR= "strokeColor";


    /**
     * Passing null for the cursor factory gives the default SQLite cursors. The database file is
     * not opened or created until a readable or writable database is first requested.
     */
    public WidgetDbHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // without an _id gets the next free id; getById and updateById address rows by this value.
        // The createdon column is declared DATE, which gets numeric affinity in SQLite and is read
        // back with getLong.
        String CREATE_WIDGETS_TABLE = "CREATE TABLE " + TABLE_WIDGETS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_ALBUM_NAME + " TEXT,"
                + KEY_WIDGET_ID + " INTEGER,"
                + KEY_IMAGE_PATH + " TEXT,"
                + KEY_ALBUM_URL + " TEXT,"
                + KEY_IMAGE_NAME + " TEXT,"

                + KEY_FRAME1_ENABLED + " INTEGER,"
                + KEY_FRAME1_RADIOUS + " INTEGER,"
                + KEY_FRAME1_COLOR + " INTEGER,"


                + KEY_FRAME2_ENABLED + " INTEGER,"
                + KEY_FRAME2_RADIOUS + " INTEGER,"
                + KEY_FRAME2_COLOR + " INTEGER,"


                + KEY_FRAME3_ENABLED + " INTEGER,"
                + KEY_FRAME3_RADIOUS + " INTEGER,"

                + KEY_FRAME1_WIDTH + " INTEGER,"
                + KEY_FRAME2_WIDTH + " INTEGER,"
                + KEY_FRAME3_WIDTH + " INTEGER,"

                + KEY_FRAME3_COLOR + " INTEGER,"

                + KEY_DESC + " TEXT,"

                + KEY_TEXT_COLOR+ " INTEGER,"
                + KEY_SHADOW_COLOR+ " INTEGER,"
                + KEY_BACK_COLOR+ " INTEGER,"
                + KEY_TEXT_FONT_INDEX+ " INTEGER,"
                + KEY_SHADOW_X+ " INTEGER,"
                + KEY_SHADOW_Y + " INTEGER,"
                + KEY_SHADOW_RADIOUS + " INTEGER,"
                + KEY_ALIGNMENT + " INTEGER,"
                + KEY_GRAVITY + " INTEGER,"
                + KEY_IS_BOLD + " INTEGER,"
                + KEY_IS_BACK_TRANSPARENT + " INTEGER,"
                + KEY_TEXT_SIZE + " INTEGER,"

                + KEY_ACTION_ON_CLICK + " TEXT,"

                + KEY_TEXT_ITSELF + " TEXT,"
                + KEY_NO_ACTION + " INTEGER,"

                + KEY_IS_STROKE_ENABLED+ " INTEGER,"
                + KEY_IS_SHADOW_ENABLED+ " INTEGER,"
                + KEY_STROKE_COLOR+ " INTEGER,"

                + KEY_CREATED_ON + " DATE,"
                + KEY_FLAG + " TEXT" + ")";


        // SQLiteOpenHelper runs onCreate inside a transaction and records version 1 only after it
        // returns, so a failure here leaves the database uncreated.
        db.execSQL(CREATE_WIDGETS_TABLE);
    }

    /**
     * Called only when DATABASE_VERSION exceeds the version stored in the file; it is never
     * reached on a fresh install.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }



}
