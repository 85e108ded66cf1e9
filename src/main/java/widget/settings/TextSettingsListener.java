/*
 * Callback interface the settings pages use to reach the screen that hosts them.
 */
package widget.settings;

/**
 * Implemented by the screen that hosts the settings pages.
 */
public interface TextSettingsListener {
    void onSettingsChanged();
}
