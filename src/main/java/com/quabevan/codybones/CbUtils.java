package com.quabevan.codybones;

import android.content.Context;

/**
 * Small shared helpers: number parsing, widget preference file names and the widget list id.
 */
public class CbUtils {

    // text that is no number gives the default.
    public static double convertStringValToDouble(String sval, double defaultval) {
        try {
            return Double.parseDouble(sval.trim());
        } catch (NumberFormatException e) {
            return defaultval;
        }
    }

    // each widget keeps its options in a preferences file of its own.
    public static String calc_WidgetPrefFileName(int appWidgetId) {
        return "widgetprefs_" + appWidgetId;
    }

    public static int getWidgetListViewResourceIdIfAppropriate(Context context) {
        return R.id.widget_list;
    }
}
