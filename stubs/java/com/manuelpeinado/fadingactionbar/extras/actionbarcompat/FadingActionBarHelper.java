/*
 * Small working replacement for the FadingActionBar library's helper, which no registry here
 * serves: it puts a header layout above a content layout in a scrolling container, and fades the
 * action bar's background in as the content scrolls past the header.
 */
package com.manuelpeinado.fadingactionbar.extras.actionbarcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.manuelpeinado.fadingactionbar.R;

/**
 * Unlike the library's helper, the header scrolls at the same pace as the content, with no
 * parallax, and the bar becomes fully opaque only once the whole header height has been scrolled,
 * rather than when the header's bottom reaches the action bar.
 */
public class FadingActionBarHelper {

    private int actionBarBackground;
    private int headerLayout;
    private int contentLayout;
    private ScrollView container;
    private View header;

    public FadingActionBarHelper actionBarBackground(int drawableId) {
        actionBarBackground = drawableId;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutId) {
        headerLayout = layoutId;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        header = inflater.inflate(headerLayout, column, false);
        column.addView(header);
        column.addView(inflater.inflate(contentLayout, column, false));

        container = new ScrollView(context);
        container.setId(R.id.fab__container);
        container.addView(column);
        return container;
    }

    public void initActionBar(AppCompatActivity activity) {
        final Drawable background = activity.getResources().getDrawable(actionBarBackground).mutate();
        background.setAlpha(0);
        activity.getSupportActionBar().setBackgroundDrawable(background);
        container.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int height = Math.max(1, header.getHeight());
                background.setAlpha(Math.min(height, container.getScrollY()) * 255 / height);
            }
        });
    }
}
