package com.quabevan.codybones;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Supplies list rows for one app widget. It keeps its own EntryManagerL on a per-widget preference
 * file and a one-shot timer chain that polls the data file for changes.
 */
public abstract class CodyBonesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{

	/**
	 * With this false, reloads happen only when the host calls onDataSetChanged.
	 */
	private static final boolean DEF_Default_flag_usetimer=true; //always need to set this to true so DataChanges works
	private static final long DEF_DefaultTimerInterval=15000;
	private static final long DEF_MinIntervalBeforeRecheckDataChange=10000; //prevent excess data change checks this often
	/**
	 * Caps the timer delay when the update rate is not locked: 60*60*1000 = 3,600,000 ms. Negative
	 * list intervals are replaced by this too.
	 */
	private static final long DEF_MaxNextCheckInterval=60*60*1000; //(60 minutes)
	
	private static String logtag="codybones";
	
	private Context mContext;
    private int mAppWidgetId;

    boolean flag_usetimer;
    long timerinterval;

	Timer checkTimer;
	TimerTask checkTask; //the one pending check; a new one replaces it
    long lastDataChangeCheckTime;


    //related to section showing
    SectionObject current_section;
    String current_section_guidstr;
    String current_section_tag;
    String current_section_label;

    
    private EntryManagerL emanager;
    /**
     * This is the adapter's backing list and also the lock for data-file checks. It is assigned
     * only in createEntryManagerAndAdapters.
     */
    private EntryObjectListA entryObjectList_visible; //list of items that are visible because its in the currently selected Section
    private EntryObjectArrayAdapter_RemoteViews eadapter;

    public Class get_WidgetProviderClass() { return CodyBonesWidgetProvider.class; } 
    public Class get_intentTestClass() { return CodyBonesRemoteViewsFactory.class; } 

	public Context get_context() { return mContext; } 
	public int get_widgetId() { return mAppWidgetId; }
	public EntryManager get_emanager(){ return emanager; }
	public EntryObjectArrayAdapter_RemoteViews get_eadapter() { return eadapter; }
	public SectionObject get_current_section() { return current_section; } //this will be widget-based instead of main-data-based
	/**
	 * The helper belongs to emanager, so emanager must exist before any options are loaded.
	 */
	public CodyBonesPreferenceHelperL get_prefhelperl() { return emanager.get_prefhelperl(); } //we dont need one ourselves since we'll be using emanager one

    // Initialize the widget's data
    public CodyBonesRemoteViewsFactory(Context context, Intent intent, int appWidgetId) {

        mContext = context;
		mAppWidgetId = appWidgetId;
		factoryDebug("in factory - in CodyBonesRemoteViewsFactory created with widget " + Integer.toString(mAppWidgetId));
		
		// Order matters: emanager and adapter first, then data, then options, which supply
		// current_section_guidstr. The section is resolved before the list is filled, and the
		// timer starts last because its interval depends on the visible list.
		createEntryManagerAndAdapters();
		loadEntryManagerData();

		//set up default timer
		timerinterval = DEF_DefaultTimerInterval;
		flag_usetimer = DEF_Default_flag_usetimer;

		//load our preferences and this sets our "current section" using the guid that we saved in the preferences
		loadWidgetOptions();
		setCurrentSectionByGuid(current_section_guidstr);
		loadCurrentSectionIntoAdapter(); //make view only contain items in the currently selected section/folder
		
		setupTimerToCheckForUpdatedDatafile(); //IMPORTANT: we do this to check if the main data file has changed AND AUTO-RELOAD it if necessary

		// now that we've finished our setup we can let systems know we've launched
		sendInitialCustomAppNotifications();
    }

	
	//MODIFY THE PROGRAM - may need to override these if you use specialized classes
	public void createEntryManagerAndAdapters()
    {
    	entryObjectList_visible = new EntryObjectListA();
		
    	emanager = makeEntryManagerL();
		emanager.init(null,"CodyBonesRemoteViewsFactory",null,null, mContext, mContext.getResources().getString(R.string.program_datafilename),false);
		// Each widget id gets its own preferences file, so widgets keep separate section choices.
		emanager.set_prefFileName( CbUtils.calc_WidgetPrefFileName(mAppWidgetId) );

		//need to use a different eadapter for widgets, since theyre very different
		eadapter = new EntryObjectArrayAdapter_RemoteViews(mContext, entryObjectList_visible,emanager);
	}

    
    public abstract EntryManagerL makeEntryManagerL();

    
    //called whenever initializing a new widget
    public void loadEntryManagerData()
    {
		emanager.simpleWidgetSetupLoadData();
		
		updateLastDataChangeCheckTime();
    }
    
