/*
 * Read-only model of one listed app, holding its name, pictures, countries, partner flag, review,
 * discount, links and benefits. Optional parts are signalled by null, and hasDiscount and
 * hasBenefits are the checks for them. getRelevantText picks a display text per taxonomy by asking
 * Benefits first and Review second. App.List names the list type of apps.
 */
package com.ixtevex.markets.models;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class App {

    private String name;
    private String picture;
    private Pictures pictures;
    private java.util.List<String> countries;
    private boolean partner;
    private Review review;
    private Discount discount;
    private Links links;
    private Benefits benefits;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public Pictures getPictures() {
        return pictures;
    }

    /**
     * Joins the country names with a comma and a space, so Spain, Mexico and United States become
     * one line. StringUtils.join gives null when the list itself is null.
     */
    public String getCountriesText() {
        return StringUtils.join(countries, ", ");
    }

    public boolean isPartner() {
        return partner;
    }

    public Review getReview() {
        return review;
    }

    public boolean hasDiscount() {
        return discount != null;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Links getLinks() {
        return links;
    }

    public boolean hasBenefits() {
        return benefits != null;
    }

    public Benefits getBenefits() {
        return benefits;
    }

    /**
     * The benefit that explains why the app is in the taxonomy, or the review summary for any
     * other taxonomy and where that benefit is missing.
     */
    public String getRelevantText(String taxonomy) {
        String text = null;
        if (hasBenefits() && TaxonomyTypes.EARN_MONEY_ID.equals(taxonomy)) {
            text = benefits.getHowEarnMoney();
        } else if (hasBenefits() && TaxonomyTypes.SAVE_MONEY_ID.equals(taxonomy)) {
            text = benefits.getHowSaveMoney();
        }
        // isNotBlank rejects null, empty and whitespace-only benefit text, so a save-money app
        // whose howSaveMoney is blank still shows the review summary.
        return StringUtils.isNotBlank(text) ? text : review.getSummary();
    }

    @Override
    public String toString() {
        return "App{" +
                "name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", pictures=" + pictures +
                ", countries=" + countries +
                ", partner=" + partner +
                ", review=" + review +
                ", discount=" + discount +
                ", links=" + links +
                ", benefits=" + benefits +
                '}';
    }

    /**
     * A named subclass gives a class literal that carries the element type, which a raw
     * ArrayList.class cannot.
     */
    public static class List extends ArrayList<App> {
    }
}
