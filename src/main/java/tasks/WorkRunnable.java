/*
 * Runnable that picks one of two jobs by which. owner is the object the job acts on and arg is its
 * input. Any other value of which does nothing.
 */
package tasks;

import android.appwidget.AppWidgetManager;

import com.draletro.simpleclockwidget.TextWidget;
import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;
import com.draletro.simpleclockwidget.WidgetListActivity;
import com.draletro.simpleclockwidget.WidgetUpdateService;

/**
 * Work handed to a thread or a view's queue; which picks the job:
 * 7, the settings screen's preview of arg, the clock text, drawn as the widget draws it;
 * 8, the service's upkeep: every placed widget redrawn, and again each minute while it runs.
 */
public final class WorkRunnable implements Runnable {

    public final Object owner;
    public final int which;
    public final Object arg;

    public WorkRunnable(Object owner, int which, Object arg) {
        this.owner = owner;
        this.which = which;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (which) {
            case 7:
                // owner must be the settings screen and arg the clock text. Setting the image
                // touches a view, so this job must run on the main thread.
                TextWidgetConfigureActivity activity = (TextWidgetConfigureActivity) owner;
                activity.previewImage.setImageBitmap(TextWidget.drawClock(activity, activity.settings, (String) arg));
                break;
            case 8:
                WidgetUpdateService service = (WidgetUpdateService) owner;
                AppWidgetManager manager = AppWidgetManager.getInstance(service);
                // With do-while, the widgets are redrawn once even if running is already false.
                do {
                    // The ids are fetched on every pass, so widgets placed or removed in the
                    // meantime are picked up.
                    for (int appWidgetId : WidgetListActivity.getWidgetIds(service)) {
                        TextWidget.updateAppWidget(service, manager, appWidgetId);
                    }
                    // Only the service's running flag ends the loop, and it is checked after each
                    // pass. The job sleeps a minute at a time, so it must not run on the main
                    // thread.
                    if (service.running) {
                        try {
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                } while (service.running);
                break;
        }
    }
}