	public void loadCurrentSectionIntoAdapter()
	{
		emanager.fillEntryListFromSection(current_section,entryObjectList_visible);
		eadapter.notifyDataSetChanged();
	}
	
	//current section
	public boolean setCurrentSectionByGuid(String sguid)
	{
		//first we need to find which section matches this guid
		current_section = emanager.findSectionObjectByGuidstring(sguid);
		//note: hack for possible empty guid when we're in the middle of layout updates and not ready yet
		if( current_section == null )
		{
			factoryDebug("in factory - setCurrentSectionByGuid guid not found, trying fallback.");
			// The unknown guid is handed to emanager, which fixes it up to a section it can find.
			// That section's guid then replaces sguid.
			emanager.set_currentSectionGuidstring(sguid);
			emanager.fixupCurrentSectionGuidstring();
			current_section = emanager.find_currentSectionObject();
			if( current_section != null )
				sguid = current_section.get_guidstring(); //this should now match the fallback section
		}
		
		//first we need to see if its different from the old one, so we'll know whether u have to rewrite the widget options
		String old_curr_sec_guidstr = current_section_guidstr;
		
		boolean did_set = false;
		if (current_section != null)
		{
			current_section_guidstr = sguid;
			current_section_label = current_section.get_displaylabel();
			current_section_tag = current_section.get_sectiontagstring();
	
	 		factoryDebug("in factory - setCurrentSectionByGuid stage 2 displaylabel = " +current_section_label);

	 		//set in emanager as well
			emanager.set_currentSectionGuidstring(sguid);

			did_set = true;
		}
		else
		{
       		factoryDebug("in factory - setCurrentSectionByGuid guid not found, doing nothing.");
       		
			//new default stuff since we're not doing tags anymore
			current_section_label = "";
			// Not found: guid and label become "", and the adapter is later filled from a null
			// section.
			current_section_guidstr = "";
			did_set = false;
		}
		//rewrite pref var to prevent resetting the widget
		if( old_curr_sec_guidstr.equals(current_section_guidstr) == false ) 
		{
			// Writing only on change avoids a preference write on every refresh. It also persists
			// a fallback section so the widget keeps showing it.
			reSaveCurrentGuidstrPreference();
		}

		
        factoryDebug("in factory - setCurrentSectionByGuid with #" + Integer.toString(mAppWidgetId) + " and seclabel = "+current_section_label);

		return did_set;
	}

	//if they switch sections we want to resave their preference so the widget doesnt change, since they can change through the arrow buttons within the widget too
	public void reSaveCurrentGuidstrPreference()
	{
		get_prefhelperl().saveToPreferences_CurrentSectionInfo(emanager);
	}
    
	
 // Initialize the data set.
    public void onCreate() {
        // In onCreate() you setup any connections / cursors to your data source. Heavy lifting,
        // for example downloading or creating content etc, should be deferred to onDataSetChanged()
        // or getViewAt(). Taking more than 20 seconds in this call will result in an ANR.

    }

    public int getCount() { return eadapter.getCount(); }

    public int getViewTypeCount() { return eadapter.getViewTypeCount(); }

    // Get the ID for this view position.
    public long getItemId(int position) { return eadapter.getItemId(position); }

    public boolean hasStableIds() { return eadapter.hasStableIds(); }
 

	public RemoteViews getLoadingView()
	{
		// no custom loading view; the default one is used
		return null;
	}

    
    // Construct a remote views item for the given position
	public RemoteViews getViewAt(int position)
	{
		// The count can shrink between the host's getCount and this call. Positions past the end
		// get a null row.
		// The lock keeps a timer reload from clearing the list between the check and the read.
		synchronized(entryObjectList_visible)
		{
			if (position >= getCount())
			{factoryDebug("*** Attempting to getViewAt an item beyond our list; this can happen when changing # items shown. Ignoring request.");return null;}
			
			
			
			RemoteViews remoteViews = eadapter.getRemoteViewAt(position,mContext);
			wireItemOnClickExtras(remoteViews,position);
			
			return remoteViews;
		}
	}
    
    public void onDestroy() {
		synchronized(entryObjectList_visible)
		{
			flag_usetimer = false; //stops the polling chain, also for a check that is running now
			setupTimerToCheckForUpdatedDatafile();
		}
    }
    
    
    public void onDataSetChanged()
	{
		factoryDebug("in factory - in remoteviewsfactory onDataSetChanged");
		checkForDatafileChangeAndReloadIfRequired(false);
	}
    
