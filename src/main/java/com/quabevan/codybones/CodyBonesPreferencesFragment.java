package com.quabevan.codybones;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Hands its steps to the CodyBonesPreferencesActivity that hosts it: creation, the activity's
 * creation and each changed preference.
 */
public class CodyBonesPreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public CodyBonesPreferencesActivity get_preferencesActivity() {
        return (CodyBonesPreferencesActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        get_preferencesActivity().OnCreateFragment(this, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        get_preferencesActivity().onActivityCreatedFragment(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        get_preferencesActivity().onSharedPreferenceChangedFragment(this, sharedPreferences, key);
    }
}
