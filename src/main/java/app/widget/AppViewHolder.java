/*
 * Holds the views of one app card: the name and package text views and the icon, found by id in
 * the inflated layout. It also keeps the root view, used as the clickable row, and the listener
 * the adapter attaches while binding.
 */
package app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

import com.draletro.simpleclockwidget.R;

public final class AppViewHolder extends ItemHolder {
    public final TextView appName;
    public final TextView packageName;
    public final ImageView appIcon;
    public final View rowView;
    public final View.OnClickListener clickListener;


    public AppViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        appName = itemView.findViewById(R.id.txtAppName);
        packageName = itemView.findViewById(R.id.txtPackageName);
        appIcon = itemView.findViewById(R.id.imgAppIcon);
        rowView = itemView;
        clickListener = listener;
    }
}
