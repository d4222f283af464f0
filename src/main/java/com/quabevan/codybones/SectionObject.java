/*
 * A section is a guid, a label and an ordered list of entries, saved as JSON under the keys
 * "guid", "label" and "entries". makeFromJson reverses writeToJson: it builds each entry through
 * EntryObject.makeFromTypeIdstr using the entry's "type" key, so the subclass fields are read back
 * by the right class.
 */
package com.quabevan.codybones;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A named section holding its entries in the order they were added.
 */
public class SectionObject {

    /**
     * New sections get a random UUID; makeFromJson overwrites it with the stored one, so a guid
     * stays the same across saves.
     */
    protected String guidstring = UUID.randomUUID().toString();
    protected String displaylabel;
    /**
     * Public and final; callers such as addNewEntryObjectToSection add to it directly.
     */
    public final EntryObjectListA entries = new EntryObjectListA();

    public SectionObject(String displaylabel) {
        this.displaylabel = displaylabel;
    }

    public String get_guidstring() { return guidstring; }
    public String get_displaylabel() { return displaylabel; }
    // sections took over from tags; the label serves as the tag.
    public String get_sectiontagstring() { return displaylabel; }

    public JSONObject writeToJson() throws JSONException {
        JSONArray jentries = new JSONArray();
        for (EntryObject eo : entries)
            jentries.put(eo.writeToJson());
        return new JSONObject().put("guid", guidstring).put("label", displaylabel).put("entries", jentries);
    }

    public static SectionObject makeFromJson(JSONObject json, EntryManager emanager) throws JSONException {
        SectionObject sec = new SectionObject(json.getString("label"));
        // Replacing the constructor's random guid keeps the remembered current section matching
        // after a reload.
        sec.guidstring = json.getString("guid");
        JSONArray jentries = json.getJSONArray("entries");
        for (int i = 0; i < jentries.length(); i++) {
            JSONObject jentry = jentries.getJSONObject(i);
            // The type picks the class before readFromJson fills it in; an unknown type gives a
            // plain entry, so fields such as "value" are dropped on the next save.
            EntryObject eo = EntryObject.makeFromTypeIdstr(jentry.getString("type"), emanager);
            eo.readFromJson(jentry);
            sec.entries.add(eo);
        }
        return sec;
    }
}
