package com.quabevan.codybones;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The main screen's page: it inflates the page layout and leaves the setup and the refresh hooks
 * to its subclasses.
 */
public class EPageFragment extends Fragment {

    public EntryManager emanager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_epage, container, false);
        setupEpageFragment(v);
        return v;
    }

    public void setupEpageFragment(View v) {
    }

    public FragmentManager get_supportFragmentManager() {
        return getChildFragmentManager();
    }

    public void refreshAfterPreferenceChange(boolean wasrelevant) {
    }

    // sets the page up anew, e.g. after a section was added.
    public void rebuildStructureOfPageView() {
        if (getView() != null)
            setupEpageFragment(getView());
    }

    public void informAboutRestoredState() {
    }

    public void forceVisibleViewsRefreshData() {
    }

    public void doPostRebuildStuff() {
    }
}
