package com.quabevan.codybones;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * One EPanelFragment page per section, titled with the section's label. The page in front makes
 * its section the current one.
 */
public class EManagerPagerAdapter extends FragmentStatePagerAdapter {

    protected FragmentManager fragmentmanager;
    protected EntryManagerL emanager;
    protected EPageFragmentL pagefragment;

    public EManagerPagerAdapter(FragmentManager fragmentmanager, EntryManagerL emanager, ViewPager viewpager, EPageFragmentL pagefragment) {
        super(fragmentmanager);
        this.fragmentmanager = fragmentmanager;
        this.emanager = emanager;
        this.pagefragment = pagefragment;
    }

    @Override
    public int getCount() {
        return emanager.get_sections().size();
    }

    @Override
    public Fragment getItem(int position) {
        EPanelFragment panel = new EPanelFragment();
        panel.set_emanager(emanager);
        panel.set_pagefragment(pagefragment);
        panel.set_currentsection_guidstr(emanager.get_sections().get(position).get_guidstring());
        return panel;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return emanager.get_sections().get(position).get_displaylabel();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((EPanelFragment) object).comesToFront();
    }

    public void walkAndRefreshLoadedViewPages() {
        forceVisibleViewsRefreshDataForAllEntryObjects();
    }

    public boolean forceVisibleViewsRefreshDataForEntryObject(EntryObject eo, View v) {
        boolean found = false;
        for (Fragment fragment : fragmentmanager.getFragments())
            if (fragment instanceof EPanelFragment)
                found |= ((EPanelFragment) fragment).forceVisibleViewsRefreshDataForEntryObject(eo, v, true);
        return found;
    }

    public void forceVisibleViewsRefreshDataForAllEntryObjects() {
        for (Fragment fragment : fragmentmanager.getFragments())
            if (fragment instanceof EPanelFragment)
                ((EPanelFragment) fragment).forceVisibleViewsRefreshDataForAllEntryObjects(true);
    }
}
