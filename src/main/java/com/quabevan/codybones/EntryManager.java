/*
 * Keeps the sections and the history log in memory and stores them together as one JSON object,
 * with keys "sections" and "historylog", in a file under the app's files directory; it also tracks
 * the current section by its guid. init wires in the owner objects and creates the preference
 * helper, so it must run before anything that reads options or files. loadData fills both lists
 * from the file, or on a first run creates a "Scores" section and writes it out. Every change (a
 * new section, a log line) goes through saveData, which rewrites the whole file, records the text
 * it wrote and, when an activity owns this manager, tells the widgets to refetch.
 */
package com.quabevan.codybones;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Holds the sections and the history log, kept as JSON in the data file under the files dir, and
 * the current section. The app, its widgets and the alarm each make one of their own.
 */
public abstract class EntryManager {

    /**
     * The shared tag for all three logging helpers, so this class's output can be filtered as one
     * stream.
     */
    private static final String logtag = "codybones";

    protected CodyBonesMainActivityL activity;
    protected String ownertag;
    protected EPageFragment pagefragment;
    protected Class alarmreceiverclass;
    protected Context context;
    protected String datafilename;
    /**
     * Passed to the helper's set_source in init; it stays empty unless set_prefFileName changes
     * it.
     */
    protected String prefFileName = "";
    /**
     * Created in init by the subclass factory, so set_prefFileName fails with a null reference if
     * it is called before init.
     */
    protected CodyBonesPreferenceHelper prefhelper;

    /**
     * Final, so a caller holding the list from get_sections sees reloads, because loadData clears
     * and refills this same list.
     */
    protected final ArrayList<SectionObject> sections = new ArrayList<SectionObject>();
    protected final ArrayList<String> historylog = new ArrayList<String>();
    /**
     * A guid that matches no section (empty on first run, or a removed section) is replaced by
     * fixupCurrentSectionGuidstring.
     */
    protected String currentSectionGuidstring = "";
    // the file's text as last loaded or saved, to tell when another manager changed it.
    protected String loadedDataText = "";

    public abstract EntryManager makeEntryManager();
    public abstract CodyBonesPreferenceHelper makePreferenceHelper();

    // activity, pagefragment and alarmreceiverclass may be null (widgets); with flag_loadnow the data and the remembered section are loaded here.
    public void init(CodyBonesMainActivityL activity, String ownertag, EPageFragment pagefragment, Class alarmreceiverclass, Context context, String datafilename, boolean flag_loadnow) {
        this.activity = activity;
        this.ownertag = ownertag;
        this.pagefragment = pagefragment;
        this.alarmreceiverclass = alarmreceiverclass;
        this.context = context;
        this.datafilename = datafilename;
        // The helper must exist before the load below, because loadRememberedSection reads the
        // current section from it.
        prefhelper = makePreferenceHelper();
        prefhelper.set_source(context, prefFileName);
        // Gives the fragment a back-reference to this manager.
        if (pagefragment != null)
            pagefragment.emanager = this;
        // Widget and alarm owners can defer the load and call simpleWidgetSetupLoadData
        // themselves.
        if (flag_loadnow)
            simpleWidgetSetupLoadData();
    }

    public void set_prefFileName(String prefFileName) {
        this.prefFileName = prefFileName;
        prefhelper.set_source(context, prefFileName);
    }

    public ArrayList<SectionObject> get_sections() { return sections; }
    public ArrayList<String> get_historylog() { return historylog; }
    public String get_currentSectionGuidstring() { return currentSectionGuidstring; }
    public void set_currentSectionGuidstring(String guidstr) { currentSectionGuidstring = guidstr; }
    /**
     * The cast succeeds only when the subclass's makePreferenceHelper returns the L variant;
     * otherwise it throws ClassCastException.
     */
    public CodyBonesPreferenceHelperL get_prefhelperl() { return (CodyBonesPreferenceHelperL) prefhelper; }

    // loads the data file, the options and the remembered section.
    public void simpleWidgetSetupLoadData() {
        loadData();
        // Runs after loadData, so the remembered guid is checked against the freshly loaded
        // sections.
        loadRememberedSection();
    }

    public void loadRememberedSection() {
        // Options are reloaded first, so the guid read next is the stored one and not a cached
        // one.
        cachePreferences();
        set_currentSectionGuidstring(prefhelper.get_option_currentsection_guidstr());
        fixupCurrentSectionGuidstring();
    }

    public void cachePreferences() {
        prefhelper.loadFromPreferences();
    }

    /**
     * Built anew on each call from the context, so init must have run.
     */
    public File get_datafile() {
        return new File(context.getFilesDir(), datafilename);
    }

    public String readDataFileText() {
        try {
            Scanner scanner = new Scanner(get_datafile(), "UTF-8");
            // "\\A" matches only at the start of the input, so next() returns the whole file as
            // one token; an empty file makes next() throw, which lands in the catch below.
            String text = scanner.useDelimiter("\\A").next();
            scanner.close();
            return text;
        } catch (Exception e) {
            // Any read failure returns "", which the widgets' change check then compares with the
            // last loaded text.
            logError("Could not read the data file: " + e);
            return "";
        }
    }

