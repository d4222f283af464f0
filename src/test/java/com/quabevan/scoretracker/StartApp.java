/*
 * Starts the main activity under Robolectric and prints what the first screen holds: the title,
 * each tab title from the pager's adapter with the current tab marked, the row count and each
 * row's label and value. It asserts nothing; it is for reading the output.
 */
package com.quabevan.scoretracker;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quabevan.codybones.EntryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, which stands in for the device, and prints what the main
 * screen shows: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity_App activity = Robolectric.buildActivity(MainActivity_App.class).setup().get();
        System.out.println("Started " + activity.getTitle());
        ViewPager pager = activity.findViewById(R.id.epanelpager);
        // If the pager or its adapter is missing, no tab lines are printed and the run goes on.
        if (pager != null && pager.getAdapter() != null)
            for (int i = 0; i < pager.getAdapter().getCount(); i++)
                System.out.println("Tab: " + pager.getAdapter().getPageTitle(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
        ListView rows = activity.findViewById(R.id.entryList);
        // A missing list prints "No entry list", and the loop below then stops at once because it
        // checks rows for null on every pass.
        System.out.println(rows == null ? "No entry list" : "Rows: " + rows.getAdapter().getCount());
        for (int i = 0; rows != null && i < rows.getAdapter().getCount(); i++) {
            // Each adapter item is cast to EntryObject, so a list holding anything else would
            // throw here.
            EntryObject eo = (EntryObject) rows.getAdapter().getItem(i);
            System.out.println("  " + eo.get_displaylabel_forlistviewentry() + "  " + eo.get_displayvalue_forlistviewentry());
        }
    }
}
