/*
 * Drives the preferences activity under Robolectric, reaching its settings fragment through the
 * activity's content container and calling preference listeners directly rather than clicking
 * views. The one test checks that the system-settings entry starts Android's app-details screen.
 * It then changes the sort mode and the theme and, once queued main-thread work has run, expects
 * the activity's intent to name the dark theme.
 */
package com.quabevan.scoretracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The preferences screen, through PreferenceActivity_App and its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreenTest {

    @Test
    public void themeChangeRecreatesTheScreenWithTheNewThemeAndSystemSettingsOpenTheAppDetails() {
        PreferenceActivity_App activity = Robolectric.buildActivity(PreferenceActivity_App.class).setup().get();
        // The fragment is looked up by android.R.id.content because the activity places it in its
        // content container; the cast fails if anything else is there.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        Preference systemsettings = fragment.findPreference("go_app_systemsettings");
        // Calling the listener directly skips the view; the shadow records the started intent
        // instead of launching another screen.
        systemsettings.getOnPreferenceClickListener().onPreferenceClick(systemsettings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ((ListPreference) fragment.findPreference(activity.getString(R.string.option_sortmode))).setValue("score_asc");
        ((ListPreference) fragment.findPreference(activity.getString(R.string.option_visualtheme))).setValue("dark");
        // Runs the tasks queued on the main looper, so work posted by the two setValue calls has
        // finished before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The extra defaults to 0 when absent, so the check only passes if the "dark" value put
        // Theme_Material into the intent.
        assertEquals(android.R.style.Theme_Material, activity.getIntent().getIntExtra("themeResourceId", 0));
    }
}
