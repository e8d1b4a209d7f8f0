/*
 * Read-only category made of an id and the name CategoriesAdapter displays. The nested List is a
 * named ArrayList subclass, so the list type can be referred to without generics.
 */
package com.ixtevex.markets.models;

import java.util.ArrayList;

public class Category {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static class List extends ArrayList<Category> {
    }
}