    //set up so items can notify about custom actions they receive
    public void wireItemOnClickExtras(RemoteViews remoteViews_outer,int position)
    {
		if (position >= getCount())
		{
			factoryDebug("Attempting to wireItemOnClickExtras an item beyond our list; this can happen when changing # items shown. Ignoring request.");return;
		}
		
		
		EntryObject eobj = null;
		try
		{
			// A failed lookup is logged and leaves eobj null, so that row gets no click intent.
			eobj = eadapter.getItem(position);
		}
		catch(Exception e) //just in case
		{
			EntryManagerL.logError("Exception in CodyBonesRemoteViewsFactory.wireItemOnClickExtras while trying to call getItem: " + e.toString() );
		}
		
		/*
		An intent that cannot be filled-in will be ignored, for security reasons. In particular, 
		the action, data, type, class, and categories have been supplied by you, not the application's owner. 
		The only thing you can rely on are the extras in the Intent.
		*/
		if( eobj != null )
		{
			boolean entry_WantsRemoteViewPopup = eobj.get_wantsRemoteViewPopupOnClick();
			
			Intent fillInIntent = new Intent();
			
			// Only extras survive the fill-in, so the widget id, entry guid and popup flag travel
			// as extras.
			fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			fillInIntent.putExtra( mContext.getString(R.string.widgetExtraVarname_wantsRemoteViewPopup),entry_WantsRemoteViewPopup);
			fillInIntent.putExtra( mContext.getString(R.string.widgetExtraVarname_EntryGuid), eobj.get_guidstring() );

			
			// The section holding the entry can differ from current_section. The section extras
			// are left out when none is found.
			SectionObject associatedSecObj = emanager.findTrueSectionContainingEntryObject(current_section,eobj,position); //somewhat of a hack

			if( associatedSecObj != null )
			{
				fillInIntent.putExtra( mContext.getString(R.string.widgetExtraVarname_SectionGuid), associatedSecObj.get_guidstring() );
				fillInIntent.putExtra( mContext.getString(R.string.widgetExtraVarname_SectionLabel), associatedSecObj.get_displaylabel() );
			}

			
			// Apply the fill-in Intent to the Remote View on which the collection of views is set.
			remoteViews_outer.setOnClickFillInIntent(R.id.layout_ListItemRoot, fillInIntent);
		}
		
		
    }
    
    
	//this can be run on background thread which is not good
	public void checkForDatafileChangeAndReloadIfRequired(boolean flag_triggeredbytimer)
	{
		// The timer thread and onDataSetChanged can both get here. Locking the visible list keeps
		// reloads from overlapping.
		synchronized(entryObjectList_visible)
		{
			checkForDatafileChangeAndReloadIfRequired_syncd(flag_triggeredbytimer);
		}
	}
	public void checkForDatafileChangeAndReloadIfRequired_syncd(boolean flag_triggeredbytimer)
	{
		factoryDebug("in factory " + toString() + " - checkForDatafileChangeAndReloadIfRequired flag_triggeredbytimer = " + Boolean.toString(flag_triggeredbytimer) );
		
		//see if our preferences have changed (includes sections and svisible items)
		boolean hasWidgetOptionsChangedNeedReload = reloadWidgetOptionsCheckIfNeedsReload(); //ensures we have latest section info
		factoryDebug("in factory - hasWidgetOptionsChangedNeedReload = " + Boolean.toString(hasWidgetOptionsChangedNeedReload) );
		
		int change_returncode = emanager.changeCheck_RefreshForWidgets_AndReloadChangedDataFile();
		updateLastDataChangeCheckTime();
		
		factoryDebug("in factory - IMPORTANT - called emanager change check, reply: " +  Integer.toString(change_returncode));
		
		//2 = some section changed
		if ( hasWidgetOptionsChangedNeedReload || change_returncode == 2)
		{
			//section problem
			
			if( change_returncode != 2)
			{factoryDebug("in factory - doesnt need section rebuld.");
				//force a cache of pref info cuz we didnt fall into changeCheck_RefreshForWidgets_AndReloadChangedDataFile
				emanager.cachePreferences();
			}
			
			factoryDebug("in factory "+toString()+"- checkForDatafileChangeAndReloadIfRequired - doing heavy rebuild.");
			
			//refresh this; cuz its cached in section_widget prefs
			rebuildEmanagerAfterHeavyChanges();
			setCurrentSectionByGuid(current_section_guidstr);
			
			loadCurrentSectionIntoAdapter();

		}

		// Only timer runs notify the host. onDataSetChanged already runs inside a host refresh,
		// and notifyAppWidgetViewDataChanged would trigger another one.
		if( flag_triggeredbytimer )
		{
			//0 = no changes found
			if( change_returncode != 0 )
			{
				factoryDebug("in factory - notifying widgets to refresh now.");
				notifyOurWidgetToRefresh();
			}
		}

		// Each check schedules the next one-shot task in place of any pending one, so polling
		// continues as a single chain and the delay is recalculated each time.
		updateDataCheckTimer();
	}


