/*
 * At process start, stores the default SharedPreferences in a static field for app-wide access,
 * then runs SettingsInitializer with the application context.
 */
package com.draletro.simpleclockwidget;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import widget.settings.SettingsInitializer;

public class mainApp extends Application
{
    public static SharedPreferences preferences;

    @Override
    public final void onCreate()
    {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SettingsInitializer.initialize(getApplicationContext());
    }
}
