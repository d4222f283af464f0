package com.quabevan.codybones;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands each widget's list a factory of the app's own kind, bound to the widget id.
 */
public abstract class CodyBonesRemoteViewService extends RemoteViewsService {

    public abstract CodyBonesRemoteViewsFactory makeNewFactoryInstance(Context context, Intent intent, int appWidgetId);

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        return makeNewFactoryInstance(getApplicationContext(), intent, appWidgetId);
    }
}
