/*
 * Holds a whole-number score, stores it under the JSON key "value" next to the base fields, and
 * shows it as the row's value text. The type id "updown" is what EntryObject.makeFromTypeIdstr
 * matches to create this class.
 */
package com.quabevan.codybones;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry holding a whole number, such as a score.
 */
public class EntryObject_UpDown extends EntryObject {

    protected int currentValue = 0;

    public static String get_static_class_uniqueidstr() { return "updown"; }

    @Override
    public String get_typeidstr() { return get_static_class_uniqueidstr(); }

    public int get_currentValue() { return currentValue; }

    // with flag_save the manager writes the data file at once.
    public void setValue(int newvalue, boolean flag_save) {
        currentValue = newvalue;
        if (flag_save)
            emanager.saveData();
    }

    @Override
    public String get_displayvalue_forlistviewentry() { return Integer.toString(currentValue); }

    @Override
    public JSONObject writeToJson() throws JSONException {
        return super.writeToJson().put("value", currentValue);
    }

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // getInt throws when "value" is missing, which stops the loading of the section that holds
        // this entry.
        currentValue = json.getInt("value");
    }
}
