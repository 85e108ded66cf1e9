/*
 * Static helpers for the clock widget and its screens. getDisplayText supplies the clock text for
 * the widget, its preview and the style spinner alike. The other helpers wrap small platform
 * calls: colour swatches, app icons, store links and message dialogs.
 */
package widget.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.draletro.simpleclockwidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock text, colour swatches, app icons, store pages and the menu's dialogs.
 */
public final class ViewUtils {

    /**
     * Date patterns of the clock styles, indexed like arrayClockStyle. Each "|" becomes a line
     * break when the text goes over more than one line, else a space.
     */
    private static final String[] CLOCK_STYLES = {
            "h:mm|a", "HH:mm|EEEE", "h:mm a|EEE, d MMM", "HH:mm|d MMMM yyyy"
    };

    /**
     * The current time as clock style `style` shows it.
     */
    public static String getDisplayText(int style, boolean multiLine) {
        // style must be 0 to 3. With an English default locale, style 0 at 14:05 gives 2:05 with
        // PM on a second line in multi-line mode, and 2:05 PM otherwise.
        String pattern = CLOCK_STYLES[style].replace("|", multiLine ? "\n" : " ");
        // A new formatter is built per call. The default locale sets the day and month names and
        // the AM/PM marker.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static void setPreviewColor(ImageView swatch, int color) {
        // The colour, alpha included, fills the swatch view's background.
        swatch.setBackgroundColor(color);
    }

    /**
     * The app's launcher icon, or the system's default icon when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed; the catch below
            // handles it.
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    /**
     * The hidden text field must not bring up the keyboard.
     */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void rateApp(String packageName, Activity activity) {
        // Rating opens the same store page as openAppPage.
        openAppPage(packageName, activity);
    }

    public static void openAppPage(String packageName, Activity activity) {
        // startActivity throws ActivityNotFoundException when no installed app handles market:
        // links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void showMoreApps(Activity activity) {
        // more_apps_uri must hold a URI that some installed app can view.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_uri))));
    }

    public static void showAbout(Activity activity) {
        showMessage(activity, R.string.action_about, R.string.about_text);
    }

    public static void showLicense(Activity activity) {
        showMessage(activity, R.string.action_license, R.string.license_text);
    }

    private static void showMessage(Activity activity, int title, int message) {
        // A null click listener is enough, because the OK button dismisses the dialog on its own.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
