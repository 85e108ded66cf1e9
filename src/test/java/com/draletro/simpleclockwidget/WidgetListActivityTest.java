/*
 * Tests the launcher screen that lists the placed widgets and opens their settings. place() binds
 * an id to a provider class and inserts a settings row only when a font index is given, so a test
 * can set up widgets with and without rows. open() builds and resumes the screen, then measures
 * and lays out its RecyclerView so cards exist to inspect. The tests check which ids are listed,
 * how the clock text and font show, the help view when the list is empty, and which screen a card
 * opens.
 */
package com.draletro.simpleclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletro.simpleclockwidget.data.WidgetContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher screen lists placed widgets that have a row and opens their settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null font index leaves the widget bound but with no row, which the list is expected to
     * skip.
     */
    private void place(int widgetId, Class<?> provider, Integer fontIndex) {
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(widgetId, new ComponentName(context, provider));
        if (fontIndex != null) {
            ContentValues row = new ContentValues();
            row.put("widgetId", widgetId);
            row.put("fontIndex", fontIndex);
            row.put("frame1Enabled", 1);
            row.put("frame1Width", 0);
            context.getContentResolver().insert(WidgetContentProvider.CONTENT_URI, row);
        }
    }

    /**
     * Measuring and laying out at a 1080 by 1920 size makes the RecyclerView create its child
     * cards, which Robolectric otherwise leaves uncreated.
     */
    private static WidgetListActivity open() {
        WidgetListActivity activity = Robolectric.buildActivity(WidgetListActivity.class).setup().get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void listsEachPlacedWidgetWithARowInItsFont() {
        // Ids 3 and 5 have rows and id 8 does not, so two cards are expected, for 3 and then 5,
        // from both provider classes.
        place(3, TextWidget.class, 0);
        place(5, SmallTextWidget.class, 1);
        place(8, TextWidget.class, null);
        WidgetListActivity activity = open();

        assertEquals(View.GONE, activity.helpView.getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        View first = activity.recyclerView.getChildAt(0);
        View second = activity.recyclerView.getChildAt(1);
        assertEquals("Widget: 3", ((TextView) first.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals("Widget: 5", ((TextView) second.findViewById(R.id.txtHeader)).getText().toString());
        TextView clock = first.findViewById(R.id.txtDetail);
        // The sample clock is expected as hour and minutes, a line break, then AM or PM, for
        // example "9:05" over "AM".
        assertTrue(clock.getText().toString().matches("\\d{1,2}:\\d\\d\n(AM|PM)"));
        // Font indexes 0 and 1 must give the two cards different typefaces.
        assertNotEquals(clock.getTypeface(), ((TextView) second.findViewById(R.id.txtDetail)).getTypeface());
    }

    @Test
    public void showsHelpWhenNoPlacedWidgetHasARow() {
        // With nothing bound, the help view shows and the list is hidden.
        WidgetListActivity none = open();
        assertEquals(View.VISIBLE, none.helpView.getVisibility());
        assertEquals(View.GONE, none.recyclerView.getVisibility());

        // A bound widget with no row still counts as none.
        place(4, TextWidget.class, null);
        WidgetListActivity noRow = open();
        assertEquals(View.VISIBLE, noRow.helpView.getVisibility());
        assertEquals(View.GONE, noRow.recyclerView.getVisibility());

        // The last widget is removed while the list is open.
        place(7, TextWidget.class, 0);
        ActivityController<WidgetListActivity> controller = Robolectric.buildActivity(WidgetListActivity.class).setup();
        assertEquals(View.VISIBLE, controller.get().recyclerView.getVisibility());
        // Binding both ids to another app's provider takes them away from this app, as removing
        // them would.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(4, new ComponentName("org.example.other", "org.example.other.Clock"));
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(7, new ComponentName("org.example.other", "org.example.other.Clock"));
        // Pause then resume makes the open screen load again, and with no widgets left it must
        // switch to the help view.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().helpView.getVisibility());
        assertEquals(View.GONE, controller.get().recyclerView.getVisibility());
    }

    @Test
    public void upArrowGoesBack() {
        WidgetListActivity activity = open();
        // The up arrow is expected to finish the screen and report that it handled the event.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardOpensThatWidgetsSettings() {
        place(6, TextWidget.class, 0);
        WidgetListActivity activity = open();
        // Clicking the card must start the settings screen with that card's widget id, 6 here.
        activity.recyclerView.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextWidgetConfigureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
