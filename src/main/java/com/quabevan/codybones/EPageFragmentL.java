/*
 * Shows the entry manager's sections either as a swipeable tabbed pager or as one embedded
 * EPanelFragment, with the mode chosen in setupEpageFragment from the manager's section style. The
 * mode is not stored as a flag: the tabbed fields (epanelpager, adapterViewPager, tabIndicator) or
 * the single-panel epanelfragment being non-null decides which branch nearly every later method
 * takes. The current section is tracked as a guid string held by the entry manager and re-applied
 * after setup, after activity creation and after cached pages are refreshed. The section list's
 * visibility follows the manager's hide-section-list flag in both modes.
 */
package com.quabevan.codybones;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.viewpagerindicator.TabPageIndicator;

/**
 * Page fragment that shows the sections either as a tabbed view pager
 * or as a single embedded EPanelFragment, depending on the section style.
 */
public class EPageFragmentL extends EPageFragment {

    /**
     * Casts the inherited emanager, so it throws ClassCastException if the manager is not an
     * EntryManagerL.
     */
    public EntryManagerL get_emanagerl() {
        return (EntryManagerL)this.emanager;
    }

    /**
     * Set only in the tabbed branch of setupEpageFragment and nulled in the single-panel branch.
     */
    protected TabPageIndicator tabIndicator;
    protected EManagerPagerAdapter adapterViewPager;
    protected ViewPager epanelpager;

    /**
     * Assigned only in the single-panel branch; in tabbed mode the pages are fragments owned by
     * the adapter instead.
     */
    protected EPanelFragment epanelfragment;
    public EPanelFragment get_panelFragment() {
        return epanelfragment;
    }

    public EPageFragmentL() {
        super();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        // Runs after the parent's setup so the pager or panel can already exist when the
        // remembered section is re-applied.
        super.onActivityCreated(savedInstanceState);

        EntryManager.logMessage("In EPageFragmentL onActivityCreated ByTagstring: "+get_emanagerl().get_currentSectionGuidstring());

        this.doRestoreRememberedSectionByGuidstring(get_emanagerl().get_currentSectionGuidstring());
    }

    @Override
    public void onStart () {
        super.onStart();

        this.updateSectionListVisibility();
    }

    /**
     * An empty guid means no remembered section; a null guid would throw on equals. In tabbed mode
     * it switches pages; in single-panel mode it reloads, scrolls and fronts the panel. If neither
     * exists nothing happens.
     */
    public void doRestoreRememberedSectionByGuidstring(String guidstr) {
        if(guidstr.equals(""))
            return;

        if(this.epanelpager!=null) {
            int pagenumber = get_emanagerl().findSectionPageNumberByGuidstring(guidstr); //page number of the section with this guid
            EntryManager.logMessage("In doRestoreRememberedSectionByTagstring tag = '" + guidstr + "' with pagenumber = " + Integer.toString(pagenumber) + " and curpage = " + Integer.toString(this.epanelpager.getCurrentItem()) + " and pagercount = " + Integer.toString(this.epanelpager.getChildCount()));
            // A negative page number means the guid matched no section, so the pager keeps its
            // current page.
            if (pagenumber >= 0) {
                this.epanelpager.setCurrentItem(pagenumber);
            }
        } else if(epanelfragment !=null) {
            //restore section data for the non-tabbed case
            EntryManager.logMessage("Calling loadfromsectionbytagstring 1");
            epanelfragment.loadFromSectionByGuidstring(guidstr);
            epanelfragment.scrollToCurrentSection();
            epanelfragment.comesToFront();
        }
    }

