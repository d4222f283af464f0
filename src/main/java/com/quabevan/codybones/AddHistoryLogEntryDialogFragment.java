package com.quabevan.codybones;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Asks for a history log entry in the app's own view, titled from the "title" argument; OK hands
 * it to doSaveHistoryLogEntry with the activity's entry manager.
 */
public abstract class AddHistoryLogEntryDialogFragment extends DialogFragment {

    public abstract View makeInflateDialogView(Context context);
    public abstract void doSaveHistoryLogEntry(EntryManager emanagerl, Bundle savedState, View inflatedDialogView);

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final View dialogview = makeInflateDialogView(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(dialogview)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSaveHistoryLogEntry(((CodyBonesMainActivityL) getActivity()).get_emanagerl(), savedInstanceState, dialogview);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
