/*
 * Runs the app end to end in Robolectric and prints what a user would see, in the order a launcher
 * and home screen would drive it. It first opens the widget list, then binds widget id 1 to
 * TextWidget and opens the settings screen with the configure intent. It then presses Add, prints
 * the result the screen returns, tears the screen down and prints the views stored for the placed
 * widget. Last, it opens the list again so the two list printouts can be compared. The one
 * AppWidgetManager instance carries the bound id and the widget's views across all the steps.
 */
package com.draletro.simpleclockwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start in Robolectric, its host here (README: mvn -q test -Dtest=AppStart). It does the
 * launcher's and the home screen's part and prints what each screen and the placed widget show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("== Launcher starts WidgetListActivity");
        // setup() drives create, start and resume, so the printed views are the ones the resumed
        // screen shows.
        print(Robolectric.buildActivity(WidgetListActivity.class).setup().get());

        System.out.println("== Home screen places a TextWidget and starts its settings screen");
        // The same application context is used throughout, so the id bound here is the one the
        // settings screen and the list later see.
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = 1;
        // The binding goes through the shadow because the home screen normally does it; without it
        // the settings screen would see no widget behind the id.
        shadowOf(manager).bindAppWidgetId(widgetId,
                new ComponentName(context, TextWidget.class));
        // Mirrors the intent a home screen sends after placing a widget: the configure action, the
        // screen's class and the new widget's id.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, TextWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<TextWidgetConfigureActivity> settings =
                Robolectric.buildActivity(TextWidgetConfigureActivity.class, configure).setup();
        print(settings.get());
        System.out.println("== Add pressed");
        settings.get().findViewById(R.id.add_button).performClick();
        // Reads the result the screen set on Add; the id in the result intent falls back to 0 if
        // the extra is missing.
        System.out.println("result: " + (shadowOf(settings.get()).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", widget id " + shadowOf(settings.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The screen is taken through pause, stop and destroy after Add, as it would be when it
        // closes, so any work done on leaving runs before the widget's views are printed.
        settings.pause().stop().destroy();
        System.out.println("placed widget " + widgetId + " shows:");
        // getViewFor returns the views last pushed for that id; print() returns at once if it is
        // null.
        print(shadowOf(manager).getViewFor(widgetId), "  ");

        System.out.println("== Launcher opens the list again");
        print(Robolectric.buildActivity(WidgetListActivity.class).setup().get());
    }

    /**
     * Prints the screen's class and title, then walks its whole window from the decor view down,
     * two spaces in.
     */
    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Prints each shown view that shows something: text, a picture, or a named control. */
    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with everything under them, so hidden
        // parts of a layout print nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // system and generated ids would have no entry name here, so they print as an empty name.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Empty text views fall through, so a blank label prints only if it has a named id; line
        // breaks are shown as " / " to keep each view on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": "
                    + ((TextView) view).getText().toString().replace("\n", " / "));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable picture = (BitmapDrawable) ((ImageView) view).getDrawable();
            System.out.println(indent + "ImageView " + name + ": picture " + picture.getBitmap().getWidth()
                    + "x" + picture.getBitmap().getHeight());
        } else if (!name.isEmpty() && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + name);
        }
        // Children keep the same indent, so the output is a flat list in layout order rather than
        // a tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
