/*
 * Binds Entity rows of a RecyclerView into RecyclerViewHolder views: name, district, a
 * sub-category label, a star rating, a thumbnail, and call and map buttons shown only when the
 * entity has the data for them. Sub-category names come from the list AppHomeData gives at
 * construction. A tap on a row reports its position to the PropertyAdapterListener, which decides
 * what to open. The label, rating and image each sit in their own try, so a failure in one is
 * printed and the rest of the row still binds.
 */
package com.selbetia.kerala.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.kerala.R;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.manager.PropertyAdapterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PropertyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<Entity> entities = new ArrayList<>();
    private List<SubCategory> subCategories = new ArrayList<>();
    private Context context;
    private PropertyAdapterListener listener;

    public PropertyAdapter(Context context, ArrayList<Entity> entities, PropertyAdapterListener listener) {
        this.context = context;
        this.entities = entities;
        // Read once here; the adapter keeps this list for every bind.
        subCategories = AppHomeData.getSubCategory();
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_property_row_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Final so the click listeners below act on this row's entity, not on whatever the holder
        // shows later.
        final Entity model = entities.get(position);
        try {
            holder.name.setText(model.getName());
            holder.address.setText(model.getDistrictName());
            // Each visibility is set both ways because holders are recycled and would otherwise
            // keep the last row's state.
            if (model.getContact() != null && !model.getContact().isEmpty()) {
                holder.contactImage.setVisibility(View.VISIBLE);
            } else {
                holder.contactImage.setVisibility(View.GONE);
            }
            holder.contactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sIntent = new Intent(Intent.ACTION_CALL);
                    // A contact of "0484 1,0484 2" calls tel:0484 1; the button is hidden when the
                    // contact is null or empty, so a tap always has text to split.
                    sIntent.setData(Uri.parse("tel:" + model.getContact().split(",")[0])); // the first of the numbers
                    sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK lets this start from a context that is not an Activity.
                    context.startActivity(sIntent);
                }
            });
            // Both coordinates must be present and non-zero: (9.9, 0) hides the map button just as
            // a missing value does.
            if (model.getLatitude() != null && model.getLongitude() != null &&
                    model.getLatitude() != 0 && model.getLongitude() != 0) {
                holder.locationImage.setVisibility(View.VISIBLE);
            } else {
                holder.locationImage.setVisibility(View.GONE);
            }
            holder.locationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // %f prints six decimals with a dot, so 9.9 and 76.2 give
                    // "geo:9.900000,76.200000".
                    String strUri = String.format(Locale.ENGLISH,"geo:%f,%f",
                            model.getLatitude(),
                            model.getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mapIntent);
                }
            });
            try {
                // The lookup makes a SubCategory from the id and finds it with indexOf. An id that
                // is not in the list shows empty text, as no id does.
                int index = subCategories.indexOf(new SubCategory(model.getSubCategoryId()));
                if (model.getSubCategoryId() != null && model.getSubCategoryId() != 0 && index >= 0) {
                    SubCategory subCategory = subCategories.get(index);
                    String subCategoryName = subCategory.getName();
                    // A sub-category name of "0" is shown as blank text.
                    if (!"0".equals(subCategoryName)) {
                        holder.sub_categoryInfo.setText(subCategoryName);
                    } else {
                        holder.sub_categoryInfo.setText("");
                    }
                } else {
                    holder.sub_categoryInfo.setText("");
                }
            } catch (Exception e) {
                MyApplication.print(e);
            }
            try {
                if (model.getCategoryId() == 12) {
                    // sub-categories 34 to 38 stand for a 1 to 5 star rating
                    float stars;
                    switch (model.getSubCategoryId()) {
                        case 34:
                            stars = 1f;
                            break;
                        case 35:
                            stars = 2f;
                            break;
                        case 36:
                            stars = 3f;
                            break;
                        case 37:
                            stars = 4f;
                            break;
                        case 38:
                            stars = 5f;
                            break;
                        default:
                            stars = 0f;
                            break;
                    }
                    // A sub-category outside 34 to 38 gives 0, which hides the bar: category 12
                    // with 36 shows 3 stars, and with 40 shows none.
                    if (stars > 0) {
                        holder.rating.setRating(stars);
                        holder.rating.setVisibility(View.VISIBLE);
                    } else {
                        holder.rating.setVisibility(View.GONE);
                    }
                } else {
                    // Only category 12 rows show a rating.
                    holder.rating.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (model.getThumbImage() != null) {
                    Picasso.with(context).load(model.getThumbImage()).into(holder.image,
                            new Callback() {
                                @Override
                                public void onSuccess() { }
                                @Override
                                public void onError() {
                                }
                            });
                } else {
                    // A recycled row drops the last entity's picture and any load still on its way.
                    Picasso.with(context).cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.default_image);
                }
            } catch (Exception e) {
                MyApplication.print(e);
            }
            // The whole row container is the tap target; the call and map buttons have their own
            // listeners.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, and the listener gets only this
                    // index, not the entity.
                    listener.selectedRow(position);
                }
            });
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

}
