package com.quabevan.codybones;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One named entry of a section. Subclasses add a value and are made from their type id.
 */
public class EntryObject {

    protected EntryManager emanager;
    protected String guidstring = UUID.randomUUID().toString();
    protected String label = "";

    // makes the entry type that a type id names; unknown ids give a plain entry.
    public static EntryObject makeFromTypeIdstr(String typeidstr, EntryManager emanager) {
        EntryObject eo;
        if (typeidstr.equals(EntryObject_UpDown.get_static_class_uniqueidstr()))
            eo = new EntryObject_UpDown();
        else
            eo = new EntryObject();
        eo.emanager = emanager;
        return eo;
    }

    public static long calcCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public String get_typeidstr() { return "entry"; }
    public String get_guidstring() { return guidstring; }
    public String get_displaylabel_forlistviewentry() { return label; }
    public void set_label(String label) { this.label = label; }
    // the text shown beside the label in a row.
    public String get_displayvalue_forlistviewentry() { return ""; }
    public boolean get_wantsRemoteViewPopupOnClick() { return false; }

    public JSONObject writeToJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", get_typeidstr());
        json.put("guid", guidstring);
        json.put("label", label);
        return json;
    }

    public void readFromJson(JSONObject json) throws JSONException {
        guidstring = json.getString("guid");
        label = json.getString("label");
    }
}
