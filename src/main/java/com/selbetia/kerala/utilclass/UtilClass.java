/*
 * Static helpers: a one-button alert, a debug log line, and a confirmation dialog fragment that
 * carries a DialogueData.
 */
package com.selbetia.kerala.utilclass;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.selbetia.kerala.bean.DialogueData;
import com.selbetia.kerala.fragment.DialogueConfirmationFragment;

/**
 * Small helpers for messages and dialogs.
 */
public final class UtilClass {

    private UtilClass() {
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so it only dismisses the dialog. This needs an activity
        // context and the main thread.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Called from background threads too, so it only logs.
     */
    public static void showMessage(String tag, String message) {
        Log.d(tag, message);
    }

    public static void displayDialog(FragmentManager fragmentManager, DialogueData data) {
        DialogueConfirmationFragment fragment = new DialogueConfirmationFragment();
        Bundle args = new Bundle();
        // The data travels in the arguments bundle, so the fragment gets it back after being
        // recreated. The class's simple name serves as its tag in the fragment manager.
        args.putSerializable(DialogueConfirmationFragment.ARG_data, data);
        fragment.setArguments(args);
        fragment.show(fragmentManager, DialogueConfirmationFragment.class.getSimpleName());
    }
}
