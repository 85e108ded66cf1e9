/*
 * Callback through which ColorPickerLauncher delivers a chosen colour.
 */
package colorpicker;

/**
 * Receives a picked colour; which is the launcher's pickerId.
 */
public interface ColorPickerListener {
    void applyColor(int which, int color);
}
