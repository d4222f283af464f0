package com.quabevan.codybones;

/**
 * Adds the widget options. A widget's section is the current section of its own preferences file.
 */
public class CodyBonesPreferenceHelperL extends CodyBonesPreferenceHelper {

    protected String option_widget_root_guidstr = "";
    protected boolean option_widget_lock_update_rate;
    protected boolean flag_optionsChangedDuringLoad_widget;

    @Override
    public void loadFromPreferences() {
        String old_root_guidstr = option_widget_root_guidstr;
        boolean old_lock_update_rate = option_widget_lock_update_rate;

        super.loadFromPreferences();
        option_widget_root_guidstr = option_currentsection_guidstr;
        option_widget_lock_update_rate = get_sharedPreferences().getBoolean(context.getString(R.string.option_widget_lock_update_rate), false);

        // tells whether the widget options differ from the previous load.
        flag_optionsChangedDuringLoad_widget = !old_root_guidstr.equals(option_widget_root_guidstr) || old_lock_update_rate != option_widget_lock_update_rate;
    }

    public String get_option_widget_root_guidstr() { return option_widget_root_guidstr; }
    public boolean get_option_widget_lock_update_rate() { return option_widget_lock_update_rate; }
    public boolean get_flag_optionsChangedDuringLoad_widget() { return flag_optionsChangedDuringLoad_widget; }
}
