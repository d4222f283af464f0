/*
 * Widget provider that links the shared provider to the app's other classes.
 * WidgetPreferenceActivity_App is its configurator, RemoteViewsService_App is its view service and
 * MainActivity_App is the main app class, while makePreferenceHelper returns a new
 * PreferenceHelper_App.
 */
package com.quabevan.scoretracker;

import com.quabevan.codybones.CodyBonesPreferenceHelper;
import com.quabevan.codybones.CodyBonesWidgetProvider;

public class WidgetProvider_App extends CodyBonesWidgetProvider {

    @Override
    public Class get_WidgetClass_Configurator() {
        return WidgetPreferenceActivity_App.class;
    }

    @Override
    public Class get_WidgetClass_RemoteViewService() { return RemoteViewsService_App.class; }

    @Override
    public Class get_MainAppClass() {
        return MainActivity_App.class;
    }


    @Override
    public CodyBonesPreferenceHelper makePreferenceHelper() {
        return new PreferenceHelper_App();
    }



}
