/*
 * Preferences screen that plugs PreferenceHelper_App into the shared preferences activity through
 * makePreferenceHelper.
 */
package com.quabevan.scoretracker;

import com.quabevan.codybones.CodyBonesPreferenceHelper;
import com.quabevan.codybones.CodyBonesPreferencesActivityL;

public class PreferenceActivity_App extends CodyBonesPreferencesActivityL {

    @Override
    public CodyBonesPreferenceHelper makePreferenceHelper() {
        return new PreferenceHelper_App();
    }
}
