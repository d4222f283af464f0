package org.sybeno.androidseekbarpreference;

public final class R {
    private R() {
        // not meant to be used as object
    }

	public static final class id {
        private id() {
            // not meant to be used as object
        }
		
		public static final int SeekBarPreferenceContent = 2131230726;
		public static final int SeekBarPreferencePreview = 2131230727;
		public static final int SeekBarPreferenceSeekBar = 2131230728;
		public static final int SeekBarPreferenceSummary = 2131230729;
		public static final int SeekBarPreferenceTitle = 2131230730;
		public static final int SeekBarPreferenceValue = 2131230731;

        public static final int layout_seekpreview = 2131230936;
    }
	
	public static final class layout {
        private layout() {
            // not meant to be used as object
        }
		
		public static final int seekbar_preference = 2131361931;
	}
	
	public static final class attr {
        private attr() {
            // not meant to be used as object
        }
		
		public static final int displayDividerValue = 2130903153;
		public static final int format = 2130903201;
		public static final int maxValue = 2130903247;
		public static final int minValue = 2130903251;
		public static final int previewfontsizedefault = 2130903290;
		public static final int stepValue = 2130903333;
	}
	
	public static final class string {
        private string() {
            // not meant to be used as object
        }
		
		public static final int define_AndroidSeekBarPreference = 2131492942;
		public static final int library_AndroidSeekBarPreference_author = 2131492987;
		public static final int library_AndroidSeekBarPreference_authorWebsite = 2131492988;
		public static final int library_AndroidSeekBarPreference_isOpenSource = 2131492989;
		public static final int library_AndroidSeekBarPreference_libraryDescription = 2131492990;
		public static final int library_AndroidSeekBarPreference_libraryName = 2131492991;
		public static final int library_AndroidSeekBarPreference_libraryVersion = 2131492992;
		public static final int library_AndroidSeekBarPreference_libraryWebsite = 2131492993;
		public static final int library_AndroidSeekBarPreference_licenseId = 2131492994;
		public static final int library_AndroidSeekBarPreference_repositoryLink = 2131492995;
	}

	public static final class styleable {
        private styleable() {
            // not meant to be used as object
        }
		
		public static final int[] SeekBarPreference = { android.R.attr.layout, android.R.attr.max, android.R.attr.defaultValue, 2130903074, 2130903153, 2130903201, 2130903247, 2130903250, 2130903251, 2130903290, 2130903306, 2130903318, 2130903333 };

		public static final int SeekBarPreference_android_layout = 0;
		public static final int SeekBarPreference_android_max = 1;
		public static final int SeekBarPreference_android_defaultValue = 2;
		public static final int SeekBarPreference_adjustable = 3;
		public static final int SeekBarPreference_displayDividerValue = 4;
		public static final int SeekBarPreference_format = 5;
		public static final int SeekBarPreference_maxValue = 6;
		public static final int SeekBarPreference_min = 7;
		public static final int SeekBarPreference_minValue = 8;
		public static final int SeekBarPreference_previewfontsizedefault = 9;
		public static final int SeekBarPreference_seekBarIncrement = 10;
		public static final int SeekBarPreference_showSeekBarValue = 11;
		public static final int SeekBarPreference_stepValue = 12;
    }
}
