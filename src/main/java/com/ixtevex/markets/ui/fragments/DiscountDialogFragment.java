/*
 * Builds a one-button alert dialog whose message is the description passed to newInstance. The
 * text travels in the fragment's arguments bundle rather than a field, and onCreateDialog reads it
 * back each time the dialog is built, so creation must go through newInstance.
 */
package com.ixtevex.markets.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixtevex.markets.R;

/**
 * Shows an app's discount description; the description is kept in the arguments, so it survives
 * recreation.
 */
public class DiscountDialogFragment extends DialogFragment {

    private static final String ARG_DESCRIPTION = "description";

    public static DiscountDialogFragment newInstance(String description) {
        Bundle args = new Bundle();
        args.putString(ARG_DESCRIPTION, description);
        DiscountDialogFragment fragment = new DiscountDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button still closes the dialog, because AlertDialog
        // buttons dismiss by default.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.offer)
                .setMessage(getArguments().getString(ARG_DESCRIPTION))
                .setPositiveButton(R.string.understood, null)
                .create();
    }
}
