/*
 * Write-only rating message: the setters fill the rating, comment and email, and nothing here
 * reads them back. rating is a primitive int, so it stays 0 when setRating is never called, while
 * the strings stay null.
 */
package com.ixtevex.markets.models;

/**
 * Body of POST /feedback.
 */
public class Feedback {

    private int rating;
    private String comment;
    private String email;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "Feedback{" +
                "rating=" + rating +
                ", comment='" + comment + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
