/*
 * Read-only discount with a title, a value and a description, each possibly null. App treats a
 * null Discount as no discount at all, so a present Discount is checked with hasDiscount before
 * use.
 */
package com.ixtevex.markets.models;

public class Discount {

    private String title;
    private String value;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Discount{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
