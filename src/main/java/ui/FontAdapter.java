/*
 * Spinner adapter that shows each font label in its own typeface. fontNames and labels are
 * parallel arrays: position p shows labels[p] in the font loaded from fontNames[p]. fontNames must
 * therefore be at least as long as labels.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Font spinner: each label shown in its own font, loaded from assets/<font name>.ttf.
 */
public final class FontAdapter extends ArrayAdapter<String> {

    public final String[] fontNames;

    public FontAdapter(Fragment page, Context context, String[] fontNames, String[] labels) {
        super(context, android.R.layout.simple_spinner_item, labels);
        this.fontNames = fontNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner and its dropdown rows each build their own view, so both paths apply
        // the font.
        return inFont((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inFont((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView inFont(TextView view, int position) {
        // The typeface is loaded from assets anew each time a row is bound.
        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                fontNames[position] + ".ttf"));
        return view;
    }
}
