/*
 * Supplies the view and the save step for a dialog that adds the current scores to the history
 * log. doSaveHistoryLogEntry needs the view built by makeInflateDialogView, because it looks up
 * the edit_comment field in that view. It joins the typed comment with the score summary from
 * EntryManager_App and stores the result with a date.
 */
package com.quabevan.scoretracker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabevan.codybones.AddHistoryLogEntryDialogFragment;
import com.quabevan.codybones.EntryManager;

public class AddHistoryLogEntryDialogFragment_App extends AddHistoryLogEntryDialogFragment {


    // *****************************************************************************************************************
    @Override
    public View makeInflateDialogView(Context context) {
        int layoutResourceId = R.layout.fragment_addscorecomment;
        // With a null parent, layout params declared on the root of the layout are not applied.
        return LayoutInflater.from(context).inflate(layoutResourceId, null);
    }


    // *****************************************************************************************************************
    @Override
    public void doSaveHistoryLogEntry(EntryManager emanagerl, Bundle savedState, View inflatedDialogView) {
        // The cast fails with ClassCastException for any other kind of manager, because only
        // EntryManager_App provides calc_niceScoreSummary.
        EntryManager_App em_app = (EntryManager_App) emanagerl;

        TextView tv_comment = inflatedDialogView.findViewById(R.id.edit_comment);
        String userComment = tv_comment.getText().toString();

        // calc the summary of all scores.
        String allScores_niceSummary = em_app.calc_niceScoreSummary();

        // build final log entry.  format is "comment - name:score, name:score"
        String logEntryText = allScores_niceSummary;
        // An empty comment leaves only the summary, e.g. "Ann:5, Bo:3". The comment "Final" gives
        // "Final - Ann:5, Bo:3".
        if (!userComment.equals("")) {
            logEntryText = userComment + " - " + logEntryText;
        }

        // add final log entry and show a toast.
        emanagerl.addHistoryLogEntryWithDate(logEntryText);
        emanagerl.showToast("Added to history log: " + logEntryText);
    }


} // class
