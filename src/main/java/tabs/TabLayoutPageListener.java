/*
 * Pager-to-tab half of keeping tabs and pages in step; TabSelectedListener does the reverse.
 */
package tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * Selects the tab of the page that the pager shows.
 */
public final class TabLayoutPageListener extends TabLayout.TabLayoutOnPageChangeListener {

    public TabLayoutPageListener(TabLayout tabLayout) {
        super(tabLayout);
    }
}
