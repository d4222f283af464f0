package com.quabevan.codybones;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the options from a preferences file ("" is the app's default file) and remembers the
 * current section in it.
 */
public class CodyBonesPreferenceHelper {

    protected Context context;
    protected String prefFileName = "";

    protected String option_visualtheme;
    protected String option_sectionstyle;
    protected String option_sortmode;
    protected String option_currentsection_guidstr;
    protected String option_currentsection_label;
    protected boolean option_hidesectionlist;
    protected float option_fontscale;
    protected long option_timergranularity;

    public void set_source(Context context, String prefFileName) {
        this.context = context;
        this.prefFileName = prefFileName;
    }

    public SharedPreferences get_sharedPreferences() {
        if (prefFileName.equals(""))
            return PreferenceManager.getDefaultSharedPreferences(context);
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    protected String get_stringOption(SharedPreferences prefs, int keyresid, String defaultvalue) {
        return prefs.getString(context.getString(keyresid), defaultvalue);
    }

    public void loadFromPreferences() {
        SharedPreferences prefs = get_sharedPreferences();
        option_visualtheme = get_stringOption(prefs, R.string.option_visualtheme, "light");
        option_sectionstyle = get_stringOption(prefs, R.string.option_sectionstyle, "tabbar");
        option_sortmode = get_stringOption(prefs, R.string.option_sortmode, "manual");
        option_currentsection_guidstr = get_stringOption(prefs, R.string.option_currentsection_guidstr, "");
        option_currentsection_label = get_stringOption(prefs, R.string.option_currentsection_label, "");
        option_hidesectionlist = prefs.getBoolean(context.getString(R.string.option_hidesectionlist), false);
        option_fontscale = (float) CbUtils.convertStringValToDouble(get_stringOption(prefs, R.string.option_fontscale, "1.0"), 1.0);
        // -1 turns the timers off.
        option_timergranularity = (long) CbUtils.convertStringValToDouble(get_stringOption(prefs, R.string.option_timergranularity, "-1"), -1);
    }

    public void saveToPreferences_CurrentSectionInfo(EntryManager emanager) {
        SectionObject section = emanager.find_currentSectionObject();
        get_sharedPreferences().edit()
                .putString(context.getString(R.string.option_currentsection_guidstr), emanager.get_currentSectionGuidstring())
                .putString(context.getString(R.string.option_currentsection_label), section == null ? "" : section.get_displaylabel())
                .apply();
    }

    public String get_option_visualtheme() { return option_visualtheme; }
    public String get_option_sectionstyle() { return option_sectionstyle; }
    public String get_option_sortmode() { return option_sortmode; }
    public String get_option_currentsection_guidstr() { return option_currentsection_guidstr; }
    public String get_option_currentsection_label() { return option_currentsection_label; }
    public boolean get_option_hidesectionlist() { return option_hidesectionlist; }
    public float get_option_fontscale() { return option_fontscale; }
    public long get_option_timergranularity() { return option_timergranularity; }
}
