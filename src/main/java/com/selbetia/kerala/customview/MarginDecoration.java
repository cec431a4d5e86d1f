/*
 * Item decoration that gives every RecyclerView item the same inset on all four sides. The size is
 * read once from the item_margin dimension when the decoration is built.
 */
package com.selbetia.kerala.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetia.kerala.R;

/**
 * Puts the same margin around every item of a RecyclerView.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item adds its own margin, so the gap between two neighbours is twice the margin
        // while the outer edges get one.
        outRect.set(margin, margin, margin, margin);
    }
}
