/*
 * Robolectric tests that start MainActivity_App through an ActivityController and drive it through
 * views, menu items and dialogs, then check the rows shown, toasts, pager state, saved data and
 * options. Helpers find the panel in view whether the tab pager or the single panel is showing,
 * read its rows as "label value" text, and type into the add bar or into the latest dialog. They
 * idle the main looper after each click so that posted work runs before the asserts. A restart is
 * simulated by destroying the controller and calling start again, which reads the data file and
 * preferences back. Some tests write options to the default shared preferences before a start.
 */
package com.quabevan.scoretracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quabevan.codybones.EntryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs, through MainActivity_App as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so a test can pause, stop and destroy the current activity before starting a new one to
     * check what was saved.
     */
    private ActivityController<MainActivity_App> controller;

    private MainActivity_App start() {
        // setup() runs the activity through create, start and resume, so its views are ready when
        // this returns.
        controller = Robolectric.buildActivity(MainActivity_App.class).setup();
        return controller.get();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so dialogs and list refreshes triggered by a
        // click exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOption(int keyresid, String value) {
        // commit writes synchronously, so the value is stored before the next start reads it; the
        // key is the text of the string resource.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(keyresid), value).commit();
    }

    // the panel shown: the single panel, or the pager's page in view.
    private static View shownPanel(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.epanelpager);
        // When the pager is hidden (single style), the lone panel is the one shown.
        if (pager.getVisibility() != View.VISIBLE)
            return activity.findViewById(R.id.epanel);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        // Null when no child lines up, for example mid-scroll; callers then fail on it.
        return null;
    }

    // the rows shown, as "label value".
    private static String rows(Activity activity) {
        ListView list = shownPanel(activity).findViewById(R.id.entryList);
        String text = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EntryObject eo = (EntryObject) list.getAdapter().getItem(i);
            // Rows are joined with ", ", so entries Ann 0 and Bob 3 give "Ann 0, Bob 3"; an empty
            // list gives "".
            text += (text.equals("") ? "" : ", ") + eo.get_displaylabel_forlistviewentry() + " " + eo.get_displayvalue_forlistviewentry();
        }
        return text;
    }

    private static void addEntry(Activity activity, String name) {
        View panel = shownPanel(activity);
        ((EditText) panel.findViewById(R.id.newEntryName)).setText(name);
        panel.findViewById(R.id.addEntryButton).performClick();
        idle();
    }

    private static void acceptLatestDialog(String text) {
        // The dialog's view is taken to be the EditText that the app set on it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void setScore(Activity activity, int row, String value) {
        ListView list = shownPanel(activity).findViewById(R.id.entryList);
        // Clicks by child index; this matches the position only while every row is on screen
        // without scrolling.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        acceptLatestDialog(value);
    }

    @Test
    public void startShowsTheFirstSectionAsATabWithNoEntries() {
        MainActivity_App activity = start();
        ViewPager pager = activity.findViewById(R.id.epanelpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Scores", pager.getAdapter().getPageTitle(0));
        // The default section style is tabs, so the tab strip shows and the single panel is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.esectiontabs).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.epanel).getVisibility());
        assertEquals("", rows(activity));
        // The first run wrote the default section, so the file exists.
        assertTrue(activity.get_emanagerl().get_datafile().exists());
    }

    @Test
    public void addBarAddsAScoreEntryAndRefusesAnEmptyName() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        assertEquals("Ann 0", rows(activity));

        // A whitespace-only name is refused by the trim check, with a toast and no new row.
        addEntry(activity, "  ");
        assertEquals("Please enter a name first.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann 0", rows(activity));
        // The quoted label in the file's JSON shows the entry was saved.
        assertTrue(activity.get_emanagerl().readDataFileText().contains("\"Ann\""));
    }

    @Test
    public void calcPadSetsTheRoundedScoreAndSavesIt() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        addEntry(activity, "Bob");
        // Row 1 is Bob because rows keep the order they were added in; "2.5" rounds to 3.
        setScore(activity, 1, "2.5");
        assertEquals("Ann 0, Bob 3", rows(activity));

        controller.pause().stop().destroy();
        // The new activity reloads the file, so the score survives the restart.
        assertEquals("Ann 0, Bob 3", rows(start()));
    }

    @Test
    public void typedValuesRoundHalfUpAndTextThatIsNoNumberGivesZero() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        String guid = activity.get_emanagerl().calc_CurrentlyVisibleEntryObjectsInCurrentSection().get(0).get_guidstring();
        // -2.5 rounds half up, toward positive infinity, to -2 and not -3.
        activity.onAcceptCalcDialog("-2.5", guid);
        assertEquals("Ann -2", rows(activity));
        // Text that does not parse sets the score to 0.
        activity.onAcceptCalcDialog("abc", guid);
        assertEquals("Ann 0", rows(activity));
    }

    @Test
    public void sortModeOrdersTheRowsByScore() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        addEntry(activity, "Bob");
        addEntry(activity, "Cid");
        setScore(activity, 0, "1");
        setScore(activity, 1, "5");
        setScore(activity, 2, "3");
        // With no sort mode set, rows stay in the order they were added.
        assertEquals("Ann 1, Bob 5, Cid 3", rows(activity));

        // The new option is checked after a restart, where the lists are filled with that sort
        // mode.
        setOption(R.string.option_sortmode, "score_desc");
        controller.pause().stop().destroy();
        assertEquals("Bob 5, Cid 3, Ann 1", rows(start()));

        setOption(R.string.option_sortmode, "score_asc");
        controller.pause().stop().destroy();
        assertEquals("Ann 1, Cid 3, Bob 5", rows(start()));
    }

    @Test
    public void nullsAndOtherEntryTypesSortAfterScores() {
        // Built without init, so only its comparators are used and no context is needed.
        EntryManager_App emanager = new EntryManager_App();
        EntryObject score = EntryObject.makeFromTypeIdstr("updown", emanager);
        EntryObject plain = EntryObject.makeFromTypeIdstr("entry", emanager);
        // Against null, a score sorts first in ascending mode: -1.
        assertEquals(-1, emanager.getCustomSortComparator("score_asc").compare(score, null));
        // Even in descending mode, the non-score entry still sorts after the score: 1.
        assertEquals(1, emanager.getCustomSortComparator("score_desc").compare(plain, score));
        // A mode that is not a score mode gives no comparator, so the order entries were added in
        // is kept.
        assertNull(emanager.getCustomSortComparator("manual"));
    }

    @Test
    public void superchargeShowsAToast() {
        MainActivity_App activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_supercharge);
        assertEquals("SUPERCHARGE!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addScoresToLogStoresTheSummaryWithItsDate() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        addEntry(activity, "Bob");
        setScore(activity, 0, "3");
        setScore(activity, 1, "5");

        shadowOf(activity).clickMenuItem(R.id.action_addScoresToLog);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add scores to log", shadowOf(dialog).getTitle());
        // Cancelling adds nothing to the history log.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, activity.get_emanagerl().get_historylog().size());

        shadowOf(activity).clickMenuItem(R.id.action_addScoresToLog);
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("Final");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The summary is the comment, " - ", then label:score pairs joined by ", ".
        assertEquals("Added to history log: Final - Ann:3, Bob:5", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        String logentry = start().get_emanagerl().get_historylog().get(0);
        // The time varies, so the date prefix is checked by pattern; the entry itself is the
        // failure message.
        assertTrue(logentry, logentry.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d Final - Ann:3, Bob:5"));
    }

    @Test
    public void addedSectionIsShownSwitchedToAndRememberedAcrossARestart() {
        MainActivity_App activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_addsection);
        // The empty name is refused, so only "Round 2" adds a section.
        acceptLatestDialog("");
        shadowOf(activity).clickMenuItem(R.id.action_addsection);
        acceptLatestDialog("Round 2");
        ViewPager pager = activity.findViewById(R.id.epanelpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Round 2", pager.getAdapter().getPageTitle(1));
        // The new section becomes current, and the pager shows it.
        assertEquals(1, pager.getCurrentItem());
        addEntry(activity, "Ann");
        assertEquals("Ann 0", rows(activity));
        // The entry went only into the new section.
        assertEquals(1, activity.get_emanagerl().calc_CurrentlyVisibleEntryObjectsInCurrentSection().size());

        controller.pause().stop().destroy();
        activity = start();
        pager = activity.findViewById(R.id.epanelpager);
        // The current section is remembered across the restart.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Ann 0", rows(activity));
        // tap the first tab
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.esectiontabs)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        // Selecting a page also changes the manager's current section.
        assertEquals("Scores", activity.get_emanagerl().find_currentSectionObject().get_displaylabel());
    }

    @Test
    public void singleStyleSwitchesSectionsWithItsSpinnerAndTheHideOptionHidesTabsOrSpinner() {
        setOption(R.string.option_sectionstyle, "single");
        MainActivity_App activity = start();
        // In single style, both the pager and the tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.epanelpager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.esectiontabs).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_addsection);
        acceptLatestDialog("Round 2");
        Spinner spinner = activity.findViewById(R.id.sectionSpinner);
        assertEquals(2, spinner.getCount());
        // The spinner follows the newly added section.
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(0);
        idle();
        assertEquals("Scores", activity.get_emanagerl().find_currentSectionObject().get_displaylabel());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sectionList).getVisibility());

        // This option is a boolean, so it is written with putBoolean rather than setOption's
        // string.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.option_hidesectionlist), true).commit();
        controller.pause().stop().destroy();
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.sectionList).getVisibility());
        setOption(R.string.option_sectionstyle, "tabbar");
        controller.pause().stop().destroy();
        // The hide option is still on, so the tab style also hides its tabs.
        assertEquals(View.GONE, start().findViewById(R.id.esectiontabs).getVisibility());
    }

    @Test
    public void returnFromSettingsReordersTheRowsAtOnceAndRecreatesForANewTheme() {
        MainActivity_App activity = start();
        addEntry(activity, "Ann");
        addEntry(activity, "Bob");
        setScore(activity, 1, "5");
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Settings are opened for a result, so returning delivers the result back to the activity.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreferenceActivity_App.class.getName(), settings.getComponent().getClassName());

        setOption(R.string.option_sortmode, "score_desc");
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // The rows are reordered as soon as the result arrives, without a restart.
        assertEquals("Bob 5, Ann 0", rows(activity));

        setOption(R.string.option_visualtheme, "dark");
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // A changed theme recreates the activity, so the old instance is finishing or destroyed.
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }
}
