/*
 * Keeps the title and detail text views of one widget card, looked up once by id. It also holds
 * the click listener that the adapter attaches to the card's root view on each bind.
 */
package app.widget;

import android.view.View;
import android.widget.TextView;

import recycler.ItemHolder;

import com.draletro.simpleclockwidget.R;

public final class WidgetCardViewHolder extends ItemHolder {
    public final TextView titleView;
    public final TextView detailView;
    public final View.OnClickListener clickListener;


    public WidgetCardViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        titleView =  itemView.findViewById(R.id.txtHeader);
        detailView = itemView.findViewById(R.id.txtDetail);
        this.clickListener = listener;
    }
}
