package com.quabevan.codybones;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity that hosts a CodyBonesPreferencesFragment. Subclasses customise it by overriding
 * the make_/get_ factory methods and the fragment hooks, which all take the fragment as an
 * argument.
 */
public abstract class CodyBonesPreferencesActivity extends FragmentActivity

{
	/**
	 * When non-empty, OnCreateFragment points the fragment's PreferenceManager at this file
	 * instead of the default shared preferences. Empty keeps the default.
	 */
	String prefFileName = ""; //used to access prefs of another entry manager instance for widgets

    
    CodyBonesPreferencesFragment make_preferencesFragment() { return new CodyBonesPreferencesFragment(); } 
	/**
	 * An override returning -1 skips the app-level XML. The core XML from the next method is
	 * loaded after it in every case.
	 */
	int get_preferencesFragmentPreferencesXmlResourceId_app() { return R.xml.prefscreen_app; }
	int get_preferencesFragmentPreferencesXmlResourceId() { return R.xml.prefscreen_core; }
	
    @Override 
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    
	    // Extras are read before the fragment is created so subclasses can fill fields such as
	    // prefFileName that OnCreateFragment reads.
	    getExtrasFromIntent(); //handles extras before setting themes on our activity

	    
	    // The result is set to RESULT_OK up front, so leaving the screen in any way returns OK
	    // with whatever extras setupReturnValue added.
	    Intent returnIntent = new Intent();
        setupReturnValue(returnIntent);
	    setResult(Activity.RESULT_OK,returnIntent);

	    //modify our main view
		CodyBonesPreferencesFragment preferenceFragment = make_preferencesFragment();
	    getFragmentManager().beginTransaction().replace(android.R.id.content, preferenceFragment).commit();

