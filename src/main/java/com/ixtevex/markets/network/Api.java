/*
 * Retrofit interface for the directory REST API. Its four GET endpoints send a string map as query
 * parameters, built by the request classes in this package. Its two POST endpoints send a model as
 * a JSON body and return the parsed reply as an untyped Object.
 */
package com.ixtevex.markets.network;

import com.ixtevex.markets.models.App;
import com.ixtevex.markets.models.Category;
import com.ixtevex.markets.models.Contact;
import com.ixtevex.markets.models.Feed;
import com.ixtevex.markets.models.Feedback;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/*
    REST API Interface
 */
public interface Api {
    @GET("/categories")
    Category.List categories(@QueryMap Map<String, String> options);

    @GET("/apps")
    App.List apps(@QueryMap Map<String, String> options);

    /**
     * The reply is returned as a raw LinkedHashMap, not as a model class.
     */
    @GET("/countries")
    LinkedHashMap countries(@QueryMap Map<String, String> options);

    @GET("/feed")
    Feed feed(@QueryMap Map<String, String> options);

    @Headers({"Content-Type: application/json"})
    @POST("/feedback")
    Object feedback(@Body Feedback feedback);

    @Headers({"Content-Type: application/json"})
    @POST("/contact")
    Object contact(@Body Contact contact);
}
