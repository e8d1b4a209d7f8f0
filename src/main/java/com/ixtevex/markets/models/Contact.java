/*
 * Write-only message holder: the two setters fill comment and email, no getter reads them back,
 * and toString shows both values, nulls included.
 */
package com.ixtevex.markets.models;

/**
 * Body of POST /contact.
 */
public class Contact {

    private String comment;
    private String email;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "comment='" + comment + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
