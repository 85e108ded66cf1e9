/*
 * Spinner adapter for the clock styles. Each entry shows the current time in that style instead of
 * a name, so the user picks by look.
 */
package widget.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Clock style spinner: each style shown as the clock text it gives now.
 */
public final class ClockStyleAdapter extends ArrayAdapter<String> {

    public ClockStyleAdapter(Fragment page, Context context, String[] styles) {
        // styles only sets how many entries there are; asClock replaces every label.
        super(context, android.R.layout.simple_spinner_item, styles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return asClock((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return asClock((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private static TextView asClock(TextView view, int position) {
        // position must be below the four patterns in ViewUtils. The time is read when the row is
        // bound, and the text stays as it is until the row is bound again.
        view.setText(ViewUtils.getDisplayText(position, false));
        return view;
    }
}
