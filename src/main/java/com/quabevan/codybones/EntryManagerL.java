package com.quabevan.codybones;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adds the entries: lists filled from a section in the chosen sort order, creating and finding
 * entries, refreshing the page that shows them, the widgets' change check and the alarm.
 */
public abstract class EntryManagerL extends EntryManager {

    protected final ArrayList<String> menuCreatableTypeIdstrs = new ArrayList<String>();

    // override this to implement a custom sort mode; null keeps the order entries were added.
    public Comparator<EntryObject> getCustomSortComparator(String sortmode) {
        return null;
    }

    // 2 when both objects are of cls; otherwise the one that is not (nulls included) sorts last.
    public int prelimComparatorCheck(EntryObject object1, EntryObject object2, Class cls) {
        boolean isclass1 = cls.isInstance(object1);
        boolean isclass2 = cls.isInstance(object2);
        if (isclass1 && isclass2)
            return 2;
        if (isclass1)
            return -1;
        if (isclass2)
            return 1;
        return 0;
    }

    public abstract void setEntryObjectStringValueByGuid(String guid, String newvalue);

    public void addEntryTypeToMenuCreatableListByTypeIdStr(String typeidstr) {
        menuCreatableTypeIdstrs.add(typeidstr);
    }

    // adds an entry of the first menu-creatable type to section; an empty name adds nothing.
    public EntryObject addNewEntryObjectToSection(String label, SectionObject section) {
        if (label.trim().equals("")) {
            showToast("Please enter a name first.");
            return null;
        }
        EntryObject eo = EntryObject.makeFromTypeIdstr(menuCreatableTypeIdstrs.get(0), this);
        eo.set_label(label.trim());
        section.entries.add(eo);
        saveData();
        return eo;
    }

    public void fillEntryListFromSection(SectionObject section, EntryObjectListA list) {
        list.clear();
        if (section != null)
            list.addAll(section.entries);
        Comparator<EntryObject> comparator = getCustomSortComparator(prefhelper.get_option_sortmode());
        if (comparator != null)
            Collections.sort(list, comparator);
    }

    public EntryObjectListA calc_CurrentlyVisibleEntryObjectsInCurrentSection() {
        EntryObjectListA list = new EntryObjectListA();
        fillEntryListFromSection(find_currentSectionObject(), list);
        return list;
    }

    public EntryObject findEntryObjectByGuidstring(String guid) {
        for (SectionObject section : sections)
            for (EntryObject eo : section.entries)
                if (eo.get_guidstring().equals(guid))
                    return eo;
        return null;
    }

    // the given section when it holds the entry, else the section that does.
    public SectionObject findTrueSectionContainingEntryObject(SectionObject section, EntryObject eo, int position) {
        if (section != null && section.entries.contains(eo))
            return section;
        for (SectionObject other : sections)
            if (other.entries.contains(eo))
                return other;
        return null;
    }

    public boolean forceVisibleViewsRefreshDataForEntryObject(EntryObject eo, View v) {
        if (pagefragment == null)
            return false;
        return ((EPageFragmentL) pagefragment).forceVisibleViewsRefreshDataForEntryObject(eo, v);
    }

    public void nonVisibleRebuildAfterChanges() {
        fixupCurrentSectionGuidstring();
    }

    public void rebuildEntriesAndNotifyChangedPages(String reason) {
        logMessage("rebuildEntriesAndNotifyChangedPages: " + reason);
        nonVisibleRebuildAfterChanges();
        if (pagefragment != null)
            ((EPageFragmentL) pagefragment).notifyCachedPagesMayHaveChanged();
    }

    // 0: the data file is unchanged; 1: only values changed, and the entries in hand took them;
    // 2: sections or their entries changed, so lists must be filled anew.
    public int changeCheck_RefreshForWidgets_AndReloadChangedDataFile() {
        if (readDataFileText().equals(loadedDataText))
            return 0;
        String old_signature = calc_sectionsSignature();
        ArrayList<SectionObject> old_sections = new ArrayList<SectionObject>(sections);
        loadData();
        cachePreferences();
        if (!old_signature.equals(calc_sectionsSignature()))
            return 2;
        try {
            for (int i = 0; i < sections.size(); i++)
                for (int j = 0; j < sections.get(i).entries.size(); j++)
                    old_sections.get(i).entries.get(j).readFromJson(sections.get(i).entries.get(j).writeToJson());
        } catch (JSONException e) {
            logError("Could not copy the reloaded entries: " + e);
        }
        sections.clear();
        sections.addAll(old_sections);
        return 1;
    }

    protected String calc_sectionsSignature() {
        String signature = "";
        for (SectionObject section : sections) {
            signature += section.get_guidstring() + "=" + section.get_displaylabel() + ":";
            for (EntryObject eo : section.entries)
                signature += eo.get_guidstring() + ",";
        }
        return signature;
    }

    public long get_current_granularity_timerinterval() {
        return prefhelper.get_option_timergranularity();
    }

    // -1: score entries never ask for a timed widget check.
    public long calcNextWidgetShouldCheckIntervalForList(EntryObjectListA list) {
        return -1;
    }

    public boolean get_flag_hidesectionlist() { return prefhelper.get_option_hidesectionlist(); }
    public String calc_sectionStyle() { return prefhelper.get_option_sectionstyle(); }

    public float calcScaledFontSize(int size_sp) {
        return size_sp * prefhelper.get_option_fontscale();
    }

    // sets the alarm to the receiver after the granularity interval, or cancels it when that option is off.
    public void updateTimers_Generic_ForAllEntryObjects() {
        if (alarmreceiverclass == null)
            return;
        AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmintent = PendingIntent.getBroadcast(context, 0, new Intent(context, alarmreceiverclass), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = get_current_granularity_timerinterval();
        if (interval < 0) {
            alarmmanager.cancel(alarmintent);
            return;
        }
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        alarmmanager.set(AlarmManager.RTC, System.currentTimeMillis() + interval, alarmintent);
    }
}
