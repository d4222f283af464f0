/*
 * Widget service whose makeNewFactoryInstance creates a new RemoteViewsFactory_App on each call,
 * forwarding the context, intent and widget id unchanged.
 */
package com.quabevan.scoretracker;

import android.content.Context;
import android.content.Intent;

import com.quabevan.codybones.CodyBonesRemoteViewService;
import com.quabevan.codybones.CodyBonesRemoteViewsFactory;

public class RemoteViewsService_App extends CodyBonesRemoteViewService {
    @Override
    public CodyBonesRemoteViewsFactory makeNewFactoryInstance(Context context, Intent intent, int appWidgetId) {
        return new RemoteViewsFactory_App(context, intent, appWidgetId);
    }
}
