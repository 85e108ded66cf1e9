/*
 * Shows one card per stored widget configuration in a RecyclerView. Each card's title is "Widget:
 * " plus the widget id. Its detail line is text from ViewUtils.getDisplayText, drawn in the
 * widget's chosen font. That font is loaded from an app asset whose name comes from the arrayFonts
 * string array. The card's root view is tagged with the widget id rather than the position, so a
 * click handler can identify the widget without looking it up in items.
 */
package app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import recycler.ItemHolder;
import recycler.ItemAdapter;

import com.draletro.simpleclockwidget.R;

import common.WidgetClickListener;

import java.util.List;

import widget.settings.ViewUtils;

public final class WidgetCardAdapter extends ItemAdapter {

    public final List items;
    public final int itemCount;
    public final View.OnClickListener clickListener;
    public final Context context;

    public WidgetCardAdapter(int widgetCount, Context ctx, WidgetClickListener listener, List widgets) {
        this.items = widgets;
        this.itemCount = widgetCount;
        clickListener = listener;
        context = ctx;
        // Font names are read once here; onBindViewHolder maps each widget's fontIndex into this
        // array.
        fontNames = context.getResources().getStringArray(R.array.arrayFonts);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public ItemHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_card, parent, false);
        return new WidgetCardViewHolder(view, clickListener);
    }


    public final String[] fontNames;
    public Typeface typeFaceBody;
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        WidgetCardViewHolder cardHolder = (WidgetCardViewHolder) holder;
        // fontIndex must lie within fontNames. Index 0, for example, loads the first array entry
        // with ".ttf" appended from the assets folder.
        int fontIndex = ((WidgetSettings) items.get(position)).fontIndex;
        String fontFile = fontNames[fontIndex] + ".ttf";
        // A new Typeface is built from assets on every bind and stored in typeFaceBody, so that
        // field holds the font of the most recently bound card.
        typeFaceBody = Typeface.createFromAsset(context.getAssets(), fontFile);
        WidgetSettings widget = (WidgetSettings) items.get(position);

        // For widgetId 42 the title reads "Widget: 42".
        String headerText = "Widget: " + widget.widgetId;
        cardHolder.titleView.setText(headerText);
        // frame1Enabled equal to 1 puts the clock text over more than one line.
        boolean isMultiLine = widget.frame1Enabled == 1;
        String detailText = ViewUtils.getDisplayText(widget.frame1Width, isMultiLine);

        cardHolder.detailView.setText(detailText);
        cardHolder.detailView.setTypeface(typeFaceBody);
        // The tag is the widget id, not the adapter position, so it stays meaningful however the
        // list is ordered.
        cardHolder.itemView.setTag(widget.widgetId);
        cardHolder.itemView.setOnClickListener(cardHolder.clickListener);

    }




    @Override
    public void onViewRecycled(ItemHolder holder) {

    }
}
