/*
 * Posts one Contact to /contact as JSON, logs the reply, and returns it as an untyped Object.
 */
package com.ixtevex.markets.network;

import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.ixtevex.markets.models.Contact;

/*
    REST API Contact Request
 */
public class ContactRequest extends RetrofitSpiceRequest<Object, Api> {
    private Contact contact;

    public ContactRequest(Contact contact) {
        super(Object.class, Api.class);
        this.contact = contact;
    }

    @Override
    public Object loadDataFromNetwork() {
        Object o = getService().contact(contact);
        // The reply is logged through toString, so a null reply would throw here before being
        // returned.
        Log.d("CONTACT", o.toString());
        return o;
    }
}
