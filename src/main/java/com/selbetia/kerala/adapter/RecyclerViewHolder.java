/*
 * Holds the views of one item_property_row_view row, found once when the holder is made, so
 * PropertyAdapter's binding reuses them instead of searching the layout on each bind.
 */
package com.selbetia.kerala.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetia.kerala.R;

class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public final TextView name, address, sub_categoryInfo;
    public final ImageView contactImage, locationImage, image;
    public final LinearLayout container;
    /**
     * The adapter shows this only for rows whose star rating it can work out and hides it
     * otherwise.
     */
    public final RatingBar rating;

    public RecyclerViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.container);
        name = view.findViewById(R.id.info_text);
        sub_categoryInfo = view.findViewById(R.id.info_sub_category);
        address = view.findViewById(R.id.info_address);
        contactImage = view.findViewById(R.id.contactImage);
        locationImage = view.findViewById(R.id.locationImage);
        image = view.findViewById(R.id.image);
        rating = view.findViewById(R.id.rating);
    }
}
