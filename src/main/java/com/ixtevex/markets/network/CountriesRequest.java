/*
 * Fetches the available countries for a locale and saves them through PrefsHelper before handing
 * them back. Saving happens inside the network call, so the stored list is updated whenever a
 * fetch succeeds.
 */
package com.ixtevex.markets.network;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.helpers.PrefsHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/*
    REST API Available Countries Request
 */
public class CountriesRequest extends RetrofitSpiceRequest<LinkedHashMap, Api> {
    private static final String LOCALE_KEY = "locale";

    private HashMap<String, String> filters;
    private Context mContext;

    public CountriesRequest(Context context) {
        super(LinkedHashMap.class, Api.class);

        // Only the application context is kept, so a request that outlives the calling screen does
        // not hold on to it.
        mContext = context.getApplicationContext();
        filters = new HashMap<String, String>();
    }

    public void setLocaleFilter(String locale) {
        filters.put(LOCALE_KEY, locale);
    }

    @Override
    public LinkedHashMap loadDataFromNetwork() {
        LinkedHashMap countries = getService().countries(filters);
        // The countries are saved before they are returned, so any listener sees data that is
        // already stored.
        PrefsHelper.get(mContext).putAvailableCountries(countries);
        return countries;
    }
}
