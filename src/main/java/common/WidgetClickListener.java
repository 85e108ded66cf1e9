/*
 * Click handler for widget cards: it opens TextWidgetConfigureActivity for the widget whose id the
 * card view holds.
 */
package common;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;

/**
 * Opens the settings screen of the tapped widget card; the card's tag holds the widget id.
 */
public final class WidgetClickListener implements View.OnClickListener {

    public final Activity activity;

    public WidgetClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View card) {
        Intent intent = new Intent(activity, TextWidgetConfigureActivity.class);
        // The tag must be an Integer; any other type makes this cast throw.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (Integer) card.getTag());
        activity.startActivity(intent);
    }
}
