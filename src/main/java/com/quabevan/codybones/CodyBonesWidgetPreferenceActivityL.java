package com.quabevan.codybones;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.ListPreference;

import java.util.ArrayList;

/**
 * A widget's configuration: it edits the widget's own preferences file, offers the sections to
 * show, returns the widget id and updates the widget when it is left.
 */
public abstract class CodyBonesWidgetPreferenceActivityL extends CodyBonesPreferencesActivityL {

    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    protected EntryManager emanager;

    public abstract EntryManager makeEntryManager();
    public abstract Class get_WidgetClass();

    @Override
    int get_preferencesFragmentPreferencesXmlResourceId_app() { return -1; }
    @Override
    int get_preferencesFragmentPreferencesXmlResourceId() { return R.xml.prefscreen_widget; }
    @Override
    String get_preferencesFragmentTypeString() { return "widget"; }

    @Override
    public void getExtrasFromIntent() {
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        set_prefFileName(CbUtils.calc_WidgetPrefFileName(appWidgetId));

        emanager = makeEntryManager();
        emanager.init(null, "CodyBonesWidgetPreferenceActivityL", null, null, this, getString(R.string.program_datafilename), false);
        emanager.set_prefFileName(get_prefFileName());
        emanager.simpleWidgetSetupLoadData();
    }

    @Override
    public void setupReturnValue(Intent returnIntent) {
        returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }

    // the section list offers every section by label.
    @Override
    public void prepareFragmentPreferences(CodyBonesPreferencesFragment preferencesFragment) {
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> guids = new ArrayList<String>();
        for (SectionObject section : emanager.get_sections()) {
            labels.add(section.get_displaylabel());
            guids.add(section.get_guidstring());
        }
        ListPreference section_pref = (ListPreference) findOurPreference(preferencesFragment.getPreferenceManager(), getString(R.string.option_currentsection_guidstr));
        section_pref.setEntries(labels.toArray(new String[0]));
        section_pref.setEntryValues(guids.toArray(new String[0]));
        section_pref.setValue(emanager.get_currentSectionGuidstring());
    }

    // saves the chosen section's label beside its guid and updates the widget.
    @Override
    protected void onPause() {
        super.onPause();
        emanager.loadRememberedSection();
        CodyBonesPreferenceHelper prefhelper = makePreferenceHelper();
        prefhelper.set_source(this, get_prefFileName());
        prefhelper.saveToPreferences_CurrentSectionInfo(emanager);

        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, get_WidgetClass());
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        sendBroadcast(update);
    }
}
