/*
 * Checks the widget, its configuration screen, the change check and the alarm against data that
 * the app's own entry manager saved. Each test first builds two sections through makeAppData.
 * Managers, widget factories and receivers created later read that data back through the same data
 * file name, and widget settings pass between pieces through a per-widget preferences file named
 * by CbUtils. Internal fields of RemoteViews and of the factory are reached by reflection where no
 * public accessor shows the state being checked.
 */
package com.quabevan.scoretracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.quabevan.codybones.CbUtils;
import com.quabevan.codybones.CodyBonesRemoteViewsFactory;
import com.quabevan.codybones.EntryManagerL;
import com.quabevan.codybones.EntryObject_UpDown;
import com.quabevan.codybones.SectionObject;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The widget, its configuration and the alarm, on data that the app's own manager saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndAlarmTest {

    /**
     * The Robolectric application that owns the data file, preferences, broadcasts and system
     * services that every test inspects.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgetmanager = AppWidgetManager.getInstance(app);

    // the app's data: "Scores" with Ann 3, "Round 2" with Bob 5.
    private EntryManagerL makeAppData() {
        // This manager writes the data file that every later manager, factory and receiver in a
        // test reads back.
        EntryManagerL emanager = new EntryManager_App();
        emanager.init(null, "test", null, null, app, app.getString(R.string.program_datafilename), true);
        // The casts below expect each new entry to be an EntryObject_UpDown, the only type
        // registered here.
        emanager.addEntryTypeToMenuCreatableListByTypeIdStr(EntryObject_UpDown.get_static_class_uniqueidstr());
        ((EntryObject_UpDown) emanager.addNewEntryObjectToSection("Ann", emanager.get_sections().get(0))).setValue(3, true);
        ((EntryObject_UpDown) emanager.addNewEntryObjectToSection("Bob", emanager.addNewSection("Round 2"))).setValue(5, true);
        return emanager;
    }

    /**
     * Throws if no view with that id exists or it is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void configurationListsTheSectionsReturnsTheWidgetIdAndUpdatesTheWidget() {
        EntryManagerL emanager = makeAppData();
        // The id of a widget newly added under the shadow; it has no preferences file until one is
        // written.
        int widgetid = shadowOf(widgetmanager).createWidget(WidgetProvider_App.class, R.layout.widget);
        Intent configure = new Intent(app, WidgetPreferenceActivity_App.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid);
        ActivityController<WidgetPreferenceActivity_App> controller = Robolectric.buildActivity(WidgetPreferenceActivity_App.class, configure).setup();
        PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference section = (ListPreference) fragment.findPreference(app.getString(R.string.option_currentsection_guidstr));
        // The list offers one entry per section, in the manager's section order.
        assertArrayEquals(new CharSequence[]{"Scores", "Round 2"}, section.getEntries());

        section.setValue(emanager.get_sections().get(1).get_guidstring());
        // Pausing is where the result and the section label are expected to be stored, so the
        // checks below only pass after it.
        controller.pause();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(widgetid, shadowOf(controller.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Round 2", app.getSharedPreferences(CbUtils.calc_WidgetPrefFileName(widgetid), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.option_currentsection_label), ""));
        // The first broadcast sent must be an update aimed at the provider and naming only this
        // widget.
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(WidgetProvider_App.class.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[]{widgetid}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void widgetShowsItsSectionsRowsOpensThatSectionAndReloadsAChangedFile() throws Exception {
        EntryManagerL emanager = makeAppData();
        SectionObject round2 = emanager.get_sections().get(1);
        int widgetid = shadowOf(widgetmanager).createWidget(WidgetProvider_App.class, R.layout.widget);
        // Writes the two keys the configuration screen would store, so this test does not depend
        // on that screen.
        app.getSharedPreferences(CbUtils.calc_WidgetPrefFileName(widgetid), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.option_currentsection_guidstr), round2.get_guidstring())
                .putString(app.getString(R.string.option_currentsection_label), "Round 2").commit();
        new WidgetProvider_App().onUpdate(app, widgetmanager, new int[]{widgetid});
        assertEquals("Round 2", text(shadowOf(widgetmanager).getViewFor(widgetid), R.id.widget_title));

        RemoteViewsService service = Robolectric.setupService(RemoteViewsService_App.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid));
        // One row, because "Round 2" holds only Bob.
        assertEquals(1, factory.getCount());
        RemoteViews rowviews = factory.getViewAt(0);
        // as the host marks a list's rows, so that their fill-in intents are kept (FLAG_WIDGET_IS_COLLECTION_CHILD).
        RemoteViews.class.getMethod("addFlags", int.class).invoke(rowviews, 2);
        View row = rowviews.apply(app, new FrameLayout(app));
        assertEquals("Bob", text(row, R.id.entryLabel));
        assertEquals("5", text(row, R.id.entryValue));

        // a tapped row opens the app on its section.
        Object response = row.getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        Field fillinfield = response.getClass().getDeclaredField("mFillIntent");
        fillinfield.setAccessible(true);
        Intent fillin = (Intent) fillinfield.get(response);
        // Starting the app with the row's fill-in intent must make Round 2 the manager's current
        // section.
        MainActivity_App activity = Robolectric.buildActivity(MainActivity_App.class, fillin).setup().get();
        assertEquals(round2.get_guidstring(), activity.get_emanagerl().get_currentSectionGuidstring());

        ((EntryObject_UpDown) round2.entries.get(0)).setValue(7, true);
        // The value changed through the first manager must show as 7 after this refresh, so the
        // factory has to read the saved change back.
        factory.onDataSetChanged();
        assertEquals("7", text(factory.getViewAt(0).apply(app, new FrameLayout(app)), R.id.entryValue));
    }

    @Test
    public void changeCheckTellsUnchangedReloadedAndSectionsChanged() {
        EntryManagerL emanager = makeAppData();
        EntryManagerL other = new EntryManager_App();
        other.init(null, "test", null, null, app, app.getString(R.string.program_datafilename), true);
        // A second manager that has just loaded the file reports 0 while nothing has changed.
        assertEquals(0, other.changeCheck_RefreshForWidgets_AndReloadChangedDataFile());
        ((EntryObject_UpDown) emanager.get_sections().get(0).entries.get(0)).setValue(4, true);
        // 1 means a value changed and the file was reloaded, which is why the other manager now
        // reads 4.
        assertEquals(1, other.changeCheck_RefreshForWidgets_AndReloadChangedDataFile());
        assertEquals(4, ((EntryObject_UpDown) other.get_sections().get(0).entries.get(0)).get_currentValue());
        emanager.addNewEntryObjectToSection("Cid", emanager.get_sections().get(0));
        // Adding an entry gives 2, not 1: the section contents changed.
        assertEquals(2, other.changeCheck_RefreshForWidgets_AndReloadChangedDataFile());
    }

    @Test
    public void alarmPostsTheCurrentSectionsScoresAndIsSetAgainOrCancelled() {
        makeAppData();
        // An empty current section guid and a 60000 granularity; with an empty guid the
        // notification below shows the first section, "Scores".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.option_currentsection_guidstr), "")
                .putString(app.getString(R.string.option_timergranularity), "60000").commit();
        MainActivity_App activity = Robolectric.buildActivity(MainActivity_App.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK from settings is the step that makes the activity schedule the
        // alarm.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm's pending intent must be aimed at the app's alarm receiver.
        Intent delivered = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(EmAlarmReceiver_App.class.getName(), delivered.getComponent().getClassName());

        // The receiver is run directly instead of waiting for the alarm to fire.
        new EmAlarmReceiver_App().onReceive(app, delivered);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Ann 3", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity_App.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Still exactly one alarm after delivery: the receiver sets it again rather than adding a
        // second one.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // With granularity "-1", returning from settings must leave no alarm scheduled once queued
        // main-thread work has run.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.option_timergranularity), "-1").commit();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void widgetPollingResumesAfterBeingOffKeepsOneCheckPendingAndStopsOnDestroy() throws Exception {
        makeAppData();
        int widgetid = shadowOf(widgetmanager).createWidget(WidgetProvider_App.class, R.layout.widget);
        SharedPreferences widgetprefs = app.getSharedPreferences(CbUtils.calc_WidgetPrefFileName(widgetid), Context.MODE_PRIVATE);
        // With the rate locked, the widget uses the granularity in its own preferences file, set
        // here to 60000.
        widgetprefs.edit().putBoolean(app.getString(R.string.option_widget_lock_update_rate), true)
                .putString(app.getString(R.string.option_timergranularity), "60000").commit();
        RemoteViewsService service = Robolectric.setupService(RemoteViewsService_App.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid));
        // Turning polling off and back on through two refreshes checks that it resumes after
        // having been off.
        widgetprefs.edit().putString(app.getString(R.string.option_timergranularity), "-1").commit();
        factory.onDataSetChanged();
        widgetprefs.edit().putString(app.getString(R.string.option_timergranularity), "60000").commit();
        factory.onDataSetChanged();

        // The pending check and its timer are private, so they are reached by reflection.
        Field taskfield = CodyBonesRemoteViewsFactory.class.getDeclaredField("checkTask");
        taskfield.setAccessible(true);
        TimerTask pending = (TimerTask) taskfield.get(factory);
        factory.onDataSetChanged();
        // TimerTask.cancel returns false when the task was already cancelled, so the last refresh
        // must cancel the old task before scheduling its new one.
        assertFalse(pending.cancel()); // the check that was pending is replaced, not doubled

        Field timerfield = CodyBonesRemoteViewsFactory.class.getDeclaredField("checkTimer");
        timerfield.setAccessible(true);
        Timer timer = (Timer) timerfield.get(factory);
        factory.onDestroy();
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
        // onDestroy must cancel the timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 1));
    }
}
