/*
 * Posts one Feedback to /feedback as JSON, logs the reply, and returns it as an untyped Object.
 */
package com.ixtevex.markets.network;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.models.Feedback;

/*
    REST API Feedback Request
 */
public class FeedbackRequest extends RetrofitSpiceRequest<Object, Api> {
    private Feedback feedback;

    public FeedbackRequest(Feedback feedback) {
        super(Object.class, Api.class);
        this.feedback = feedback;
    }

    @Override
    public Object loadDataFromNetwork() {
        Object o = getService().feedback(feedback);
        // The reply is logged through toString, so a null reply would throw before it reaches the
        // listener.
        Log.d("FEEDBACK", o.toString());
        return o;
    }
}
