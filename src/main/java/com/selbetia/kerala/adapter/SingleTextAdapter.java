/*
 * Backs a list with a string array, one item_single_text row per element, with each element
 * trimmed before display.
 */
package com.selbetia.kerala.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetia.kerala.R;

/**
 * One line of text a row, such as the phone numbers of an entity.
 */
public class SingleTextAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as passed, without a copy, so a change to the array shows on the next redraw.
     */
    private final String[] items;

    public SingleTextAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Strings carry no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(items[position].trim());
        return convertView;
    }
}
