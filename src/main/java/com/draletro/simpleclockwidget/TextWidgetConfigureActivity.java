/*
 * Configuration screen for a home-screen text widget. It reads the widget id from the launching
 * intent, then loads that widget's settings row or inserts a row of defaults through the content
 * provider, and gives the row id and widget id to a tabbed settings pager. Colour picks arrive
 * through applyColor, which stores the one changed column, updates the open settings fragments and
 * redraws the preview from the stored row. While the screen is resumed, a timer runs a refresh
 * task every 20 seconds. The add button updates the widget and returns RESULT_OK; otherwise
 * onDestroy removes a row inserted here.
 */
package com.draletro.simpleclockwidget;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draletro.simpleclockwidget.data.WidgetContentProvider;

import common.BaseActivity;

import tasks.WorkRunnable;

import java.util.Timer;

import tabs.TabLayoutPageListener;
import tabs.TabSelectedListener;

import display.WindowUtils;

import colorpicker.ColorPickerListener;

import widget.settings.ClockRefreshTask;
import widget.settings.ShadowSettingsFragment;
import widget.settings.SettingsPagerAdapter;
import widget.settings.TextSettingsFragment;
import widget.settings.TextSettingsListener;
import widget.settings.ViewUtils;

import app.widget.WidgetSettings;

public class TextWidgetConfigureActivity extends BaseActivity implements TextSettingsListener, View.OnClickListener, ColorPickerListener
{
    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras, so the check below ends the
     * activity in that case too.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetSettings settings;
    public ContentValues values;

    public EditText textInput;

    public ViewPager pager;
    public TabLayout tabLayout;
    public ImageView previewImage;

    public Timer refreshTimer;

    /**
     * True when the row existed before this screen opened, or once the user confirms; a recreated
     * screen takes it from its saved state. onDestroy deletes the row only while this is false.
     */
    public boolean isExisting = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before anything else so that backing out, or finishing early below, reports a
        // cancelled setup to the widget host.
        setResult(RESULT_CANCELED);

