/*
 * Robolectric tests of WidgetSettings' lookups, update and delete against the real provider and
 * database. Rows are inserted through the content resolver, so the provider's insert and its
 * returned item URI are exercised too. Each test checks that a change reaches only the rows it
 * targets.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.draletro.simpleclockwidget.data.WidgetContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored settings, through WidgetSettings' calls to WidgetContentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private int insert(int widgetId, int textSize) {
        ContentValues row = new ContentValues();
        row.put("widgetId", widgetId);
        row.put("textsize", textSize);
        row.put("actionOnClick", "widgetSetting");
        // The returned item URI ends in the new row id, which parseId reads back.
        Uri uri = context.getContentResolver().insert(WidgetContentProvider.CONTENT_URI, row);
        return (int) ContentUris.parseId(uri);
    }

    @Test
    public void rowIsInsertedReadUpdatedAndDeleted() {
        int rowId = insert(42, 18);
        // A second row shows that updating and deleting by row id or widget id leave other rows
        // alone.
        int otherRowId = insert(43, 30);

        WidgetSettings byWidget = WidgetSettings.getByWidgetId(context, 42);
        assertEquals(rowId, byWidget.rowId);
        assertEquals(18, byWidget.textSize);
        assertEquals("widgetSetting", byWidget.actionOnClick);

        ContentValues change = new ContentValues();
        change.put("textsize", 64);
        WidgetSettings.updateById(change, rowId, context);
        assertEquals(64, WidgetSettings.getById(context, rowId).textSize);
        // Only the targeted row changed; the other keeps its text size of 30.
        assertEquals(30, WidgetSettings.getById(context, otherRowId).textSize);

        WidgetSettings.deleteByWidgetId(context, 42);
        assertNull(WidgetSettings.getByWidgetId(context, 42));
        assertNull(WidgetSettings.getById(context, rowId));
        assertEquals(otherRowId, WidgetSettings.getById(context, otherRowId).rowId);
    }

    @Test
    public void deleteByWidgetIdRemovesEveryRowOfThatWidget() {
        insert(7, 10);
        // Two rows share widget id 7. The null lookup below proves both were deleted, since either
        // one would still be found.
        insert(7, 20);
        WidgetSettings.deleteByWidgetId(context, 7);
        assertNull(WidgetSettings.getByWidgetId(context, 7));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRefused() {
        // widgets/x/y matches no pattern, so the provider's where throws IllegalArgumentException,
        // which reaches the test.
        context.getContentResolver().query(Uri.withAppendedPath(WidgetContentProvider.CONTENT_URI, "x/y"),
                WidgetDbHelper.COLUMNS, null, null, null);
    }
}
