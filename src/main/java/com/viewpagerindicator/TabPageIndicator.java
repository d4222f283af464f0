/*
 * Shows one text tab per page of a ViewPager in a horizontally scrolling strip. setViewPager
 * registers this view as a page listener on the pager and builds the tabs. Tabs are rebuilt only
 * in notifyDataSetChanged, so it must be called again whenever the pager's pages or titles change.
 * Page events mark the selected tab and are then passed on to the optional listener set through
 * setOnPageChangeListener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with the pages' titles. Tapping a tab shows
 * its page; the tab of the page shown is marked.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; it holds the tabs in page order, so a child's index equals its
     * page position, which markCurrentTab relies on.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private float tabTextSize = 16;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new LinearLayout(context);
        addView(tabLayout);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager, so its page changes no longer mark these tabs.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        // The pager must not be null.
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void set_TabTextSize(float size_sp) {
        tabTextSize = size_sp;
        // Rebuilds the tabs, because the size is applied only when a tab is created.
        notifyDataSetChanged();
    }

    // builds the tabs anew from the pager's pages.
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // With no pager set, the strip is left empty.
        if (viewPager == null)
            return;
        PagerAdapter adapter = viewPager.getAdapter();
        // Assumes the pager already has an adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(tabTextSize);
            // The padding is given in raw pixels, not scaled units.
            tab.setPadding(32, 24, 32, 24);
            // A final copy for each iteration, so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab);
        }
        // Freshly built tabs have no background, so the current page's tab is marked again.
        markCurrentTab(viewPager.getCurrentItem());
    }

    private void markCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++)
            tabLayout.getChildAt(i).setBackgroundColor(i == position ? Color.argb(64, 63, 81, 181) : Color.TRANSPARENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the event is forwarded, so the outside listener sees the tabs
        // already updated.
        markCurrentTab(position);
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }
}
