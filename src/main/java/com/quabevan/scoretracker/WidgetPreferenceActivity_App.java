/*
 * Widget settings screen that gives the shared widget preference activity this app's parts:
 * PreferenceHelper_App for settings, a new EntryManager_App for entries, and WidgetProvider_App as
 * the widget class.
 */
package com.quabevan.scoretracker;

import com.quabevan.codybones.CodyBonesPreferenceHelper;
import com.quabevan.codybones.CodyBonesWidgetPreferenceActivityL;
import com.quabevan.codybones.EntryManager;

public class WidgetPreferenceActivity_App extends CodyBonesWidgetPreferenceActivityL {

    @Override
    public CodyBonesPreferenceHelper makePreferenceHelper() {
        return new PreferenceHelper_App();
    }

    @Override
    public EntryManager makeEntryManager() {
        return new EntryManager_App();
    }

    @Override
    public Class get_WidgetClass() {
        return WidgetProvider_App.class;
    }
}
