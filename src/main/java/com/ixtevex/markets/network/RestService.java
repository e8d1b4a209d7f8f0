/*
 * Spice service that gives every request in this package one shared Retrofit adapter for the Api
 * interface. The adapter's server URL comes from a system property or the built-in base URL. Its
 * Gson converter maps snake_case JSON keys to camelCase Java fields.
 */
package com.ixtevex.markets.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/*
    Communication Service with the API using a common Retrofit instance
 */
public class RestService extends RetrofitGsonSpiceService {
    private static final String API_VERSION = "1.0";
    /**
     * The API version is joined into the path, giving ".../1.0/directory" as the base for every
     * endpoint.
     */
    private static final String BASE_URL = "https://api.directory.example/" + API_VERSION + "/directory";

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering Api here is what lets each request's getService() return an Api
        // implementation.
        addRetrofitInterface(Api.class);
    }

    /**
     * The system property markets.api.url, where set, points the API at another server.
     */
    @Override
    protected String getServerUrl() {
        return System.getProperty("markets.api.url", BASE_URL);
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        // With this policy, a JSON key such as "how_earn_money" fills a field named howEarnMoney.
        // The same mapping applies when request bodies are written.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // The parent builder is kept, and only its converter is replaced with this Gson.
        RestAdapter.Builder builder = super.createRestAdapterBuilder();
        GsonConverter converter = new GsonConverter(gson);
        builder.setConverter(converter);

        return builder;
    }
}
