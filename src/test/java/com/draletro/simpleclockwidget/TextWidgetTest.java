/*
 * Tests the home-screen widget: drawing the clock from a stored row, what a tap on it starts,
 * removing a widget, the update service's redraw loop, and the app's start. Each test binds ids to
 * a widget provider through the AppWidgetManager shadow and inserts a settings row through the
 * content provider, then calls the provider's methods directly. The views pushed for an id are
 * read back with getViewFor, and the clock picture is the bitmap in the imgWidget view.
 */
package com.draletro.simpleclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.widget.WidgetSettings;

import com.draletro.simpleclockwidget.data.WidgetContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tasks.WorkRunnable;

/**
 * The home-screen widgets, their upkeep by the service, and the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class TextWidgetTest {

    /**
     * Robolectric gives each test a fresh application, so ids and rows from one test do not reach
     * another.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    /**
     * Binds the id to TextWidget and inserts a row with size 60, a yellow opaque background and
     * the first frame on, so drawing has fixed colours to check against.
     */
    private void place(int widgetId, String actionOnClick, int textColor) {
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(context, TextWidget.class));
        ContentValues row = new ContentValues();
        row.put("widgetId", widgetId);
        row.put("actionOnClick", actionOnClick);
        row.put("textsize", 60);
        row.put("textColor", textColor);
        row.put("backColor", Color.YELLOW);
        row.put("isBackTransparent", 0);
        row.put("frame1Enabled", 1);
        context.getContentResolver().insert(WidgetContentProvider.CONTENT_URI, row);
    }

    /**
     * Reads the bitmap from the views last pushed for the id; it fails if nothing has been pushed
     * yet.
     */
    private Bitmap picture(int widgetId) {
        ImageView view = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.imgWidget);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Clicks the widget's picture and returns the activity that click started, or null if it
     * started none.
     */
    private Intent tap(int widgetId) {
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.imgWidget).performClick();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void widgetDrawsTheClockInItsColours() {
        place(21, "noAction", Color.RED);
        // onUpdate is called directly, as the system would call it for an update.
        new TextWidget().onUpdate(context, manager, new int[]{21});

        Bitmap picture = picture(21);
        // The top-left pixel is expected to be the yellow background.
        assertEquals(Color.YELLOW, picture.getPixel(0, 0));
        boolean textDrawn = false;
        // Scans columns and rows for any red pixel and stops at the first one, which shows the
        // text was drawn in its colour.
        for (int x = 0; x < picture.getWidth() && !textDrawn; x++) {
            for (int y = 0; y < picture.getHeight() && !textDrawn; y++) {
                textDrawn = picture.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(textDrawn);
        // Updating a widget is also expected to start WidgetUpdateService.
        assertEquals(WidgetUpdateService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tapFollowsActionOnClick() {
        ComponentName app = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
        place(22, "noAction", Color.BLACK);
        place(23, "widgetSetting", Color.BLACK);
        place(24, "org.example.notes", Color.BLACK);
        new TextWidget().onUpdate(context, manager, new int[]{22, 23, 24});

        // "noAction" starts nothing, "widgetSetting" opens the settings screen for that id, and a
        // package name opens that app's launcher activity.
        assertNull(tap(22));
        Intent settings = tap(23);
        assertEquals(TextWidgetConfigureActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(23, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(app, tap(24).getComponent());
    }

    @Test
    public void removingAWidgetDeletesItsRow() {
        place(25, "noAction", Color.BLACK);
        // Deletion goes by widget id, so a SmallTextWidget instance clears a row placed under
        // TextWidget.
        new SmallTextWidget().onDeleted(context, new int[]{25});
        assertNull(WidgetSettings.getByWidgetId(context, 25));
    }

    @Test
    public void serviceRedrawsPlacedWidgetsUntilDestroyed() throws InterruptedException {
        place(26, "noAction", Color.BLACK);
        ServiceController<WidgetUpdateService> controller = Robolectric.buildService(WidgetUpdateService.class).create();
        // startCommand is needed for the service to begin its work and to go to the foreground
        // with its notification.
        controller.startCommand(0, 1);
        WidgetUpdateService service = controller.get();
        assertTrue(service.running);
        assertEquals("com.draletro.simpleclockwidget.channelid",
                shadowOf(service).getLastForegroundNotification().getChannelId());
        // The service draws on another thread, so the test waits in 50 ms steps for at most 100
        // steps, about five seconds, for views to be pushed for id 26.
        for (int wait = 0; wait < 100 && shadowOf(manager).getViewFor(26) == null; wait++) {
            Thread.sleep(50);
        }
        assertNotNull(picture(26));

        // Destroying the service is expected to clear the running flag the worker checks.
        controller.destroy();
        assertFalse(service.running);
        // Once the service is destroyed, the worker draws once more and returns.
        new WorkRunnable(service, 8, null).run();
    }

    @Test
    public void appStartRegistersTheServicesChannel() {
        // Robolectric creates the application before each test, so its start has already set the
        // shared preferences and made the notification channel the service uses.
        assertNotNull(mainApp.preferences);
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel("com.draletro.simpleclockwidget.channelid"));
    }
}
