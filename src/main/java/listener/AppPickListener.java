/*
 * Click handler shared by every row of the tap-action chooser dialog. Each entry in apps is
 * noAction, widgetSetting or a package name. Only that one column is written, through
 * WidgetSettings. The home-screen widget later reads it in getTapIntent.
 */
package listener;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.widget.WidgetSettings;

import com.draletro.simpleclockwidget.R;
import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;

import java.util.List;

import widget.settings.TextSettingsFragment;
import widget.settings.ViewUtils;

/**
 * The tap-action chooser's rows: the tapped entry (its position is the row's tag) is stored as the
 * row's actionOnClick and its icon shown on the page; then the chooser closes and the preview is
 * redrawn.
 */
public final class AppPickListener implements View.OnClickListener {

    public final TextSettingsFragment page;
    public final List apps;
    public final FragmentActivity activity;
    public final Dialog dialog;

    public AppPickListener(TextSettingsFragment page, List apps, FragmentActivity activity, Dialog dialog) {
        this.page = page;
        this.apps = apps;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View row) {
        // apps must hold Strings, and the tag must be an Integer position inside it.
        String action = (String) apps.get((Integer) row.getTag());
        // values is the page's shared ContentValues. Clearing it first keeps columns from earlier
        // edits out of this update.
        page.values.clear();
        page.values.put("actionOnClick", action);
        WidgetSettings.updateById(page.values, page.rowId, activity);

        Drawable icon;
        if (action.equalsIgnoreCase("noAction")) {
            icon = activity.getResources().getDrawable(R.drawable.icn_no_action);
        } else if (action.equalsIgnoreCase("widgetSetting")) {
            icon = activity.getResources().getDrawable(R.drawable.icn_widget_setting);
        } else {
            // A package that is no longer installed shows the system default icon.
            icon = ViewUtils.getAppIcon(activity, action);
        }
        page.actionIcon.setImageDrawable(icon);

        dialog.dismiss();
        ((TextWidgetConfigureActivity) activity).updatePreview();
    }
}
