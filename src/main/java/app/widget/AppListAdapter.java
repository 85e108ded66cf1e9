/*
 * Binds a list of package names to app cards in a RecyclerView, letting a user pick an app or one
 * of two built-in entries. Each row gets its label from PackageManager and its icon from
 * ViewUtils, except the sentinel entries "noAction" and "widgetSetting", which get fixed text and
 * drawables. The row count comes from a separate constructor argument rather than from the list.
 * Each card's root view carries its position as a tag, so a click handler can read back which
 * entry was clicked.
 */
package app.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemHolder;
import recycler.ItemAdapter;

import com.draletro.simpleclockwidget.R;

import listener.AppPickListener;

import widget.settings.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends ItemAdapter {

    /**
     * Holds package-name strings, or one of the two sentinel strings that onBindViewHolder checks
     * before any package lookup.
     */
    public final List apps;
    /**
     * Returned as-is by getItemCount. onBindViewHolder indexes apps with positions 0 to
     * itemCount-1, so apps must hold at least this many entries.
     */
    public final int itemCount;
    /**
     * The AppPickListener is stored as a plain OnClickListener, and this one instance is handed to
     * every view holder.
     */
    public final View.OnClickListener clickListener;
    public final Context context;

    public AppListAdapter(int appCount, FragmentActivity ctx, AppPickListener listener, ArrayList packages) {
        this.apps = packages;
        this.itemCount = appCount;
        clickListener = listener;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }




    @Override
    public ItemHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view to the parent
        // itself; the parent is passed only so layout params are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_layout, parent, false);
        return new AppViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AppViewHolder cardHolder = (AppViewHolder) holder;
        String packageName = (String) apps.get(position);
        String appName = "";
        Drawable appIcon;
        // Sentinels are matched ignoring case, so "NOACTION" also takes this branch. For sentinels
        // the second text view shows a description instead of a package name.
        if (packageName.equalsIgnoreCase("noAction")) {
            appName = "No Action";
            packageName = "Disable on tap event";
            appIcon = context.getResources().getDrawable(R.drawable.icn_no_action);
        } else if (packageName.equalsIgnoreCase("widgetSetting")) {
            appName = "Widget Setting";
            packageName = "Update homescreen widget";
            appIcon = context.getResources().getDrawable(R.drawable.icn_widget_setting);
        } else {
            PackageManager packageManager = context.getPackageManager();
            // If the package is not installed, the exception is caught and printed, appName stays
            // empty, and the icon is still requested from ViewUtils.
            try {
                ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
                if (ai != null) {
                    appName = (String) packageManager.getApplicationLabel(ai);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appIcon = ViewUtils.getAppIcon(context, packageName);
        }
        cardHolder.appName.setText(appName);
        cardHolder.packageName.setText(packageName);
        cardHolder.appIcon.setImageDrawable(appIcon);
        // The tag and listener are set on every bind because holders are reused for other
        // positions.
        cardHolder.rowView.setTag(position);
        cardHolder.rowView.setOnClickListener(cardHolder.clickListener);

    }


    /**
     * Nothing is released here; a recycled card keeps its last text and icon until it is bound
     * again.
     */
    @Override
    public void onViewRecycled(ItemHolder holder) {
    }
}
