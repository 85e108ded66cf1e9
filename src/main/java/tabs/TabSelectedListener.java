/*
 * Tab-to-pager half of keeping the settings screen's tabs and pages in step, paired with
 * TabLayoutPageListener.
 */
package tabs;

import com.draletro.simpleclockwidget.TextWidgetConfigureActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the page of the selected tab.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final TextWidgetConfigureActivity activity;

    public TabSelectedListener(TextWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match pager positions, with Text at 0 and Shadow at 1 as
        // SettingsPagerAdapter orders them.
        activity.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
