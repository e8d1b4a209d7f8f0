/*
 * Read-only feed category made of id, name and title strings plus an AndroidPicture that holds one
 * URL per screen density. Unlike Category, it carries a title and a picture. The nested List names
 * an ArrayList of them, and toString embeds the picture's own toString.
 */
package com.ixtevex.markets.models;

import java.util.ArrayList;

public class FeedCategory {

    private String id;
    private String name;
    private String title;
    private AndroidPicture picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public AndroidPicture getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        return "FeedCategory{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", picture=" + picture +
                '}';
    }

    public static class List extends ArrayList<FeedCategory> {
    }
}