    // a missing file is the first run: one section, no entries.
    public void loadData() {
        // Both lists are cleared first so that a reload does not duplicate sections or log lines.
        sections.clear();
        historylog.clear();
        if (!get_datafile().exists()) {
            sections.add(new SectionObject("Scores"));
            // Writes the default section so the file exists on the next run; saveData also records
            // loadedDataText.
            saveData();
            return;
        }
        // Stored before parsing, so even text that fails to parse counts as loaded and is not
        // reloaded again unless it changes.
        loadedDataText = readDataFileText();
        try {
            JSONObject root = new JSONObject(loadedDataText);
            JSONArray jsections = root.getJSONArray("sections");
            for (int i = 0; i < jsections.length(); i++)
                sections.add(SectionObject.makeFromJson(jsections.getJSONObject(i), this));
            JSONArray jlog = root.getJSONArray("historylog");
            for (int i = 0; i < jlog.length(); i++)
                historylog.add(jlog.getString(i));
        } catch (JSONException e) {
            // What was added before the failure is kept: for example, a file without "historylog"
            // keeps all its sections and gets an empty log.
            logError("Could not parse the data file: " + e);
        }
    }

    // writes the data file and tells the app's widgets that their lists changed.
    public void saveData() {
        try {
            JSONArray jsections = new JSONArray();
            for (SectionObject section : sections)
                jsections.put(section.writeToJson());
            String text = new JSONObject().put("sections", jsections).put("historylog", new JSONArray(historylog)).toString();
            // Opening the stream truncates the file, so each save replaces the whole content.
            FileOutputStream out = new FileOutputStream(get_datafile());
            out.write(text.getBytes("UTF-8"));
            out.close();
            // Set only after a successful write, so a manager's own saves later read as unchanged.
            loadedDataText = text;
        } catch (JSONException | IOException e) {
            logError("Could not save the data file: " + e);
            // A failed save returns before the widget notification.
            return;
        }

        // Only managers that have an activity notify the widgets; widget-side managers pass a null
        // activity.
        if (activity != null) {
            AppWidgetManager widgetmanager = AppWidgetManager.getInstance(context);
            int[] widgetids = widgetmanager.getAppWidgetIds(new ComponentName(context, activity.get_WidgetProviderClass()));
            // Asks every placed instance of the provider to refetch the data for that list view.
            widgetmanager.notifyAppWidgetViewDataChanged(widgetids, CbUtils.getWidgetListViewResourceIdIfAppropriate(context));
        }
    }

    public SectionObject findSectionObjectByGuidstring(String guidstr) {
        int page = findSectionPageNumberByGuidstring(guidstr);
        // A page of -1 means no match and gives null.
        return page < 0 ? null : sections.get(page);
    }

    public int findSectionPageNumberByGuidstring(String guidstr) {
        for (int i = 0; i < sections.size(); i++)
            if (sections.get(i).get_guidstring().equals(guidstr))
                return i;
        // Returns -1 for an unknown guid, and also when there are no sections.
        return -1;
    }

    public SectionObject find_currentSectionObject() {
        return findSectionObjectByGuidstring(currentSectionGuidstring);
    }

    // an unknown current section falls back to the first one.
    public void fixupCurrentSectionGuidstring() {
        // With no sections, the guid is left unchanged and still finds nothing.
        if (find_currentSectionObject() == null && !sections.isEmpty())
            currentSectionGuidstring = sections.get(0).get_guidstring();
    }

    // adds a section and makes it current; an empty name adds nothing.
    public SectionObject addNewSection(String label) {
        // A whitespace-only name is refused the same as an empty one.
        if (label.trim().equals("")) {
            showToast("Please enter a name for the section.");
            return null;
        }
        // The stored name is trimmed, so " Round 2 " becomes "Round 2".
        SectionObject section = new SectionObject(label.trim());
        sections.add(section);
        // The new section becomes current before the save, so the file and the tabs both reflect
        // it.
        currentSectionGuidstring = section.get_guidstring();
        saveData();
        return section;
    }

    public void addHistoryLogEntryWithDate(String text) {
        // Locale.US keeps the digits ASCII; the line is the date, a space, then the text.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        historylog.add(date + " " + text);
        // Each log line is written to the file as soon as it is added.
        saveData();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void logMessage(String message) { Log.i(logtag, message); }
    public static void logError(String message) { Log.e(logtag, message); }
    public static void logDebug(String message) { Log.d(logtag, message); }

    // "dark" gives the dark theme, anything else the light one; with flag_apply the activity takes it.
    public static int setVisualThemeForActivityFromString(Activity activity, String themestr, boolean flag_apply) {
        // Only the exact, case-sensitive string "dark" switches themes; null throws.
        int theme_resid = android.R.style.Theme_Material_Light;
        if (themestr.equals("dark"))
            theme_resid = android.R.style.Theme_Material;
        if (flag_apply)
            activity.setTheme(theme_resid);
        // The resource id is returned even when it is not applied, so callers can compare it with
        // the theme in use.
        return theme_resid;
    }
}