    /**
     * Applies the hide flag to whichever section list the current mode uses.
     */
    public void updateSectionListVisibility() {
        EntryManager.logMessage("In EPageFragment updateSectionListVisibility");

        //in the case of the view pager (tabbed sections), update the tab indicator
        if(this.epanelpager!=null) {
            if(this.tabIndicator!=null) {
                EntryManager.logMessage("In EPageFragment updateSectionListVisibility tabindicator forcing");
                if(get_emanagerl().get_flag_hidesectionlist()) {
                    this.tabIndicator.setVisibility(View.GONE);
                } else {
                    this.tabIndicator.setVisibility(View.VISIBLE);
                }
            }

            // Returns so the single-panel lookup below is never tried in tabbed mode.
            return;
        }

        //in non-tabbed, single section case:
        EntryManager.logMessage("In EPageFragment updateSectionListVisibility - stage 1a");
        if(this.epanelfragment==null)
            return;
        EntryManager.logMessage("In EPageFragment updateSectionListVisibility - stage 1b");
        // The panel's view is null until the child fragment has created it, e.g. right after the
        // asynchronous commit in setupEpageFragment, so the method can be a no-op then.
        View v = this.epanelfragment.getView();
        if(v==null)
            return;
        EntryManager.logMessage("In EPageFragment updateSectionListVisibility - stage 1c");
        FrameLayout tabshoster = v.findViewById(R.id.sectionList);
        EntryManager.logMessage("In EPageFragment updateSectionListVisibility - stage 2");
        if(tabshoster!=null) {
            EntryManager.logMessage("In EPageFragment updateSectionListVisibility - stage 3");
            if(get_emanagerl().get_flag_hidesectionlist()) {
                tabshoster.setVisibility(View.GONE);
            } else {
                tabshoster.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setupEpageFragment(View v) {
        super.setupEpageFragment(v);

        EntryManager.logMessage("In EPageFragmentL setupEpageFragment");

        // With this resource flag off no section UI is built; the mode fields keep their prior
        // values (null on first setup), so the null-guarded methods below skip their work.
        if(!getResources().getBoolean(R.bool.program_flag_use_entrymanager)) {
            //no entry manager stuff in this case
            EntryManager.logMessage("In EPageFragment setupEpageFragment done with no entrymanager stuff being used.");
            return;
        }

        // Captured before the pager, adapter and indicator are wired, then written back into the
        // manager before restoring, so the section selected before setup wins over whatever the
        // wiring leaves behind.
        String priorguidstr = get_emanagerl().get_currentSectionGuidstring();

        if(get_emanagerl().calc_sectionStyle().equals("tabbar")) {
            this.epanelpager = v.findViewById(R.id.epanelpager);

            // The tabbed mode requires these views in the layout; a missing one is treated as
            // fatal.
            if (this.epanelpager == null) throw new AssertionError("codybones Fatal error: frag_entrylist view was not found.");

            if (emanager == null) throw new AssertionError("codybones Fatal error: emanager is null in setupEpageFragment.");

            EntryManager.logMessage("Setting up pageadapter with guidstring = " + get_emanagerl().get_currentSectionGuidstring());

            //setup viewpager left padding based on the space needed for the drop indicator
            int paddingleft = calcPanelPaddingWithDropIndicatorOffset();

            //modify the existing padding with the computed offset
            this.epanelpager.setPadding(paddingleft, this.epanelpager.getPaddingTop(), this.epanelpager.getPaddingRight(), this.epanelpager.getPaddingBottom());

            //setup the panel pager
            this.adapterViewPager = new EManagerPagerAdapter(get_supportFragmentManager(), get_emanagerl(), this.epanelpager, this);
            // The adapter gets the pager and this fragment as well as the manager, so it can build
            // and refresh the per-section pages.
            this.epanelpager.setAdapter(this.adapterViewPager);

            //setup the tab manager

            //resource should already be configured in xml file for this id:
            this.tabIndicator = v.findViewById(R.id.esectiontabs);
            if (this.tabIndicator == null) throw new AssertionError("codybones Fatal error: esectiontabs view was not found.");

            // The tab text size is the default sp size scaled by the manager;
            // refreshAfterPreferenceChange repeats the same calculation.
            this.tabIndicator.set_TabTextSize(get_emanagerl().calcScaledFontSize(getResources().getInteger(R.integer.defaultTabTextSizeInSp)));

            // The indicator is bound to the pager before its listener is set; page selections then
            // reach onTriggerPageSelected through that listener.
            this.tabIndicator.setViewPager(this.epanelpager);

            final EPageFragmentL ownerref = this;
            this.tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Forwards to a hook that is empty in this class.
                    ownerref.onTriggerPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //hide the single panel host in this case
            FrameLayout framelayout = v.findViewById(R.id.epanel);
            // The single-panel host is hidden because the pager takes its place.
            framelayout.setVisibility(View.GONE);

            EntryManager.logMessage("DONE Setting up pageadapter with guid = " + get_emanagerl().get_currentSectionGuidstring());

            //show the pager and restore the previously current section
            this.tabIndicator.setVisibility(View.VISIBLE);
            this.epanelpager.setVisibility(View.VISIBLE);
            get_emanagerl().set_currentSectionGuidstring(priorguidstr);
            // Switches the pager to the page of the remembered section, if the guid is non-empty
            // and found.
            this.doRestoreRememberedSectionByGuidstring(priorguidstr);
        } else {
            // Clearing these selects the single-panel branch in every null check elsewhere.
            this.epanelpager = null;
            this.tabIndicator = null;
            this.adapterViewPager = null;

            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();

            this.epanelfragment = new EPanelFragment();
            this.epanelfragment.set_emanager(get_emanagerl());
            this.epanelfragment.set_pagefragment(this);
            // The panel is configured with the manager, this owner and the current guid before the
            // transaction adds it.
            this.epanelfragment.set_currentsection_guidstr(get_emanagerl().get_currentSectionGuidstring());

            //resource should already be configured in xml file for this id:
            ft.replace(R.id.epanel, epanelfragment, "epanelfragment");

            //hide the horizontal navigation
            this.epanelpager = v.findViewById(R.id.epanelpager);
            // Looked up only to hide the view, then the field is reset to null, since keeping it
            // would route later calls down the tabbed paths.
            this.epanelpager.setVisibility(View.GONE);
            this.epanelpager = null;

            this.tabIndicator = v.findViewById(R.id.esectiontabs);
            this.tabIndicator.setVisibility(View.GONE);
            this.tabIndicator = null;

            //show the single panel host in this case
            FrameLayout framelayout = v.findViewById(R.id.epanel);
            framelayout.setVisibility(View.VISIBLE);

            // Flags the panel as visible before it is committed.
            this.epanelfragment.set_isvisibletouserflag(true);

            // The replace is allowed to commit even after state was saved; it runs asynchronously,
            // so the panel's view may not exist yet.
            ft.commitAllowingStateLoss();

            this.informAboutRestoredState();
        }

        EntryManager.logMessage("In EPageFragment DONE setupEpageFragment");
    }

    public int calcPanelPaddingWithDropIndicatorOffset() {
        Bitmap dropindicator = DraggingListView.createBitmapForDropIndicator(this.getView());

        // Padding is the horizontal margin in pixels, truncated to int, minus the drop indicator
        // bitmap width; e.g. a 16 px margin and a 10 px indicator give 6 px, and a wider indicator
        // gives a negative value.
        return (int)getResources().getDimension (R.dimen.activity_horizontal_margin) - dropindicator.getWidth();
    }

    @Override
    public void refreshAfterPreferenceChange(boolean wasrelevant) {
        super.refreshAfterPreferenceChange(wasrelevant);

        if(this.tabIndicator!=null) {
            // Only in tabbed mode; the single panel has no tab text to resize.
            this.tabIndicator.set_TabTextSize(get_emanagerl().calcScaledFontSize(getResources().getInteger(R.integer.defaultTabTextSizeInSp)));
        }

        // Both branches rebuild the same way; wasrelevant only changes the label string passed
        // along.
        if(wasrelevant) {
            get_emanagerl().rebuildEntriesAndNotifyChangedPages("refreshAfterPreferenceChange1");
        } else {
            get_emanagerl().rebuildEntriesAndNotifyChangedPages("refreshAfterPreferenceChange2");
        }
        // Timers for every entry object are updated after the rebuild.
        get_emanagerl().updateTimers_Generic_ForAllEntryObjects();

    }

    @Override
    public void rebuildStructureOfPageView() {
        super.rebuildStructureOfPageView();

        this.updateSectionListVisibility();
    }

    public void notifyCachedPagesMayHaveChanged() {
        // Order: refresh loaded pages first, then tell the adapter its data changed, then re-apply
        // the section list's visibility.
        this.walkAndRefreshLoadedViewPages();
        this.notifyViewPageAdapterChanges();
        this.updateSectionListVisibility();
    }

    //refresh loaded pages and restore the current section afterwards
    private void walkAndRefreshLoadedViewPages() {
        if(this.epanelfragment!=null) {
            // The panel receives the manager's current guid before it is force-refreshed, so it
            // redraws the right section.
            this.epanelfragment.set_currentsection_guidstr(get_emanagerl().get_currentSectionGuidstring());

            EntryManager.logMessage("In epagefragment with walkAndRefreshLoadedViewPages.");
            this.epanelfragment.forceRefreshView(true);
        }


        if(this.adapterViewPager!=null) {
            // Read before the pages are refreshed so the section can be re-selected afterwards.
            final String currentsection_guidstr = get_emanagerl().get_currentSectionGuidstring();

            this.adapterViewPager.walkAndRefreshLoadedViewPages();

            View fragmentview = this.getView();
            if(fragmentview!=null) {
                final EPageFragmentL ref = this;
                // Restores the section 100 ms later on the view's message queue, after the refresh
                // has settled; skipped when the fragment has no view.
                fragmentview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //restore the section shortly after the pages were refreshed
                        ref.doRestoreRememberedSectionByGuidstring(currentsection_guidstr);
                    }
                }, 100);
            }
        }

        //tell the tab indicator to reload, only if it is visible
        if(this.tabIndicator!=null && !get_emanagerl().get_flag_hidesectionlist()) {
            // A hidden indicator is not reloaded.
            this.tabIndicator.notifyDataSetChanged();
        }
    }

