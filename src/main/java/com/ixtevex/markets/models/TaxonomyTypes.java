/*
 * Taxonomy id constants that TaxonomyUIHelper compares with equals, so the exact text matters.
 */
package com.ixtevex.markets.models;

public class TaxonomyTypes {

    public static final String EARN_MONEY_ID = "/earn-money";
    public static final String SAVE_MONEY_ID = "/save-money";

}
