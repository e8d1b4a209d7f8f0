/*
 * Template for information dialogs: onCreateDialog inflates dialog_info, fills its image, header
 * and description from the three abstract methods, and wraps the view in an AlertDialog. The three
 * methods are called again whenever the dialog is rebuilt.
 */
package com.ixtevex.markets.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevex.markets.R;

/**
 * Dialog that explains a taxonomy: a header image and text above a description, closed by its
 * button. Subclasses supply the three contents.
 */
public abstract class InfoDialogFragment extends DialogFragment {

    protected abstract Drawable getHeaderImage();

    protected abstract String getHeaderText();

    protected abstract String getDescription();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog builder attaches it through setView
        // below.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
        ((ImageView) dialogView.findViewById(R.id.info_image)).setImageDrawable(getHeaderImage());
        ((TextView) dialogView.findViewById(R.id.info_header)).setText(getHeaderText());
        ((TextView) dialogView.findViewById(R.id.info_description)).setText(getDescription());

        // The builder adds no buttons, so the layout's own button is wired to dismiss the
        // fragment, which also removes its dialog.
        dialogView.findViewById(R.id.ok_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
    }
}
