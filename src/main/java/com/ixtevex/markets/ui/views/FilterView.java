/*
 * A slide-up filter panel over a tappable shadow where the user picks a country scope. The choices
 * are the radio buttons for my country or all countries, and, when PrefsHelper lists available
 * countries, a spinner of specific countries. Each show() rebuilds the controls from the country
 * code stored in PrefsHelper. Any user choice writes the new code back to PrefsHelper, hides the
 * panel and calls the OnApplyListener if one is set. Tapping the shadow only hides.
 */
package com.ixtevex.markets.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.models.Country;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterView extends FrameLayout {

    private static final String TAG = FilterView.class.getSimpleName();

    public interface OnApplyListener {
        public void onApplyEvent();
    }

    private Context mContext;
    private FrameLayout mShadow;
    private FrameLayout mFilter;
    private Spinner mCountrySpinner;
    private ArrayAdapter<CharSequence> mCountriesAdapter;
    private String[] mCountryNames;
    private RadioGroup mCountriesRadioGroup;
    private OnApplyListener mOnApplyListener;

    public void setOnApplyListener(OnApplyListener listener) {
        mOnApplyListener = listener;
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.filter, this, true);

        mShadow = (FrameLayout) v.findViewById(R.id.shadow);
        mShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        mFilter = (FrameLayout) v.findViewById(R.id.filter);

        mCountrySpinner = (Spinner) v.findViewById(R.id.filter_countries);
        mCountriesRadioGroup = (RadioGroup) v.findViewById(R.id.countries_radio_group);
    }

    private void initCountries() {
        final String country = PrefsHelper.get(mContext).getCountryCode();

        // RadioButtons
        mCountriesRadioGroup.setOnCheckedChangeListener(null);
        // The listener was removed just before this, so checking the stored option here does not
        // save, hide or notify. It is attached again right after.
        initRadioButtons(country);
        mCountriesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.my_country_radio) {
                    PrefsHelper.get(mContext).setCountryCode(Country.MY_COUNTRY);
                } else if (checkedId == R.id.all_countries_radio) {
                    PrefsHelper.get(mContext).setCountryCode(Country.ALL_COUNTRIES);
                }

                hide();
                if (mOnApplyListener != null) {
                    mOnApplyListener.onApplyEvent();
                }
            }
        });

        // Spinner
		final LinkedHashMap<String,String> mCountries = PrefsHelper.get(mContext).getAvailableCountries();
        // With no available countries the spinner keeps whatever visibility it had and gets no
        // adapter.
        if (mCountries.size() != 0) {
            mCountrySpinner.setVisibility(View.VISIBLE);

			final ArrayList<String> mCountryCodeList = new ArrayList<>(mCountries.keySet());
			// An empty code and the select_country label are inserted at index 0, so codes and
			// names stay aligned by position. For example, {de: Germany, fr: France} gives codes
			// ["", de, fr] and names [select_country, Germany, France].
			mCountryCodeList.add(0, "");
			ArrayList<String> mCountryNameList = new ArrayList<>(mCountries.values());
			mCountryNameList.add(0, getResources().getString(R.string.select_country));
			mCountryNames = mCountryNameList.toArray(new String[mCountryNameList.size()]);
			mCountriesAdapter = new ArrayAdapter<>(mContext, R.layout.list_item_country, mCountryNames);
            mCountriesAdapter.setDropDownViewResource(R.layout.list_item_country);
            mCountrySpinner.setAdapter(mCountriesAdapter);
            // The item listener is detached while the stored country is selected, so restoring the
            // selection does not count as a user choice.
            mCountrySpinner.setOnItemSelectedListener(null);
			mCountrySpinner.setSelection(mCountryCodeList.indexOf(country), false);
            mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the select_country prompt and is ignored.
                    if (position != 0) {
                        hide();
						// ArrayAdapter uses the position as the item id, so this indexes the code
						// list directly. Picking France at position 2 in the example stores fr.
						PrefsHelper.get(mContext).setCountryCode(mCountryCodeList.get((int) mCountrySpinner.getSelectedItemId()));
                        if (mOnApplyListener != null) {
                            mOnApplyListener.onApplyEvent();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private void initRadioButtons(String country) {
        // A stored code that is neither MY_COUNTRY nor ALL_COUNTRIES leaves both radio buttons
        // unchecked.
        mCountriesRadioGroup.clearCheck();
        if (country.equals(Country.MY_COUNTRY)) {
            mCountriesRadioGroup.check(R.id.my_country_radio);
        } else if (country.equals(Country.ALL_COUNTRIES)) {
            mCountriesRadioGroup.check(R.id.all_countries_radio);
        }
    }

    /**
     * The controls are rebuilt on every show, so changes made to the preferences elsewhere appear
     * the next time the panel opens.
     */
    public void show() {
        initCountries();
        mFilter.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_up));
        mFilter.setVisibility(VISIBLE);
        mShadow.setVisibility(VISIBLE);
    }

    public void hide() {
        mFilter.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_down));
        mFilter.setVisibility(GONE);
        mShadow.setVisibility(GONE);
    }

    public boolean isVisible() {
        // The panel counts as visible only if both the panel and the shadow are VISIBLE. show and
        // hide always change the two together.
        return (mShadow.getVisibility() == VISIBLE) && (mFilter.getVisibility() == VISIBLE);
    }

    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }
}
