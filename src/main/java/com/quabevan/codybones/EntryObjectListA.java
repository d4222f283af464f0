package com.quabevan.codybones;

import java.util.ArrayList;

/**
 * A list of entries, with the helpers that read a sort mode such as "score_desc".
 */
public class EntryObjectListA extends ArrayList<EntryObject> {

    // -1 for descending modes, 1 otherwise.
    public static int calcSignMultFromSortMode(String sortmode) {
        return sortmode.endsWith("_desc") ? -1 : 1;
    }

    // true when sortmode is basename + "_asc" or basename + "_desc".
    public static boolean doesSortModeMatchAscDesc(String sortmode, String basename) {
        return sortmode.equals(basename + "_asc") || sortmode.equals(basename + "_desc");
    }
}
