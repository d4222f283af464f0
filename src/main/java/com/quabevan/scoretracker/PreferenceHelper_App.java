/*
 * Empty preference helper; all behavior comes from CodyBonesPreferenceHelperL.
 */
package com.quabevan.scoretracker;

import com.quabevan.codybones.CodyBonesPreferenceHelperL;

public class PreferenceHelper_App extends CodyBonesPreferenceHelperL {
}
