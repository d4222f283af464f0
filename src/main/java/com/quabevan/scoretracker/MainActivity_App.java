package com.quabevan.scoretracker;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.quabevan.codybones.CodyBonesMainActivityL;
import com.quabevan.codybones.EntryManager;
import com.quabevan.codybones.EntryObject_UpDown;

/**
 * Points the framework at this app's alarm receiver, preferences, widget and score entry manager.
 */
public class MainActivity_App extends CodyBonesMainActivityL {


    /*** ALARM, PREFERENCES AND WIDGET CLASSES TO USE ************************************************/

    @Override
    public Class get_AlarmReceiverClass() {
        return EmAlarmReceiver_App.class;
    }

    @Override
    public Class get_PreferencesActivityClass() {
        return PreferenceActivity_App.class;
    }

    @Override
    public Class get_WidgetProviderClass() {
        return WidgetProvider_App.class;
    }


    // ***************************************************************************************************
    // CALC METHODS WE MUST OVERRIDE
    @Override
    public EntryManager makeEntryManager() {
        return new EntryManager_App();
    }

    /**
     * Left empty, so this app registers no entry types here.
     */
    @Override
    public void addEmanagerEntryTypes() {
    }


    // ***************************************************************************************************
    @Override
    public void addEmanagerMenuCreateableEntryTypes() {

        // add all types you want to be able to create using the add button at the bottom of the listview
        get_emanagerl().addEntryTypeToMenuCreatableListByTypeIdStr(EntryObject_UpDown.get_static_class_uniqueidstr());

    }


    // ***************************************************************************************************
    @Override
    public boolean buildMainMenu(Menu menu) {

        super.buildMainMenu(menu);// let the base class build its menu items first.


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the menu.
        return true;
    }

    // ***************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Handle item selection
        switch (id) {

            // This item only shows a toast.
            case R.id.action_supercharge:
                showToast("SUPERCHARGE!");
                return true;

            case R.id.action_addScoresToLog:
                handleAddScoresToLog();
                return true;

            // Items not handled here fall through to the base class.
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }


    // ***************************************************************************************************
    @Override
    // called in response to a calcpad dialog being accepted.
    public void onAcceptCalcDialog(String newValue, String entryObjectGuid) {

        // Argument order is guid first, then value, the reverse of this method's parameters.
        get_emanagerl().setEntryObjectStringValueByGuid(entryObjectGuid, newValue);

    }


    // ***************************************************************************************************
    public void handleAddScoresToLog() {

        // show inline popup.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A new dialog fragment is made on each request.
        AddHistoryLogEntryDialogFragment_App dialogFragment = new AddHistoryLogEntryDialogFragment_App();

        // pass the title we want in bundle.
        String sc_title = "Add scores to log";
        Bundle args = new Bundle();
        // The title goes in the arguments bundle rather than a constructor, so it survives the
        // fragment being recreated.
        args.putString("title", sc_title);
        dialogFragment.setArguments(args);

        // The tag identifies this dialog in the fragment manager.
        dialogFragment.show(fragmentManager, "fragment_addhistorylogentrydialog");

    }


}// class
