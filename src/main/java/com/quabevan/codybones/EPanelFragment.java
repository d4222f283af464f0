package com.quabevan.codybones;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Shows the entries of one section with an add bar below them. As the page's single panel it
 * also shows a section chooser; as a pager page the tabs choose the section.
 */
public class EPanelFragment extends Fragment {

    protected EntryManagerL emanager;
    protected EPageFragmentL pagefragment;
    protected String currentsection_guidstr = "";
    protected boolean isvisibletouserflag;

    protected final EntryObjectListA entrylist = new EntryObjectListA();
    protected EntryObjectArrayAdapter_RemoteViews eadapter;

    public void set_emanager(EntryManagerL emanager) { this.emanager = emanager; }
    public void set_pagefragment(EPageFragmentL pagefragment) { this.pagefragment = pagefragment; }
    public void set_currentsection_guidstr(String guidstr) { currentsection_guidstr = guidstr; }
    public void set_isvisibletouserflag(boolean flag) { isvisibletouserflag = flag; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_epanel, container, false);

        eadapter = new EntryObjectArrayAdapter_RemoteViews(getActivity(), entrylist, emanager);
        ListView listview = v.findViewById(R.id.entryList);
        listview.setAdapter(eadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CodyBonesMainActivityL) getActivity()).showCalcPadDialog(eadapter.getItem(position));
            }
        });

        v.findViewById(R.id.addEntryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                EditText nameedit = v.findViewById(R.id.newEntryName);
                SectionObject section = emanager.findSectionObjectByGuidstring(currentsection_guidstr);
                if (emanager.addNewEntryObjectToSection(nameedit.getText().toString(), section) != null) {
                    nameedit.setText("");
                    forceRefreshView(true);
                }
            }
        });

        // the section chooser belongs to the single panel only.
        if (pagefragment.get_panelFragment() == this) {
            final ArrayList<SectionObject> sections = emanager.get_sections();
            ArrayList<String> labels = new ArrayList<String>();
            for (SectionObject section : sections)
                labels.add(section.get_displaylabel());
            Spinner spinner = v.findViewById(R.id.sectionSpinner);
            spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, labels));
            spinner.setSelection(Math.max(0, emanager.findSectionPageNumberByGuidstring(currentsection_guidstr)));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    loadFromSectionByGuidstring(sections.get(position).get_guidstring());
                    comesToFront();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            v.findViewById(R.id.sectionList).setVisibility(View.GONE);
        }

        forceRefreshView(true);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        pagefragment.updateSectionListVisibility();
    }

    public void loadFromSectionByGuidstring(String guidstr) {
        set_currentsection_guidstr(guidstr);
        forceRefreshView(true);
    }

    public void scrollToCurrentSection() {
        View v = getView();
        int position = emanager.findSectionPageNumberByGuidstring(currentsection_guidstr);
        if (v != null && position >= 0)
            ((Spinner) v.findViewById(R.id.sectionSpinner)).setSelection(position);
    }

    // this panel's section becomes the current one, remembered across restarts.
    public void comesToFront() {
        if (currentsection_guidstr.equals(""))
            return;
        emanager.set_currentSectionGuidstring(currentsection_guidstr);
        emanager.get_prefhelperl().saveToPreferences_CurrentSectionInfo(emanager);
    }

    // refills the rows from the section, in the chosen sort order.
    public void forceRefreshView(boolean flag_notify) {
        emanager.fillEntryListFromSection(emanager.findSectionObjectByGuidstring(currentsection_guidstr), entrylist);
        if (eadapter != null && flag_notify)
            eadapter.notifyDataSetChanged();
    }

    public boolean forceVisibleViewsRefreshDataForEntryObject(EntryObject eo, View v, boolean flag_notify) {
        forceRefreshView(flag_notify);
        return entrylist.contains(eo);
    }

    public void forceVisibleViewsRefreshDataForAllEntryObjects(boolean flag_notify) {
        forceRefreshView(flag_notify);
    }
}
