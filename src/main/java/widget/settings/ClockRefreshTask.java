/*
 * Timer task that posts the configure activity's updatePreview onto the UI thread on each run,
 * because TimerTask.run executes on the timer's background thread.
 */
package widget.settings;

import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;

import java.util.TimerTask;

public final class ClockRefreshTask extends TimerTask {

    public final TextWidgetConfigureActivity activity;

    public ClockRefreshTask(TextWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::updatePreview);
    }
}
