package com.quabevan.scoretracker;

import com.quabevan.codybones.CbUtils;
import com.quabevan.codybones.CodyBonesPreferenceHelper;
import com.quabevan.codybones.EntryManager;
import com.quabevan.codybones.EntryManagerL;
import com.quabevan.codybones.EntryObject;
import com.quabevan.codybones.EntryObjectListA;
import com.quabevan.codybones.EntryObject_UpDown;

import java.util.Comparator;

/**
 * Score entries: this adds the score sort, setting a value from typed text, and the summary used
 * in the history log.
 */
public class EntryManager_App extends EntryManagerL {

    // *****************************************************************************************************************
    @Override
    public EntryManager makeEntryManager() {
        return new EntryManager_App();
    }

    // *****************************************************************************************************************
    @Override
    public CodyBonesPreferenceHelper makePreferenceHelper() {
        return new PreferenceHelper_App();
    }


    // *****************************************************************************************************************
    // override this to implement a custom sort mode
    @Override
    public Comparator<EntryObject> getCustomSortComparator(String sortmode) {

        // NOTE: Possible Enumeration:
        // Score Asc/Desc
        // Name Asc/Desc

        // calc based on preference (asc or desc).
        int signmult = EntryObjectListA.calcSignMultFromSortMode(sortmode);

        // Only sort modes that match "score", ascending or descending, get a comparator; every
        // other mode returns null.
        Comparator<EntryObject> returnvalue = null;
        if (EntryObjectListA.doesSortModeMatchAscDesc(sortmode, "score")) {
            // define a new comparator
            returnvalue = new Comparator<EntryObject>() {
                @Override
                public int compare(EntryObject object1, EntryObject object2) {

                    // prelim check for same sort class (and also catch nulls, and some other errors like not found).
                    int prelimCheck = prelimComparatorCheck(object1, object2, EntryObject_UpDown.class);
                    // A value of 2 means both objects are valid EntryObject_UpDown; any other
                    // value is returned unchanged.
                    if (prelimCheck != 2) {
                        // because this was a special condition like a null, just return as is.
                        return prelimCheck;
                    }

                    // if we are here then prelim checks found no special condition, so two valid entryobjects and we can compare them.

                    // we can now safely cast them (tested prelim).
                    EntryObject_UpDown scoreEntry1 = (EntryObject_UpDown) object1;
                    EntryObject_UpDown scoreEntry2 = (EntryObject_UpDown) object2;

                    // sort-by-score
                    // compare values.
                    int diff = (scoreEntry1.get_currentValue() - scoreEntry2.get_currentValue()) * signmult;
                    // signmult flips the order for descending modes. Scores 7 and 3 give diff 4,
                    // or -4 with a multiplier of -1, so 7 sorts first. signum limits the result to
                    // -1, 0 or 1.
                    return Integer.signum(diff);
                }
            };

        }// score


        return returnvalue;

    }


    // ****************************************************************************************************************
    @Override
    public void setEntryObjectStringValueByGuid(String guid, String newvalue) {

        // do conversions to double.
        double doubleValue = CbUtils.convertStringValToDouble(newvalue, 0.0);

        // Math.round rounds halves up, so "2.5" gives 3 and "-2.5" gives -2.
        int roundedValue = (int) Math.round(doubleValue); // get it as an int so we can set it back to the object.

        // An unknown guid leaves everything unchanged; an entry that is not EntryObject_UpDown
        // makes this cast throw.
        EntryObject_UpDown ce = (EntryObject_UpDown) findEntryObjectByGuidstring(guid);
        if (ce != null) {
            ce.setValue(roundedValue, true); // set value!

            // Visible views are refreshed so the new score shows at once.
            forceVisibleViewsRefreshDataForEntryObject(ce, null);
        }
    }


    // *****************************************************************************************************************
    // just for our app
    public String calc_niceScoreSummary() {

        // format is "name:score, name:score"

        String returnval = "";

        String singleScoreAsString;
        String singleName;
        EntryObject singleEo;

        // for every EO
        EntryObjectListA entryobjects = calc_CurrentlyVisibleEntryObjectsInCurrentSection();

        // limit to how many we have in our list.
        int maxCount = entryobjects.size();
        // Only entries visible in the current section count; entries of other types are skipped,
        // and an empty list gives "".
        for (int entryobject_index = 0; entryobject_index < maxCount; entryobject_index++) {

            // get next entry
            singleEo = entryobjects.get(entryobject_index);

            if (singleEo instanceof EntryObject_UpDown) {
                EntryObject_UpDown singleScore = (EntryObject_UpDown) singleEo;

                singleScoreAsString = Integer.toString(singleScore.get_currentValue());

                singleName = singleEo.get_displaylabel_forlistviewentry();
                // for keeping code small, lets do the add seperator first, then tack on the entry.
                // but we dont want to add the seperator the first time
                if (!returnval.equals("")) {
                    returnval += ", ";
                }
                // Two entries give e.g. "Ann:3, Bob:-2".
                returnval += singleName + ":" + singleScoreAsString;
            }
        } // foreach c

        return returnval;
    }



} // class
