/*
 * Tests the widget settings screen: opening it with or without a widget id, keeping or dropping
 * the widget's stored settings row, and the edits the text and shadow pages make. Each test builds
 * the screen through configure(), which binds the id to TextWidget first, then finds a page
 * fragment, performs clicks or calls its listener methods, and reads the row back from storage.
 * The preview bitmap is read only after the main looper is idled, so redraws queued by an edit
 * have run. Dialogs are found through ShadowDialog or by fragment tag, and started activities
 * through the shadow's queue of started intents.
 */
package com.draletro.simpleclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.WidgetSettings;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import widget.settings.ClockRefreshTask;
import widget.settings.ShadowSettingsFragment;
import widget.settings.TextSettingsFragment;

/**
 * Placing a widget and editing it on the settings screen, and the preview's refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class TextWidgetConfigureActivityTest {

    /**
     * A null id builds the screen without the extra and without binding anything; any other id is
     * bound to TextWidget first, as a home screen would, so the screen sees a real widget.
     */
    private static ActivityController<TextWidgetConfigureActivity> configure(Integer widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextWidgetConfigureActivity.class);
        if (widgetId != null) {
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                    .bindAppWidgetId(widgetId, new ComponentName(RuntimeEnvironment.getApplication(), TextWidget.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
        // setup() runs create, start and resume, so the pages and the preview already exist when
        // the controller is returned.
        return Robolectric.buildActivity(TextWidgetConfigureActivity.class, intent).setup();
    }

    /**
     * Returns the first attached fragment of the given class; failing with an AssertionError keeps
     * a missing page from turning into a null later in the test.
     */
    private static <T extends Fragment> T page(TextWidgetConfigureActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static Bitmap preview(TextWidgetConfigureActivity activity) {
        // Idling runs every pending main-thread task first, so the bitmap read is the one from the
        // latest redraw and not an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
    }

    /**
     * Reads the row fresh from storage by the screen's row id, so assertions see what was saved
     * and not only the in-memory settings.
     */
    private static WidgetSettings row(TextWidgetConfigureActivity activity) {
        return WidgetSettings.getById(activity, activity.settings.rowId);
    }

    @Test
    public void addKeepsTheNewRowAndReturnsTheId() {
        ActivityController<TextWidgetConfigureActivity> controller = configure(11);
        TextWidgetConfigureActivity activity = controller.get();
        // A new row is expected to start with "widgetSetting" as its tap action.
        assertEquals("widgetSetting", row(activity).actionOnClick);
        // Two pages are expected, with the second tab titled "Shadow".
        assertEquals(2, activity.pager.getAdapter().getCount());
        assertEquals("Shadow", activity.tabLayout.getTabAt(1).getText().toString());
        assertNotNull(preview(activity));

        activity.findViewById(R.id.add_button).performClick();
        // Destroying the screen after Add checks that the row survives the close; the leaving test
        // checks the other case.
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertNotNull(WidgetSettings.getByWidgetId(activity, 11));
        assertNotNull(shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(11));

        // Opening the screen again for the same id must reuse the saved row rather than make a
        // second one.
        TextWidgetConfigureActivity reopened = configure(11).get();
        assertEquals(activity.settings.rowId, reopened.settings.rowId);
    }

    @Test
    public void leavingWithoutAddDeletesTheNewRow() {
        ActivityController<TextWidgetConfigureActivity> controller = configure(12);
        // Closing without Add must return RESULT_CANCELED and leave no row for id 12.
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertNull(WidgetSettings.getByWidgetId(controller.get(), 12));

        // A rotation keeps the new row and its edits; leaving afterwards still deletes it.
        controller = configure(17);
        // One increase click makes an edit the row has to keep across the rotation.
        page(controller.get(), TextSettingsFragment.class).getView().findViewById(R.id.imgTextSizeIncrease).performClick();
        int rowId = controller.get().settings.rowId;
        // recreate() destroys and rebuilds the activity as a rotation does, so the new instance
        // must find the same row id and the edited size of 19.
        controller.recreate();
        assertEquals(rowId, controller.get().settings.rowId);
        assertEquals(19, row(controller.get()).textSize);
        controller.pause().stop().destroy();
        assertNull(WidgetSettings.getByWidgetId(controller.get(), 17));
    }

    @Test
    public void noValidIdEndsTheScreenWithNoRow() {
        // As on a device, a screen that finishes in onCreate goes no further.
        TextWidgetConfigureActivity activity = Robolectric.buildActivity(TextWidgetConfigureActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.settings);
        // Id 0 is the default when no id is given; no row must exist for it.
        assertNull(WidgetSettings.getByWidgetId(activity, 0));
    }

    @Test
    public void textPageStoresEachChangeAndRedrawsThePreview() {
        TextWidgetConfigureActivity activity = configure(13).get();
        TextSettingsFragment text = page(activity, TextSettingsFragment.class);
        View view = text.getView();
        Bitmap before = preview(activity);

        // One click moves the size to 19, and the preview is expected to be a new bitmap object
        // after the redraw.
        view.findViewById(R.id.imgTextSizeIncrease).performClick();
        assertEquals(19, row(activity).textSize);
        assertNotSame(before, preview(activity));

        SeekBar seekBar = view.findViewById(R.id.seekbarTextSize);
        // The listener methods are called directly as a drag would call them; the size is expected
        // to be stored when tracking stops.
        text.onProgressChanged(seekBar, 0, true);
        text.onStopTrackingTouch(seekBar);
        // Progress 0 is expected to give size 1, and a decrease click at 1 keeps it at 1, so 1 is
        // the floor.
        assertEquals(1, row(activity).textSize);
        view.findViewById(R.id.imgTextSizeDecrease).performClick();
        assertEquals(1, row(activity).textSize);
        // Progress 100 and then an increase click keep the size at 100, so 100 is the ceiling.
        text.onProgressChanged(seekBar, 100, true);
        text.onStopTrackingTouch(seekBar);
        view.findViewById(R.id.imgTextSizeIncrease).performClick();
        assertEquals(100, row(activity).textSize);

        // The single-line toggle is expected to show "YES" and to store 0 in frame1Enabled.
        view.findViewById(R.id.viewIsSingleLine).performClick();
        assertEquals("YES", ((TextView) view.findViewById(R.id.txtSingleLine)).getText().toString());
        assertEquals(0, row(activity).frame1Enabled);
        view.findViewById(R.id.viewIsTransparent).performClick();
        assertEquals(0, row(activity).backTransparent);

        ((Spinner) view.findViewById(R.id.spinnerFont)).setSelection(1);
        ((Spinner) view.findViewById(R.id.spinnerStyle)).setSelection(3);
        // Spinner selection reaches its listener only after the looper runs; the font pick lands
        // in fontIndex and the style pick in frame1Width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, row(activity).fontIndex);
        assertEquals(3, row(activity).frame1Width);
    }

    @Test
    public void tapActionChooserStoresThePick() {
        // Registers a fake app with a launcher activity so the tap-action chooser has an installed
        // app to list beside its fixed entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName app = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);

        TextWidgetConfigureActivity activity = configure(14).get();
        TextSettingsFragment text = page(activity, TextSettingsFragment.class);
        text.getView().findViewById(R.id.viewActionOnTap).performClick();
        // The chooser is the newest dialog shown after the tap-action row is clicked.
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // Without an explicit measure and layout the RecyclerView creates no child views under
        // Robolectric, and getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first two rows are fixed entries, "No Action" and "Widget Setting", ahead of the
        // installed apps.
        assertEquals("No Action", ((TextView) list.getChildAt(0).findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Widget Setting", ((TextView) list.getChildAt(1).findViewById(R.id.txtAppName)).getText().toString());
        View pick = null;
        // The fake app is found by its package name shown in each row; if it is not listed, pick
        // stays null and the click below fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("org.example.notes".equals(((TextView) list.getChildAt(i).findViewById(R.id.txtPackageName)).getText().toString())) {
                pick = list.getChildAt(i);
            }
        }
        pick.performClick();

        assertEquals("org.example.notes", row(activity).actionOnClick);
        // Picking an entry is expected to store the package name and close the chooser.
        assertTrue(!chooser.isShowing());
        // The dismissed dialog's views are still held, so clicking the first row picks "No Action"
        // and stores "noAction".
        list.getChildAt(0).performClick();
        assertEquals("noAction", row(activity).actionOnClick);
        // Drawable objects differ per load, so the icon is matched by the resource id it was
        // created from.
        assertEquals(shadowOf(activity.getResources().getDrawable(R.drawable.icn_no_action)).getCreatedFromResId(),
                shadowOf(text.actionIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shadowPageStoresItsChanges() {
        TextWidgetConfigureActivity activity = configure(15).get();
        ShadowSettingsFragment shadow = page(activity, ShadowSettingsFragment.class);
        // Turning on the shadow toggle is expected to store 1 in shadowEnabled.
        shadow.getView().findViewById(R.id.viewIsShadowEnabled).performClick();
        assertEquals(1, row(activity).shadowEnabled);
        // setProgress alone does not fire the stop callback, so the test calls onStopTrackingTouch
        // to make the page store the radius of 9.
        shadow.radiusSeekBar.setProgress(9);
        shadow.onStopTrackingTouch(shadow.radiusSeekBar);
        assertEquals(9, row(activity).shadowRadious);
    }

    @Test
    public void pickedColoursReachTheRowAndTheSwatch() {
        TextWidgetConfigureActivity activity = configure(16).get();
        // Each picker is paired by index with the colour chosen for it: text red, background
        // green, shadow blue.
        int[] pickers = {R.id.viewTextColor, R.id.viewBackColor, R.id.viewShadowColor};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < pickers.length; i++) {
            // The first two pickers live on the text page and the third on the shadow page.
            Fragment owner = i < 2 ? page(activity, TextSettingsFragment.class) : page(activity, ShadowSettingsFragment.class);
            owner.getView().findViewById(pickers[i]).performClick();
            // Idling lets the picker's dialog fragment be added, so it can be found by its tag,
            // colorPicker1 to colorPicker3 for i from 0 to 2.
            shadowOf(Looper.getMainLooper()).idle();
            ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag("colorPicker" + (i + 1));
            picker.onColorChanged(colours[i]);
            ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling again lets the chosen colour be delivered and saved before the next picker
            // opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        WidgetSettings row = row(activity);
        assertEquals(Color.RED, row.textColor);
        assertEquals(Color.GREEN, row.backColor);
        assertEquals(Color.BLUE, row.shadowColor);
        // The shadow swatch's background must be a plain colour drawable holding the blue just
        // picked.
        assertEquals(Color.BLUE, ((ColorDrawable) page(activity, ShadowSettingsFragment.class).shadowColorPreview.getBackground()).getColor());
    }

    @Test
    public void menuAndPromotionOpenStorePagesAndDialogs() {
        TextWidgetConfigureActivity activity = configure(17).get();
        // RoboMenuItem stands for the tapped menu entry; each getNextStartedActivity call takes
        // the next started intent off the queue, so each check sees its own intent.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateus));
        assertEquals("market://details?id=com.draletro.simpleclockwidget",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_moreapps));
        assertEquals(activity.getString(R.string.more_apps_uri), shadowOf(activity).getNextStartedActivity().getDataString());
        // The promotion row on the text page is expected to open a store page as well.
        page(activity, TextSettingsFragment.class).getView().findViewById(R.id.viewShowAd).performClick();
        assertEquals("market://details?id=com.draletro.paidappssales",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        // About and License are expected to open dialogs instead of starting activities.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_license));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clockRefreshRedrawsThePreviewFromTheRow() {
        TextWidgetConfigureActivity activity = configure(18).get();
        Bitmap before = preview(activity);
        // The refresh task is run directly on the test thread, and the preview must then be a new
        // bitmap drawn from the stored row.
        new ClockRefreshTask(activity).run();
        assertNotSame(before, preview(activity));
    }
}
