/*
 * Binds the shared alarm receiver to this app. MainActivity_App is named as the main activity, and
 * each makeEntryManager call returns a new EntryManager_App, so the app's own score handling is
 * used.
 */
package com.quabevan.scoretracker;

import com.quabevan.codybones.EmAlarmReceiver;
import com.quabevan.codybones.EntryManager;

public class EmAlarmReceiver_App extends EmAlarmReceiver {

    // *****************************************************************************************************************
    @Override
    public Class get_MainActivityClass() {
        return MainActivity_App.class;
    }


    // *****************************************************************************************************************
    @Override
    public EntryManager makeEntryManager(){
        return new EntryManager_App();
    }



}
