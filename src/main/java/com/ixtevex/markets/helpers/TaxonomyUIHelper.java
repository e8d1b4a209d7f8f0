/*
 * Maps a taxonomy id to a label string resource and a color resource, and decides whether to show
 * a one-time info dialog for it. Only the earn-money and save-money ids are recognised. Any other
 * id leaves both resource ids at 0 and never yields a dialog.
 */
package com.ixtevex.markets.helpers;

import android.content.Context;

import com.ixtevex.markets.R;
import com.ixtevex.markets.models.TaxonomyTypes;
import com.ixtevex.markets.ui.fragments.EarnMoneyDialogFragment;
import com.ixtevex.markets.ui.fragments.InfoDialogFragment;
import com.ixtevex.markets.ui.fragments.SaveMoneyDialogFragment;

public class TaxonomyUIHelper {

    private String taxonomyId;
    private int string;
    private int color;

    public TaxonomyUIHelper(String taxonomyId){
        this.taxonomyId = taxonomyId;
        init();
    }

    private void init(){
        if(taxonomyId.equals(TaxonomyTypes.EARN_MONEY_ID)){
            string = R.string.earn_money;
            color = R.color.earn_money;
        }
        else if(taxonomyId.equals(TaxonomyTypes.SAVE_MONEY_ID)){
            string = R.string.save_money;
            color = R.color.save_money;
        }
    }

    public int getString() {
        return string;
    }

    public int getColor() {
        return color;
    }

    public InfoDialogFragment getDialogToShowAndMarkAsRead(Context context){
        InfoDialogFragment fragment = null;

        // The read flag is set before the fragment is returned, so a second call returns null even
        // if the first dialog was never displayed.
        if(taxonomyId.equals(TaxonomyTypes.EARN_MONEY_ID) && !PrefsHelper.get(context).hasReadTheEarnMoneyInfo()){
            PrefsHelper.get(context).earnMoneyInfoHasBeenRead();
            fragment = new EarnMoneyDialogFragment();
        }
        else if(taxonomyId.equals(TaxonomyTypes.SAVE_MONEY_ID) && !PrefsHelper.get(context).hasReadTheSaveMoneyInfo()){
            PrefsHelper.get(context).saveMoneyInfoHasBeenRead();
            fragment = new SaveMoneyDialogFragment();
        }

        // Null when the id is unrecognised or its info was already marked as read.
        return fragment;
    }
}
