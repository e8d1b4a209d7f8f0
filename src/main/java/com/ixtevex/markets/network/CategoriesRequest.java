/*
 * Background request for the category list. Country and locale filters go into one map that is
 * both sent as the /categories query and used by getKey to build a key of the form
 * categories_<locale>_<country>.
 */
package com.ixtevex.markets.network;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.helpers.KeyCleaner;
import com.ixtevex.markets.models.Category;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/*
    REST API Categories Request
 */
public class CategoriesRequest extends RetrofitSpiceRequest<Category.List, Api> {
    private static final String COUNTRY_KEY = "country";
    private static final String LOCALE_KEY = "locale";

    private HashMap<String, String> filters = new HashMap<String, String>();

    public CategoriesRequest() {
        super(Category.List.class, Api.class);
    }

    public void setCountryFilter(String country) {
        // A blank or null country drops the parameter instead of sending an empty value.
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
        // Locale comes before country here. An unset filter appears as "null", so with only locale
        // "es" set the key is "categories_es_null" before cleaning.
        String key = "categories_" + filters.get(LOCALE_KEY) + "_" + filters.get(COUNTRY_KEY);
        key = KeyCleaner.clean(key);

        Log.d("CategoriesRequest", key);
        return key;
    }

    @Override
    public Category.List loadDataFromNetwork() {
        return getService().categories(filters);
    }
}