	public void rebuildEmanagerAfterHeavyChanges()
	{
        EntryManagerL.logError("Calling rebuild from remoteviews factory rebuildEmanagerAfterHeavyChanges.");
		
		emanager.nonVisibleRebuildAfterChanges();
	}
	
	public void notifyOurWidgetToRefresh()
	{

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);

		{
			factoryDebug("in factory " + toString() + " - in notifyWidgetToRefresh sending to widget " + Integer.toString(mAppWidgetId) + ").");
			appWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, CbUtils.getWidgetListViewResourceIdIfAppropriate(mContext));
		}



	}
	
	
    public void loadWidgetOptions()
    {
		factoryDebug("In factory " + toString() + " with loadWidgetOptions for widget id = "+ Integer.toString(mAppWidgetId));

		//load vars from preferences
		get_prefhelperl().loadFromPreferences();

		//update our section guid !!!
		current_section_guidstr = get_prefhelperl().get_option_widget_root_guidstr();
    }
    
	boolean reloadWidgetOptionsCheckIfNeedsReload()
	{
		loadWidgetOptions(); //ensures that we have latest settings
		
		//now we need to see if our preferences need to be reloaded
		if (get_prefhelperl().get_flag_optionsChangedDuringLoad_widget()) 
			return true; //changed
		else
			return false;
	}
    
    boolean calc_hasLongEnoughPassedToDoDataChangeCheck()
    {
    	long curtime = EntryObject.calcCurrentTimestamp();
    	if( curtime - lastDataChangeCheckTime >= DEF_MinIntervalBeforeRecheckDataChange )
    		return true;
    	else
    		return false;
    }
    
    public void updateLastDataChangeCheckTime()
    {
    	lastDataChangeCheckTime = EntryObject.calcCurrentTimestamp();
    }
    
    
	//TIMER related stuff
	public void setupTimerToCheckForUpdatedDatafile()
	{
		if( flag_usetimer == false )
		{
			//clean up if we've used it so far
			if( checkTimer != null )
			{
				checkTimer.cancel();
				//cleanup; we dont need to keep it if we aren't using it
				checkTimer = null;
			}
		}
		else
		{
			long interval_to_set = calc_CheckTimerInterval(); 

			factoryDebug("in factory " + toString() + " - setting up timer at interval: " +  Long.toString(interval_to_set));
			
			// A negative interval stops polling and cancels any pending task.
			if( interval_to_set < 0 )
			{//they dont want us to launch a timer
				
				if( checkTimer != null )
				{
					checkTimer.cancel();
					checkTimer = null; //a cancelled Timer can't schedule again, so a later positive interval makes a new one
				}
				
				return; //dont setup the timer
			}			
			
			if( checkTimer == null )
				checkTimer = new Timer();

			if( checkTask != null )
				checkTask.cancel();

			// One-shot delay. run() executes on the Timer's background thread.
			checkTask = new TimerTask()
			{
				@Override
				public void run()
				{ 
					//true = triggered by timer
					checkForDatafileChangeAndReloadIfRequired(true);
				}
			};
			checkTimer.schedule(checkTask, interval_to_set);
		}
	}

	public void updateDataCheckTimer()
	{
		setupTimerToCheckForUpdatedDatafile();
	}

	/**
	 * Locked rate: the granularity interval is used as-is. Unlocked: the list's next-check
	 * interval is used, so 90 minutes (5,400,000) or -1 both become 3,600,000. Zero becomes 1 ms.
	 */
	long calc_CheckTimerInterval()
	{
		long interval_to_set = emanager.get_current_granularity_timerinterval(); //gets timer based on what user set their granularity to 

		
		//if they dont want to lock their update rate, we adjust our timer to the next check time needed by the visible list (capped at one hour)
		if( get_prefhelperl().get_option_widget_lock_update_rate() == false )
		{
			//it could really point to any widget in the full list
			interval_to_set = emanager.calcNextWidgetShouldCheckIntervalForList(entryObjectList_visible);
			
			if( interval_to_set > DEF_MaxNextCheckInterval )
				interval_to_set = DEF_MaxNextCheckInterval;
			else if( interval_to_set < 0 )
				interval_to_set = DEF_MaxNextCheckInterval;
		}

		if( interval_to_set == 0 )
			interval_to_set = 1; //prevent breaking by having notice go off instantly
	
		return interval_to_set;
	}
	
	

	public void factoryDebug(String someval)
	{
		EntryManagerL.logDebug(someval );
	}
    
    
	public void sendInitialCustomAppNotifications() {}
	
}
