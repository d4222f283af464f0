package com.quabevan.codybones;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Builds each widget: the title is its section's label and opens the app, a button opens its
 * configuration, and the list comes from the app's RemoteViewsService.
 */
public abstract class CodyBonesWidgetProvider extends AppWidgetProvider {

    public abstract Class get_WidgetClass_Configurator();
    public abstract Class get_WidgetClass_RemoteViewService();
    public abstract Class get_MainAppClass();
    public abstract CodyBonesPreferenceHelper makePreferenceHelper();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            CodyBonesPreferenceHelper prefhelper = makePreferenceHelper();
            prefhelper.set_source(context, CbUtils.calc_WidgetPrefFileName(appWidgetId));
            prefhelper.loadFromPreferences();

            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget);
            widget.setTextViewText(R.id.widget_title, prefhelper.get_option_currentsection_label());

            Intent serviceintent = new Intent(context, get_WidgetClass_RemoteViewService());
            serviceintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // the data uri keeps each widget's intent, and so its factory, apart.
            serviceintent.setData(Uri.parse(serviceintent.toUri(Intent.URI_INTENT_SCHEME)));
            widget.setRemoteAdapter(R.id.widget_list, serviceintent);

            // mutable, so that a row's fill-in extras reach the app.
            PendingIntent openapp = PendingIntent.getActivity(context, appWidgetId, new Intent(context, get_MainAppClass()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            widget.setOnClickPendingIntent(R.id.widget_title, openapp);
            widget.setPendingIntentTemplate(R.id.widget_list, openapp);

            Intent configintent = new Intent(context, get_WidgetClass_Configurator());
            configintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            widget.setOnClickPendingIntent(R.id.widget_settings, PendingIntent.getActivity(context, appWidgetId, configintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            appWidgetManager.updateAppWidget(appWidgetId, widget);
        }
    }
}
