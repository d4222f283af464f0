package com.quabevan.codybones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The alarm: it posts a notification with the current section's entries and their values, which
 * opens the app, and sets the next alarm.
 */
public abstract class EmAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "codybones_alarm";
    private static final int NOTIFICATION_ID = 1;

    public abstract Class get_MainActivityClass();
    public abstract EntryManager makeEntryManager();

    @Override
    public void onReceive(Context context, Intent intent) {
        EntryManagerL emanager = (EntryManagerL) makeEntryManager();
        emanager.init(null, "EmAlarmReceiver", null, getClass(), context, context.getString(R.string.program_datafilename), true);

        // "label value" pairs, e.g. "Ann 3, Bob 5".
        String text = "";
        for (EntryObject eo : emanager.calc_CurrentlyVisibleEntryObjectsInCurrentSection()) {
            if (!text.equals(""))
                text += ", ";
            text += eo.get_displaylabel_forlistviewentry() + " " + eo.get_displayvalue_forlistviewentry();
        }
        SectionObject section = emanager.find_currentSectionObject();

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationmanager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent openapp = PendingIntent.getActivity(context, 0, new Intent(context, get_MainActivityClass()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationmanager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(section == null ? "" : section.get_displaylabel())
                .setContentText(text)
                .setContentIntent(openapp)
                .setAutoCancel(true)
                .build());

        emanager.updateTimers_Generic_ForAllEntryObjects();
    }
}