    public void notifyViewPageAdapterChanges() {
        // Does nothing in single-panel mode.
        if(this.adapterViewPager!=null)
            this.adapterViewPager.notifyDataSetChanged();
    }

    @Override
    public void informAboutRestoredState() {
        super.informAboutRestoredState();

        EntryManager.logMessage("In pagefrag informFrontPanelOfRestoredState");
        // Only the single panel is fronted here; tabbed pages are not.
        if(this.epanelfragment!=null) {
            this.epanelfragment.comesToFront();
        }
    }

    //external update of entry object contents: refresh the visible views showing this entry
    public boolean forceVisibleViewsRefreshDataForEntryObject(EntryObject ent, View v) {
        // The single panel is checked first and its result returned; false when neither mode has
        // been set up.
        if(this.epanelfragment!=null) {
            return this.epanelfragment.forceVisibleViewsRefreshDataForEntryObject(ent, v, true);
        }

        if(this.adapterViewPager!=null) {
            return this.adapterViewPager.forceVisibleViewsRefreshDataForEntryObject(ent, v);
        }

        return false;
    }

    //refresh the data of all visible views
    @Override
    public void forceVisibleViewsRefreshData() {
        // Both branches are independent, so both run if both mode fields are set.
        if(this.epanelfragment!=null) {
            this.epanelfragment.forceVisibleViewsRefreshDataForAllEntryObjects(true);
        }

        if(this.adapterViewPager!=null) {
            this.adapterViewPager.forceVisibleViewsRefreshDataForAllEntryObjects();
        }
    }

    @Override
    public void doPostRebuildStuff() {
        super.doPostRebuildStuff();

        // After a rebuild the single panel is brought to the front again.
        if(this.epanelfragment!=null) {
            this.epanelfragment.comesToFront();
        }
    }

    /**
     * Called on every tab page selection; it does nothing here, and a subclass can override it to
     * react.
     */
    public void onTriggerPageSelected(int position) {

    }
}
