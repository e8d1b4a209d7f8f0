/*
 * Background request for the app list. The setters collect query filters in one map, and
 * loadDataFromNetwork sends that map unchanged as the /apps query. getKey builds a string from the
 * same four filters, so requests with equal filters give equal keys.
 */
package com.ixtevex.markets.network;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.helpers.KeyCleaner;
import com.ixtevex.markets.models.App;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/*
    REST API Apps Request
 */
public class AppsRequest extends RetrofitSpiceRequest<App.List, Api> {
    private static final String TAXONOMY_KEY = "taxonomy";
    private static final String CATEGORY_KEY = "category";
    private static final String COUNTRY_KEY = "country";
    private static final String LOCALE_KEY = "locale";

    /**
     * Shared by the setters, getKey and loadDataFromNetwork, so a setter called after the request
     * has run changes neither the sent query nor the already computed key.
     */
    private HashMap<String, String> filters = new HashMap<String, String>();

    public AppsRequest() {
        super(App.List.class, Api.class);
    }

    public void setTaxonomyFilter(String taxonomy) {
        filters.put(TAXONOMY_KEY, taxonomy);
    }

    public void setCategoryFilter(String category) {
        filters.put(CATEGORY_KEY, category);
    }

    public void setCountryFilter(String country) {
        // A null, empty or whitespace-only country removes the entry, so no country parameter is
        // sent and that slot of the key reads "null".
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
        // The order is fixed: taxonomy, category, country, locale. Absent filters concatenate as
        // "null". For example, with only category "news" set, the key is
        // "apps_null_news_null_null" before cleaning.
        String key = "apps_" + filters.get(TAXONOMY_KEY) + "_" + filters.get(CATEGORY_KEY) + "_" + filters.get(COUNTRY_KEY) + "_" + filters.get(LOCALE_KEY);
        key = KeyCleaner.clean(key);

        Log.d("AppsRequest", key);
        return key;
    }

    @Override
    public App.List loadDataFromNetwork() {
        // The live filters map is passed as the query map, so every stored filter becomes one
        // query parameter.
        return getService().apps(filters);
    }
}
