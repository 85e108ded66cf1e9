/*
 * Item-selected listener shared by the Text page's font and clock style spinners. It tells them
 * apart by which.
 */
package widget.settings;

import android.view.View;
import android.widget.AdapterView;

import app.widget.WidgetSettings;

/**
 * Stores the picked font (which 0, as fontIndex) or clock style (which 1, as frame1Width) and
 * redraws the preview.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final TextSettingsFragment page;
    public final int which;

    public SpinnerSelectListener(TextSettingsFragment page, int which) {
        this.page = page;
        this.which = which;
    }

    /**
     * Spinners also report their initial selection after layout, so this runs once when the page
     * appears and writes back the current value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the page's shared values first means only the one column is written.
        page.values.clear();
        // The position itself is stored, as an index into arrayFonts or into the clock style list.
        page.values.put(which == 0 ? "fontIndex" : "frame1Width", position);
        WidgetSettings.updateById(page.values, page.rowId, page.getActivity());
        page.updatePreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
