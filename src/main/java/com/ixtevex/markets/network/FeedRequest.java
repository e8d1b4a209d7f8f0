/*
 * Background request for the feed. Country and locale filters share one map, which is sent as the
 * /feed query and also read by getKey, so the key always matches the parameters actually sent.
 */
package com.ixtevex.markets.network;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.helpers.KeyCleaner;
import com.ixtevex.markets.models.Feed;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/*
    REST API Feed Request
 */
public class FeedRequest extends RetrofitSpiceRequest<Feed, Api> {
    private static final String COUNTRY_KEY = "country";
    private static final String LOCALE_KEY = "locale";

    private HashMap<String, String> filters = new HashMap<String, String>();

    public FeedRequest() {
        super(Feed.class, Api.class);
    }

    public void setCountryFilter(String country) {
        // A blank country removes the key instead of storing it, so the feed query has no country
        // parameter.
        if (StringUtils.isNotBlank(country)) {
            filters.put(COUNTRY_KEY, country);
        } else {
            filters.remove(COUNTRY_KEY);
        }
    }

    public void setLocaleFilter(String locale) {
        filters.put(LOCALE_KEY, locale);
    }

    public String getKey() {
        // Locale comes first, then country. Missing values print as "null", for example
        // "feed_null_null" when neither filter is set.
        String key = "feed_" + filters.get(LOCALE_KEY) + "_" + filters.get(COUNTRY_KEY);
        key = KeyCleaner.clean(key);

        Log.d("FeedRequest", key);
        return key;
    }

    @Override
    public Feed loadDataFromNetwork() {
        return getService().feed(filters);
    }
}
