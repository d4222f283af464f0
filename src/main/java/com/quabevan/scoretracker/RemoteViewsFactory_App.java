/*
 * Widget list factory that ties the shared remote-views factory to this app. It names
 * WidgetProvider_App as its provider, and makeEntryManagerL returns a new EntryManager_App on each
 * call.
 */
package com.quabevan.scoretracker;

import android.content.Context;
import android.content.Intent;

import com.quabevan.codybones.CodyBonesRemoteViewsFactory;
import com.quabevan.codybones.EntryManagerL;

public class RemoteViewsFactory_App extends CodyBonesRemoteViewsFactory {
    public RemoteViewsFactory_App(Context context, Intent srvc_intent, int appWidgetId) {
        // Context, service intent and widget id go to the base constructor unchanged.
        super(context, srvc_intent, appWidgetId);
    }


    @Override
    public Class get_WidgetProviderClass() {
        return WidgetProvider_App.class;
    }

    @Override
    public EntryManagerL makeEntryManagerL() {
        return new EntryManager_App();
    }
}
