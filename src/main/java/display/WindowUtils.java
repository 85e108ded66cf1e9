/*
 * Window setup helper for screens that colour their status bar.
 */
package display;

import android.view.Window;
import android.view.WindowManager;

public final class WindowUtils {

    /**
     * A translucent status bar would hide the colour just set on it.
     */
    public static void setupWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
