/*
 * Lists the stored settings of every placed widget from two providers as cards, or shows a help
 * view when none has a row. onCreate sets up a vertical RecyclerView once. onResume rebuilds the
 * list each time the screen returns, so widgets added or removed meanwhile are reflected.
 * getWidgetIds joins the ids of both providers into one array.
 */
package com.draletro.simpleclockwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.BaseActivity;
import common.WidgetClickListener;

import java.util.ArrayList;

import app.widget.WidgetCardAdapter;
import app.widget.WidgetSettings;

public class WidgetListActivity extends BaseActivity
{
    public RecyclerView recyclerView;
    public ArrayList widgets;
    public View helpView;
    public LinearLayoutManager layoutManager;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_widget_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        helpView = findViewById(R.id.viewHelp);
        recyclerView = findViewById(R.id.recyclerViewList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Guards against onCreate not having set up the list view.
        if (recyclerView == null) {
            return;
        }

        // Rebuilt from scratch on each resume rather than patched.
        widgets = new ArrayList();
        int[] idArray = getWidgetIds(this);

        for (int i = 0; i < idArray.length; i++) {
            WidgetSettings settings = WidgetSettings.getByWidgetId(this, idArray[i]);
            // Ids without a stored row are skipped, so the list can be shorter than the id array.
            if (settings != null) {
                widgets.add(settings);
            }
        }

        if (widgets != null) {
            if (widgets.size() > 0) {
                WidgetClickListener listener = new WidgetClickListener(this);
                // A new adapter replaces the old one on each resume.
                WidgetCardAdapter adapter = new WidgetCardAdapter(widgets.size(), this, listener, widgets);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                helpView.setVisibility(View.GONE);
            } else { //no widgets
                recyclerView.setVisibility(View.GONE);
                helpView.setVisibility(View.VISIBLE);
            }    
        }
    }

    public static int[] getWidgetIds(Context context) {
		ComponentName provider1 = new ComponentName(context, TextWidget.class);
		ComponentName provider2 = new ComponentName(context, SmallTextWidget.class);

		int[][] ids = new int[][] {
			AppWidgetManager.getInstance(context).getAppWidgetIds(provider1),
			AppWidgetManager.getInstance(context).getAppWidgetIds(provider2)
		};

		// The lengths are summed to size the result. For example, 2 TextWidget ids and 1
		// SmallTextWidget id give an array of 3, with the TextWidget ids first, each group in the
		// order the manager returned it.
		int sum = 0;
		for (int i = 0; i < ids.length; i++) {
			sum += ids[i].length;
		}

		int[] allWidgetIds = new int[sum];
		int i = 0;

		for (int[] each : ids) {
			for (int j : each) {
				allWidgetIds[i] = j;
				i++;
			}
		}

		return allWidgetIds;
	}

    @Override
    public final boolean onSupportNavigateUp()
    {
        // The toolbar's up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }
}
