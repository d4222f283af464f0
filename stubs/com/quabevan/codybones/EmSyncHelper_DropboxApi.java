package com.quabevan.codybones;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Dropbox sign-in service, which is not rebuilt here: no account is ever
 * linked, and asking to link or unlink one only says so.
 */
public class EmSyncHelper_DropboxApi {

    public static String getLinkedUserDisplayName(Context context) {
        return "";
    }

    public static void linkOrunLinkDropboxAccount(Activity activity) {
        Toast.makeText(activity, "Dropbox sync is not available in this build.", Toast.LENGTH_SHORT).show();
    }
}
