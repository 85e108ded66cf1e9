/*
 * Home-screen widget provider that renders the clock into a bitmap and sets it on the widget's
 * single image view. onUpdate redraws each requested widget and starts WidgetUpdateService, which
 * refreshes every widget each minute. onDeleted drops the stored rows of removed widgets.
 * updateAppWidget loads a widget's row and builds its text with ViewUtils.getDisplayText. It then
 * paints the text with drawClock and attaches a tap intent from getTapIntent.
 */
package com.draletro.simpleclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.widget.WidgetSettings;

import widget.settings.ViewUtils;

/**
 * The home-screen clock: the current time drawn as a picture in the widget's stored style. The
 * settings screen's preview uses the same drawing.
 */
public class TextWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        // The service redraws every placed widget each minute.
        Intent service = new Intent(context, WidgetUpdateService.class);
        // From API 26 a background app may not start a service with startService.
        // startForegroundService is allowed, but the service must then call startForeground soon
        // after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each removed widget's settings row is deleted too, so no row outlives its widget.
            WidgetSettings.deleteByWidgetId(context, appWidgetId);
        }
    }

    /**
     * Draws the widget from its stored row and sets its tap. A widget with no row yet, before its
     * settings screen has stored one, is left as it is.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetSettings settings = WidgetSettings.getByWidgetId(context, appWidgetId);
        if (settings == null) {
            return;
        }
        // frame1Width holds the clock style index, as SpinnerSelectListener stores it, and
        // frame1Enabled == 1 picks multi-line text.
        String text = ViewUtils.getDisplayText(settings.frame1Width, settings.frame1Enabled == 1);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.text_widget);
        views.setImageViewBitmap(R.id.imgWidget, drawClock(context, settings, text));

        Intent tap = getTapIntent(context, settings.actionOnClick, appWidgetId);
        if (tap != null) {
            // The request code is the widget id. PendingIntents whose intents differ only in
            // extras count as the same PendingIntent, so a shared code would let
            // FLAG_UPDATE_CURRENT overwrite another widget's EXTRA_APPWIDGET_ID. FLAG_IMMUTABLE
            // states the mutability that Android 12 requires.
            views.setOnClickPendingIntent(R.id.imgWidget, PendingIntent.getActivity(context, appWidgetId, tap,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // This replaces the widget's whole view, so a widget whose action became noAction loses
        // its earlier click handler.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * "noAction" gives no tap, "widgetSetting" opens the widget's settings screen, and any other
     * value is the package of the app to launch.
     */
    static Intent getTapIntent(Context context, String actionOnClick, int appWidgetId) {
        // Comparisons ignore case, and actionOnClick must not be null.
        if (actionOnClick.equalsIgnoreCase("noAction")) {
            return null;
        }
        if (actionOnClick.equalsIgnoreCase("widgetSetting")) {
            Intent intent = new Intent(context, TextWidgetConfigureActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            return intent;
        }
        // getLaunchIntentForPackage gives null when the package is missing or has no launcher
        // activity; updateAppWidget then sets no tap.
        return context.getPackageManager().getLaunchIntentForPackage(actionOnClick);
    }

    /**
     * The clock text, one line per line of text, in the row's font, size (sp), colour, boldness and
     * shadow, over its background colour unless the background is transparent.
     */
    public static Bitmap drawClock(Context context, WidgetSettings settings, String text) {
        String[] fontNames = context.getResources().getStringArray(R.array.arrayFonts);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // fontIndex must be a valid index into arrayFonts, whose entries are asset file names
        // without the .ttf suffix.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                fontNames[settings.fontIndex] + ".ttf"));
        // textSize is in sp, so it follows both the display density and the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, settings.textSize,
                context.getResources().getDisplayMetrics()));
        paint.setColor(settings.textColor);
        paint.setFakeBoldText(settings.bold == 1);
        paint.setTextAlign(Paint.Align.CENTER);
        // The margin keeps anti-aliased edges and the shadow inside the bitmap. With shadow radius
        // 5, x 3 and y 2 it becomes 4 + 5 + 3 = 12 on every side.
        int margin = 4;
        if (settings.shadowEnabled == 1) {
            paint.setShadowLayer(settings.shadowRadious, settings.shadowX, settings.shadowY, settings.shadowColor);
            margin += settings.shadowRadious + Math.max(settings.shadowX, settings.shadowY);
        }

        // Multi-line text from getDisplayText has one line per line break. Every line is measured,
        // and the widest one sets the bitmap width.
        String[] lines = text.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // ascent is negative, so descent minus ascent is the full line height. For ascent -30 and
        // descent 8 a line is 38 px, and two lines with margin 12 give a height of 38 * 2 + 24 =
        // 100.
        int lineHeight = metrics.descent - metrics.ascent;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * margin,
                lineHeight * lines.length + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With a transparent background the new ARGB_8888 bitmap keeps its fully transparent
        // pixels.
        if (settings.backTransparent != 1) {
            canvas.drawColor(settings.backColor);
        }
        for (int i = 0; i < lines.length; i++) {
            // Centre alignment makes x the middle of each line. The baseline is margin minus
            // ascent, plus one line height per earlier line, so with margin 12 and ascent -30 the
            // baselines fall at 42 and 80.
            canvas.drawText(lines[i], bitmap.getWidth() / 2f, margin - metrics.ascent + i * lineHeight, paint);
        }
        return bitmap;
    }
}
