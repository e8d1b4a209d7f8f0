/*
 * Binds a Category.List to the platform's single-line list row.
 */
package com.ixtevex.markets.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtevex.markets.models.Category;

/**
 * One row a category, showing its name.
 */
public class CategoriesAdapter extends ArrayAdapter<Category> {

    public CategoriesAdapter(Context context, Category.List categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses android.R.layout.simple_list_item_1, whose root is a
        // TextView, and fills it with the item's toString(). The cast depends on that layout.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Overwrites that text, which would otherwise be the Category{id=..., name=...} debug
        // string, with the plain name.
        row.setText(getItem(position).getName());
        return row;
    }
}
