/*
 * Pager adapter that creates the settings screen's two pages for one stored row.
 */
package widget.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The settings screen's pages, Text and Shadow, each editing the row rowId.
 */
public final class SettingsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count is the number of titles, so a new page needs a title here.
     */
    private static final String[] TITLES = {"Text", "Shadow"};

    public final int rowId;
    /**
     * Only the Text page receives the widget id.
     */
    public final int widgetId;

    public SettingsPagerAdapter(FragmentManager fragmentManager, int rowId, int widgetId) {
        super(fragmentManager);
        this.rowId = rowId;
        this.widgetId = widgetId;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the Shadow page. FragmentPagerAdapter calls getItem only
        // when its manager has no fragment for that position yet.
        if (position == 0) {
            return TextSettingsFragment.newInstance(0, rowId, widgetId);
        }
        return ShadowSettingsFragment.newInstance(rowId);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
