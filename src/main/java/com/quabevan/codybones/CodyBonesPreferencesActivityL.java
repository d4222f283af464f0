package com.quabevan.codybones;

/**
 * The preferences screen of an app that uses the entry manager; the app names its helper.
 */
public abstract class CodyBonesPreferencesActivityL extends CodyBonesPreferencesActivity {
}
