package com.ixtevex.markets.ui.fragments;

import android.graphics.drawable.Drawable;

import com.ixtevex.markets.R;

/**
 * Supplies the save-money image, title and description shown by the shared info dialog.
 */
public class SaveMoneyDialogFragment extends InfoDialogFragment {

    @Override
    protected Drawable getHeaderImage() {
        return getResources().getDrawable(R.drawable.ic_explain_save_money);
    }

    @Override
    protected String getHeaderText() {
        return getResources().getString(R.string.save_money);
    }

    @Override
    protected String getDescription() {
        return getResources().getString(R.string.save_money_info);
    }
}
