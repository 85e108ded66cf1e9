/*
 * Shows the colour picker dialog and routes the chosen colour back to the activity that opened it.
 * The caller fills the public fields and then calls show. The dialog reports to this object, which
 * forwards the result to applyColor with the dialog id. That id is pickerId, which is how the
 * activity tells one picker from another.
 */
package colorpicker;

import androidx.fragment.app.FragmentActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Shows the colour picker dialog and hands the picked colour to the activity's
 * applyColor(pickerId, colour). optionEnabled allows a custom colour beside the presets;
 * extraOptionEnabled shows the alpha slider.
 */
public final class ColorPickerLauncher implements ColorPickerDialogListener {

    public int pickerId;
    public boolean optionEnabled;
    public boolean extraOptionEnabled;
    public int color;
    public ColorPickerListener listener;

    public void show(FragmentActivity activity) {
        // The activity must implement ColorPickerListener, or this cast throws ClassCastException.
        listener = (ColorPickerListener) activity;
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogId(pickerId)
                .setColor(color)
                .setAllowCustom(optionEnabled)
                .setShowAlphaSlider(extraOptionEnabled)
                .create();
        dialog.setColorPickerDialogListener(this);
        // The fragment tag includes pickerId, so dialogs from different pickers get distinct tags.
        dialog.show(activity.getSupportFragmentManager(), "colorPicker" + pickerId);
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        listener.applyColor(dialogId, color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