        // The theme id comes from the themeResourceId extra that updateActivityThemeAndRecreate
        // writes before recreating.
        setThemeFromIntent();
	}

    //subclasses should override this to handle special usages
    public void getExtrasFromIntent()
    {

    }


    public void setThemeFromIntent()
    {
        Bundle extras = getIntent().getExtras();
        if( extras != null && extras.containsKey("themeResourceId"))
            setTheme( extras.getInt("themeResourceId") );
    }

    /**
     * Storing the theme on the intent is what carries it across recreate(), because
     * setThemeFromIntent reads it back from the same intent.
     */
    public void updateActivityThemeAndRecreate(int newTheme)
    {
        //save the passed theme
        getIntent().putExtra("themeResourceId", newTheme);

        //need to recreate our activity
        recreate();
    }


    public void setupReturnValue(Intent returnIntent)
    {
        //nothing to do
    }


    /**
     * Order: listeners are wired first, then sections are pruned by the program_flag_ resources,
     * then the Dropbox entry is updated. An empty screen key means the category hangs directly off
     * the fragment's root screen.
     */
    public void modifyPreferencesFragmentBuiltIn(CodyBonesPreferencesFragment preferencesFragment, String prefFragType )
	{
		wirePreferenceClickListeners(preferencesFragment);
		
		if( getResources().getBoolean(R.bool.program_flag_supports_importexport ) == false )
		{
			HidePreferenceScreen( preferencesFragment, "preferencescreen_Sync");
		}
		
		if( getResources().getBoolean(R.bool.program_flag_use_entrymanager ) == false )
		{
			HidePreferenceCategory( preferencesFragment, "" , "preferencescat_em_generaldisplay");
			HidePreferenceCategory( preferencesFragment, "" , "preferencescat_en_showhide");
		}


		//this section setups Advanced options to either show or hide particular date-time related options
		if( getResources().getBoolean(R.bool.program_flag_show_eventdateconfig ) == false )
		{
			HidePreferenceCategory( preferencesFragment, "preferencescreen_Advanced" , "PrefCategory_Reminder");
			HidePreferenceCategory( preferencesFragment, "preferencescreen_Advanced" , "PrefCategory_DateTime");
		}
		if( getResources().getBoolean(R.bool.program_flag_show_memoconfig ) == false )
		{
			HidePreferenceCategory( preferencesFragment, "preferencescreen_Advanced" , "PrefCategory_Memo");
		}
		if( getResources().getBoolean(R.bool.program_flag_show_progressbarconfig ) == false )
		{
			HidePreferenceCategory( preferencesFragment, "preferencescreen_Advanced" , "PrefCategory_ProgressBars");
		}
		if( getResources().getBoolean(R.bool.program_flag_show_customvisconfig ) == false )
		{
			HidePreferenceCategory( preferencesFragment, "" , "preferencescat_em_visualcustomization");
		}
		
		
		// Passing false makes it look up the linked user's name. With no name, the unlink entry is
		// removed.
		updateDropboxPreferences(preferencesFragment,false); //just in case user needs to logout
	}
	
	
	//some preferences need more code to handle their actions
	public void wirePreferenceClickListeners(CodyBonesPreferencesFragment preferencesFragment )
	{
		Preference appSettings_pref = findOurPreference(preferencesFragment.getPreferenceManager(), "go_app_systemsettings");
		if( appSettings_pref != null )
		{
			final CodyBonesPreferencesActivity activity = this;
			appSettings_pref.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
			{
				// Returning true marks the click as handled, so the preference does no default
				// processing.
				public boolean onPreferenceClick(Preference preference)
				{
					//open app settings
					activity.openAppSystemSettings();
					//return "false" if we want to allow normal processing to continue
					return true;
				}
			});
		}
		
		Preference logoutof_dropbox_pref = findOurPreference(preferencesFragment.getPreferenceManager(), "go_unlink_dropbox");
		if( logoutof_dropbox_pref != null )
		{
			final CodyBonesPreferencesActivity activity = this;
			logoutof_dropbox_pref.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener()
			{
				public boolean onPreferenceClick(Preference preference)
				{
					EmSyncHelper_DropboxApi.linkOrunLinkDropboxAccount(activity);
					//return "false" if we want to allow normal processing to continue
					return true;
				}
			});
		}
	}
	
	//update things we need to dynamically (usually to show someones name after they've logged in
	public void updateDropboxPreferences(CodyBonesPreferencesFragment preferencesFragment,boolean isActivityResult)
	{
		PreferenceManager preferenceManager = preferencesFragment.getPreferenceManager();
		PreferenceScreen preferenceScreen = preferencesFragment.getPreferenceScreen();
		
		Preference logoutof_dropbox_pref = findOurPreference(preferenceManager, "go_unlink_dropbox");
		if( logoutof_dropbox_pref != null )
		{
			
			String logged_in_user_name = "";
			// An activity result skips the name lookup, so the name stays empty and the unlink
			// entry is removed.
			if( isActivityResult == false )
			{
   				logged_in_user_name = EmSyncHelper_DropboxApi.getLinkedUserDisplayName(CodyBonesPreferencesActivity.this);
			}

			//if username is blank, remove it from view
			if( logged_in_user_name.equals("") == true )
			{
				//remove this item from view
				
				PreferenceGroup othersyncgroup_pgrp = findOurPreferenceGroup(preferenceManager, "othersyncgroup");
				
				othersyncgroup_pgrp.removePreference(logoutof_dropbox_pref);
				
			}
			else
			{
				// The title resource is a format string that takes the user name as its single
				// argument.
				String new_title = String.format( getResources().getString(R.string.preference_unlinkdropbox_title_withname), logged_in_user_name );
				String new_summary = getResources().getString(R.string.preference_unlinkdropbox_summary); 
				
				//update system preference title and summary
				logoutof_dropbox_pref.setTitle( new_title );
				logoutof_dropbox_pref.setSummary( new_summary );
			}
		}
	}
	
	/**
	 * Returns true only when the category was found and removed. Returns false when the fragment
	 * has no manager or screen yet, or no preference has pcatkey.
	 */
	public boolean HidePreferenceCategory(CodyBonesPreferencesFragment preferencesFragment, String pscreenkey, String pcatkey)
	{
		PreferenceManager preferenceManager = preferencesFragment.getPreferenceManager();
		PreferenceScreen preferenceScreen = preferencesFragment.getPreferenceScreen(); //get screen not group;
		
		if (preferenceManager == null)
			return false;
		if (preferenceScreen == null)
			return false;
		
		PreferenceGroup pcat_pgrp = findOurPreferenceGroup(preferenceManager, pcatkey );
				
		if( pcat_pgrp != null )
		{
			// With a screen key, the category is removed from that nested screen instead of the
			// root. A screen with that key must then exist.
			if ( pscreenkey != "" )
			{
				PreferenceScreen preferenceScreen_inner = findOurPreferenceScreen(preferenceManager, pscreenkey);
				preferenceScreen_inner.removePreference(pcat_pgrp);
			}
			else preferenceScreen.removePreference(pcat_pgrp);
			
			return true;
		}

		return false;
	}
	
	/**
	 * Empties, disables and retitles the screen, then detaches it from the fragment's screen and
	 * from "rootprefscreen" when that key exists. Returns false only when no preference has
	 * pscreenkey.
	 */
	public boolean HidePreferenceScreen(CodyBonesPreferencesFragment preferencesFragment, String pscreenkey)
	{
		PreferenceManager preferenceManager = preferencesFragment.getPreferenceManager();
		PreferenceScreen preferenceScreen = preferencesFragment.getPreferenceScreen(); //get screen not group;
		
		if (preferenceManager == null)
			return false;
		if (preferenceScreen == null)
			return false;
		
		PreferenceScreen p_pgrp = findOurPreferenceScreen(preferenceManager, pscreenkey);
		
		if( p_pgrp == null )
			return false;
		else
		{
			{
				p_pgrp.removeAll();
				
				p_pgrp.setEnabled(false);
				p_pgrp.setTitle("Multi-device sync options not available for this application.");
				
				preferenceScreen.removePreference(p_pgrp);
				
				//do again, from the root screen
				PreferenceScreen p_pgrp2 = findOurPreferenceScreen(preferenceManager, "rootprefscreen");
				if( p_pgrp2 != null )
					p_pgrp2.removePreference(p_pgrp);
			}

			
			return true;
		}

	}

	void set_prefFileName(String fname) { prefFileName = fname; }
	String get_prefFileName() { return prefFileName; }
 
  	public String get_rstring(int iresid) { return this.getString(iresid); } 
  	public Context getContext() { return this.getApplicationContext(); }
  	  	
  	
	abstract public CodyBonesPreferenceHelper makePreferenceHelper();
	
  	public Preference findOurPreference(PreferenceManager pm, String skey)
	{
  		return pm.findPreference(skey);
	}
  	/**
  	 * The cast throws if the key belongs to a plain Preference. A missing key returns null.
  	 */
  	public PreferenceGroup findOurPreferenceGroup(PreferenceManager pm, String skey)
	{
  		return (PreferenceGroup) pm.findPreference(skey);
	}
	/**
	 * The same rule applies here: the key must name a PreferenceScreen or be absent.
	 */
	public PreferenceScreen findOurPreferenceScreen(PreferenceManager pm, String skey)
	{
		return (PreferenceScreen) pm.findPreference(skey);
	}

		
	/**
	 * The preferences name must be set before any addPreferencesFromResource, because inflated
	 * preferences read and write their values through the manager's file.
	 */
	public void OnCreateFragment(CodyBonesPreferencesFragment preferencesFragment, Bundle savedInstanceState)
	{
		//modify prefs, if needed
		String prefFileName = get_prefFileName();
		if( prefFileName.equals("") == false )
		{
			preferencesFragment.getPreferenceManager().setSharedPreferencesName( prefFileName );
		}
		
		// Load the app preferences from an XML resource
		int pxmlrid_global = get_preferencesFragmentPreferencesXmlResourceId_app();
		if( pxmlrid_global != -1 )
			preferencesFragment.addPreferencesFromResource(pxmlrid_global);
				
		int pxmlrid = get_preferencesFragmentPreferencesXmlResourceId();
		preferencesFragment.addPreferencesFromResource(pxmlrid);
		
		prepareFragmentPreferences(preferencesFragment); 
	}

	public void prepareFragmentPreferences(CodyBonesPreferencesFragment preferencesFragment)
	{
		//nothing to do in base class
	}
	String get_preferencesFragmentTypeString() { return "main"; }
	
	
	
	public void onActivityCreatedFragment(CodyBonesPreferencesFragment preferencesFragment, Bundle savedInstanceState)
	{
		// Built-in pruning runs before the subclass hook, so overrides see screens that are
		// already reduced.
		modifyPreferencesFragmentBuiltIn(preferencesFragment,get_preferencesFragmentTypeString());
		modifyPreferencesFragment(preferencesFragment,get_preferencesFragmentTypeString());
	}
	/**
	 * Only the visual theme key is acted on. The stored string is turned into a theme id and the
	 * activity is recreated to apply it.
	 */
	public void onSharedPreferenceChangedFragment(CodyBonesPreferencesFragment preferencesFragment, SharedPreferences sharedPreferences, String key)
	{
		//need to rebuild the activity now to show a new theme, since it doesn't update itself
		if( key.equals( get_rstring(R.string.option_visualtheme) ) )
		{
			int theme_resid = EntryManager.setVisualThemeForActivityFromString(CodyBonesPreferencesActivity.this, sharedPreferences.getString(key, ""), true ); 
			updateActivityThemeAndRecreate(theme_resid);
		}
    }
	
	public void modifyPreferencesFragment(CodyBonesPreferencesFragment preferencesFragment, String prefFragType )
	{}//nothing by default

    /**
     * Falls back to the general apps list when no activity handles the app-details action for this
     * package.
     */
    public void openAppSystemSettings()
    {
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);

        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);

        }
    }


    // we need to update our intent
    @Override
    public void onNewIntent(Intent intent)
    {
        //update our intent
        this.setIntent(intent);
    }

}
