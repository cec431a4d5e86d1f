package com.selbetia.kerala.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that takes the height of all its rows, so it can sit inside a ScrollView.
 */
public class ListView extends android.widget.ListView {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
