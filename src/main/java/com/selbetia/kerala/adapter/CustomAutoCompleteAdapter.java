/*
 * Backs a filterable list of Entity rows, each showing a name, a district, a thumbnail and buttons
 * to call or map the place. Two lists are kept: objects is the full list given at construction,
 * and entities is what the list shows. Filtering matches the lowercased query against each
 * entity's lowercased toString. Publishing a non-empty match replaces entities while objects stays
 * whole.
 */
package com.selbetia.kerala.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;

import java.util.ArrayList;
import java.util.Locale;

public class CustomAutoCompleteAdapter extends BaseAdapter implements Filterable {

    ArrayList<Entity> entities = new ArrayList<>();
    /**
     * Both fields name the same list until a filter publishes a result; from then on, entities is
     * a separate filtered list.
     */
    ArrayList<Entity> objects = entities;
    /**
     * These view fields hold only the row bound last; getView reassigns them on every call, and
     * the click listeners read the entity by position instead.
     */
    ImageView contactImage, locationImage, image;
    TextView name, address;
    Context context;
    LayoutInflater inflate;

    public CustomAutoCompleteAdapter(Context context, ArrayList<Entity> entities) {
        this.entities = entities;
        this.objects = entities;
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    public int getCount() {

        return entities.size();
    }

    public Object getItem(int position) {
        return entities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused; only a null one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_property_row_view, parent, false);
        }
        name = convertView.findViewById(R.id.info_text);
        address = convertView.findViewById(R.id.info_address);
        contactImage = convertView.findViewById(R.id.contactImage);
        locationImage = convertView.findViewById(R.id.locationImage);
        image = convertView.findViewById(R.id.image);
        try {
            name.setText(entities.get(position).getName());
            address.setText(entities.get(position).getDistrictName());

            contactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sIntent = new Intent(Intent.ACTION_CALL);
                    // ACTION_CALL dials straight away rather than opening the dialer, and needs
                    // the CALL_PHONE permission; a contact of "111,222" calls tel:111.
                    sIntent.setData(Uri.parse("tel:" + entities.get(position).getContact().split(",")[0])); // the first of the numbers
                    // NEW_TASK lets the call start from a context that may not be an Activity.
                    sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sIntent);
                }
            });
            locationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.ENGLISH keeps a dot as the decimal mark; latitude 9.5 and longitude
                    // 76.25 give "geo:9.500000,76.250000".
                    String strUri = String.format(Locale.ENGLISH,"geo:%f,%f",
                            entities.get(position).getLatitude(),
                            entities.get(position).getLongitude());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mapIntent);
                }
            });
            try {
                if (entities.get(position).getThumbImage() != null) {
                    Picasso.with(context).load(entities.get(position).getThumbImage()).into(image,
                            new Callback() {
                                @Override
                                public void onSuccess() { }
                                @Override
                                public void onError() {
                                }
                            });
                } else {
                    // A reused row drops the last entity's picture and any load still on its way.
                    Picasso.with(context).cancelRequest(image);
                    image.setImageResource(R.drawable.default_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            MyApplication.print(e);
        }
        return convertView;
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or missing result leaves entities as it was and only invalidates the
                // data set.
                if (results != null && results.count > 0) {
                    entities = (ArrayList<Entity>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            // Filter runs this on a worker thread and then hands the results to publishResults on
            // the UI thread.
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Entity> tempList = new ArrayList<>();
                //constraint is the result from text you want to filter against.
                //entities is your data set you will filter from
                if (constraint != null) {
                    String query = constraint.toString().toLowerCase();
                    // Filters from objects, the full list given at construction, so a shorter or
                    // different query widens the list again.
                    for (Entity entity : objects) {
                        // A case-insensitive substring test: the query "ALA" matches a toString of
                        // "Kerala Store".
                        if (entity.toString().toLowerCase().contains(query)) tempList.add(entity);
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                }
                // With a null constraint the result comes back empty with count 0, so
                // publishResults treats it as no match.
                return filterResults;
            }
        };

        return filter;
    }
}
