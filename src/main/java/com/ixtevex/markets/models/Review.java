/*
 * Read-only review text made of a summary, a longer description and a who string.
 * App.getRelevantText falls back to the summary when no benefit text applies.
 */
package com.ixtevex.markets.models;

public class Review {

    private String summary;
    private String description;
    private String who;

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getWho() {
        return who;
    }

    @Override
    public String toString() {
        return "Review{" +
                "summary='" + summary + '\'' +
                ", description='" + description + '\'' +
                ", who='" + who + '\'' +
                '}';
    }
}