        // Colouring the status bar needs API 21; older devices keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            WindowUtils.setupWindow(window);
        }

        setContentView(R.layout.text_widget_configure);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        values = new ContentValues();

        textInput = findViewById(R.id.txtWidgetText);
        // The input is hidden but still filled with the display text further down.
        textInput.setVisibility(View.GONE);
        previewImage = findViewById(R.id.imgTextWidgetPreview);

        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        // keep the tab layout in sync with the pager's page changes
        TabLayoutPageListener pageListener = new TabLayoutPageListener(tabLayout);
        pager.addOnPageChangeListener(pageListener);

        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        findViewById(R.id.add_button).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Null means no row exists yet for this widget id, which sends the flow to the insert
        // branch.
        settings = WidgetSettings.getByWidgetId(this, appWidgetId);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (settings != null) {
            SettingsPagerAdapter adapter = new SettingsPagerAdapter(
                fragmentManager, settings.rowId, settings.widgetId);
            pager.setAdapter(adapter);
            pager.setCurrentItem(0, false);
            tabLayout.setupWithViewPager(pager);
            // On a fresh launch a row found here existed before, so it is kept. After a recreation
            // the saved flag wins. For example, if this screen inserts a row and the device
            // rotates, the new instance finds that row by widget id but restores false, so a later
            // cancel still deletes it.
            isExisting = savedInstanceState == null || savedInstanceState.getBoolean("isExisting");
        } else {
            // Defaults for a new widget: black text on a transparent white background, first frame
            // on with width 0, shadow off, placeholder text.
            WidgetSettings newSettings = new WidgetSettings();
            newSettings.imagePath = "";
            newSettings.widgetId = appWidgetId;
            newSettings.imageName = "";
            newSettings.frame1Enabled = 1;
            newSettings.frame1Color = Color.BLACK;
            newSettings.frame1Radious = 0;
            newSettings.frame1Width = 0;
            newSettings.createdOn = System.currentTimeMillis();
            newSettings.description = "";
            newSettings.albumName = "";
            newSettings.flag = "new";
            newSettings.frame2Enabled = 0;
            newSettings.frame2Color = Color.WHITE;
            newSettings.frame2Radious = 0;
            newSettings.frame2Width = 10;
            newSettings.frame3Enabled = 0;
            newSettings.frame3Color = Color.DKGRAY;
            newSettings.frame3Radious = 0;
            newSettings.frame3Width = 5;
            newSettings.textSize = 18;
            newSettings.shadowColor = Color.GRAY;
            newSettings.textItself = "Your text";
            newSettings.noAction = 0;
            newSettings.bold = 0;
            newSettings.backTransparent = 1;
            newSettings.gravity = 0;
            newSettings.fontIndex = 0;
            newSettings.textColor = Color.BLACK;
            newSettings.backColor = Color.WHITE;
            newSettings.alignment = 0;
            newSettings.shadowRadious = 1;
            newSettings.shadowX = 5;
            newSettings.shadowY = 5;
            newSettings.shadowEnabled = 0;
            newSettings.actionOnClick = "widgetSetting";

            // Column names do not always match field names: backTransparent is stored as
            // "isBackTransparent", textSize as "textsize", bold as "isBold". strokeEnabled and
            // strokeColor are not assigned above, so they carry whatever a new WidgetSettings
            // holds.
            ContentValues rowValues = new ContentValues();
            rowValues.put("createdon", newSettings.createdOn);
            rowValues.put("description", newSettings.description);
            rowValues.put("flag", newSettings.flag);
            rowValues.put("albumName", newSettings.albumName);
            rowValues.put("widgetId", newSettings.widgetId);
            rowValues.put("frame1Radious", newSettings.frame1Radious);
            rowValues.put("frame1Color", newSettings.frame1Color);
            rowValues.put("frame1Enabled", newSettings.frame1Enabled);
            rowValues.put("frame2Radious", newSettings.frame2Radious);
            rowValues.put("frame2Color", newSettings.frame2Color);
            rowValues.put("frame2Enabled", newSettings.frame2Enabled);
            rowValues.put("frame3Radious", newSettings.frame3Radious);
            rowValues.put("frame3Color", newSettings.frame3Color);
            rowValues.put("frame3Enabled", newSettings.frame3Enabled);
            rowValues.put("frame1Width", newSettings.frame1Width);
            rowValues.put("frame2Width", newSettings.frame2Width);
            rowValues.put("frame3Width", newSettings.frame3Width);
            rowValues.put("imageName", newSettings.imageName);
            rowValues.put("imagePath", newSettings.imagePath);
            rowValues.put("actionOnClick", newSettings.actionOnClick);
            rowValues.put("alignment", newSettings.alignment);
            rowValues.put("backColor", newSettings.backColor);
            rowValues.put("textColor", newSettings.textColor);
            rowValues.put("fontIndex", newSettings.fontIndex);
            rowValues.put("gravity", newSettings.gravity);
            rowValues.put("isBackTransparent", newSettings.backTransparent);
            rowValues.put("isBold", newSettings.bold);
            rowValues.put("isNoAction", newSettings.noAction);
            rowValues.put("textItself", newSettings.textItself);
            rowValues.put("shadowColor", newSettings.shadowColor);
            rowValues.put("shadowRadious", newSettings.shadowRadious);
            rowValues.put("shadowX", newSettings.shadowX);
            rowValues.put("shadowY", newSettings.shadowY);
            rowValues.put("textsize", newSettings.textSize);
            rowValues.put("isShadowEnable", newSettings.shadowEnabled);
            rowValues.put("isStrokeEnable", newSettings.strokeEnabled);
            rowValues.put("strokeColor", newSettings.strokeColor);
            // parseId reads the trailing number of the Uri returned by insert and narrows it to
            // int. The pager, updatePreview, applyColor and the delete in onDestroy all address
            // the row by this id.
            newSettings.rowId = (int) ContentUris.parseId(
                getContentResolver().insert(WidgetContentProvider.CONTENT_URI, rowValues));
            settings = newSettings;

            SettingsPagerAdapter adapter = new SettingsPagerAdapter(
                fragmentManager, settings.rowId, settings.widgetId);
            pager.setAdapter(adapter);
            pager.setCurrentItem(0, false);
            tabLayout.setupWithViewPager(pager);
        }

        // Called with 0 and true. With the defaults above, updatePreview passes the same pair
        // (frame1Width 0, frame1Enabled 1), so a new widget's input and preview get matching text.
        String text = ViewUtils.getDisplayText(0, true);
        textInput.setText(text);

        // Both branches above leave settings non-null with a row id, which updatePreview needs.
        updatePreview();
        ViewUtils.prepareActivity(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // A new Timer is made on each resume because a cancelled java.util.Timer cannot take new
        // tasks. The task first runs at once, then every 20,000 ms at a fixed rate.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(
            new ClockRefreshTask(this),
            0,
            20 * 1000
        );
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Stops the timer thread while the screen is not visible; onResume starts a fresh one.
        refreshTimer.cancel();
    }

    @Override
    public final void onDestroy()
    {
        // A row this screen inserted is removed unless the user confirmed, so a cancelled setup
        // leaves no row behind; a recreation, as on rotation, keeps it for the new instance.
        // settings is null if the activity ended early for an invalid id.
        if (!isExisting && settings != null && !isChangingConfigurations()) {
            //delete the settings
            Uri deleteUri = WidgetContentProvider.CONTENT_URI;
            // The selection is built from the row id; for example, row 12 gives "_id=12".
            getContentResolver().delete(deleteUri, "_id=" + settings.rowId, null);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a recreated screen keeps the decision about deleting the row.
        outState.putBoolean("isExisting", isExisting);
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void applyColor(int which, int color)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 1 is text colour, 2 is background, 3 is shadow. Any other value stores nothing but still
        // redraws the preview.
        switch (which) {
            case 1: //textColor
                // The shared values object is cleared so that only the one changed column is
                // written to the row.
                values.clear();
                values.put("textColor", color);
                WidgetSettings.updateById(values, settings.rowId, this);

                // The pager can hold several fragments. Each fragment of the matching type gets
                // the new colour in its swatch and field; fragments not yet created receive
                // nothing here.
                for (Fragment f : fragmentManager.getFragments()) {
                    if (f instanceof TextSettingsFragment) {
                        TextSettingsFragment fragment = (TextSettingsFragment)f;
                        ViewUtils.setPreviewColor(fragment.textColorPreview, color);
                        fragment.textColor = color;
                    }
                }
                break;

            case 2: //backColor
                values.clear();
                values.put("backColor", color);
                WidgetSettings.updateById(values, settings.rowId, this);

                for (Fragment f : fragmentManager.getFragments()) {
                    if (f instanceof TextSettingsFragment) {
                        TextSettingsFragment fragment = (TextSettingsFragment)f;
                        ViewUtils.setPreviewColor(fragment.backColorPreview, color);
                        fragment.backColor = color;
                    }
                }
                break;

            case 3: //shadowColor
                values.clear();
                values.put("shadowColor", color);
                WidgetSettings.updateById(values, settings.rowId, this);

                for (Fragment f : fragmentManager.getFragments()) {
                    if (f instanceof ShadowSettingsFragment) {
                        ShadowSettingsFragment fragment = (ShadowSettingsFragment)f;
                        ViewUtils.setPreviewColor(fragment.shadowColorPreview, color);
                        fragment.shadowColor = color;
                    }
                }
                break;
        }

        updatePreview();
    }

    @Override
    public final void onSettingsChanged()
    {
    }

    public final void updatePreview()
    {
        // Re-reads the row so the preview shows stored values, including a colour just written by
        // applyColor.
        settings = WidgetSettings.getById(this, settings.rowId);
        // Frame 1 being enabled selects multi-line text, and the frame's width is passed along
        // with it.
        boolean isMultiLine = settings.frame1Enabled == 1;
        final String text = ViewUtils.getDisplayText(settings.frame1Width, isMultiLine);

        // post queues the work on the UI thread through the preview view's message queue, after
        // any pending layout.
        previewImage.post(new WorkRunnable(this, 7, text));
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.add_button:
                final Context context = TextWidgetConfigureActivity.this;

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                // The widget is drawn with the stored settings before the host receives the
                // result.
                TextWidget.updateAppWidget(context, appWidgetManager, appWidgetId);

                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Set before finish so onDestroy keeps the row.
                isExisting = true;
                setResult(RESULT_OK, resultValue);
                finish();
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Always true, so the menu inflated in onCreateOptionsMenu is shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_rateus:
                ViewUtils.rateApp(getPackageName(), this);
                return true;

            case R.id.action_about:
                ViewUtils.showAbout(this);
                return true;

            case R.id.action_moreapps:
                ViewUtils.showMoreApps(this);
                return true;

            case R.id.action_license:
                ViewUtils.showLicense(this);
                return true;

            default:
                // Items not listed are left unconsumed by this method.
                return false;

        }
    }
}
