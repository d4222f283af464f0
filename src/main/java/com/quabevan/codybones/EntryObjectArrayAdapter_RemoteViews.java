/*
 * Turns EntryObjects into rows of the listitem_entry layout that show each entry's display label
 * and display value. getView serves the app's ListViews and reuses a recycled row when one is
 * given; getRemoteViewAt builds a new RemoteViews on every call for the widget's list.
 */
package com.quabevan.codybones;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Entry rows (label and value) for the app's lists, and as RemoteViews for the widget.
 */
public class EntryObjectArrayAdapter_RemoteViews extends ArrayAdapter<EntryObject> {

    protected EntryManagerL emanager;

    public EntryObjectArrayAdapter_RemoteViews(Context context, EntryObjectListA entries, EntryManagerL emanager) {
        // The layout passed to super is used only by ArrayAdapter's default getView, which is
        // overridden below.
        super(context, R.layout.listitem_entry, entries);
        this.emanager = emanager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is offered; attachToRoot is false because the list
        // adds the row itself.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(R.layout.listitem_entry, parent, false);
        EntryObject eo = getItem(position);
        ((TextView) row.findViewById(R.id.entryLabel)).setText(eo.get_displaylabel_forlistviewentry());
        ((TextView) row.findViewById(R.id.entryValue)).setText(eo.get_displayvalue_forlistviewentry());
        return row;
    }

    public RemoteViews getRemoteViewAt(int position, Context context) {
        // The position must be within the adapter's current entries, or getItem throws.
        EntryObject eo = getItem(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.listitem_entry);
        row.setTextViewText(R.id.entryLabel, eo.get_displaylabel_forlistviewentry());
        row.setTextViewText(R.id.entryValue, eo.get_displayvalue_forlistviewentry());
        // dark text on the widget's light background.
        row.setTextColor(R.id.entryLabel, Color.BLACK);
        row.setTextColor(R.id.entryValue, Color.BLACK);
        return row;
    }
}
