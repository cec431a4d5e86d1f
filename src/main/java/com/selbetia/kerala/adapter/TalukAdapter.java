/*
 * Shows Taluk names as a single-choice list in item_sort_row rows. selectedPos marks the chosen
 * row and starts at 0, so the first taluk is highlighted before any tap. A tap moves the mark and
 * tells the listener which Taluk was picked.
 */
package com.selbetia.kerala.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetia.kerala.R;
import com.selbetia.kerala.bean.category.Taluk;

import java.util.List;

public class TalukAdapter extends RecyclerView.Adapter<TalukAdapter.ViewHolder> {
    private int selectedPos = 0;
    private final List<Taluk> items;
    OnSortItemClickListener mListener;

    public TalukAdapter(List<Taluk> items, OnSortItemClickListener listener) {
        mListener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_sort_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setSelected(selectedPos == position);
        TextView nameTextView = holder.nameTextView;
        nameTextView.setText(items.get(position).getName());
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(selectedPos);
                // position is the adapter position captured when this row was bound; the old row
                // is notified first so its highlight clears, then the new one so it gains it.
                selectedPos = position;
                notifyItemChanged(selectedPos);
                mListener.selectedItem(items.get(position));
            }
        });


        // Set on every bind, both ways, because a recycled row would otherwise keep the dark
        // border of another taluk.
        if (selectedPos == position) {
            nameTextView.setBackgroundResource(R.drawable.list_time_boarder_dark);
        }else{
            nameTextView.setBackgroundResource(R.drawable.list_time_boarder);
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;

        public ViewHolder(View view) {
            super(view);
            view.setClickable(true);
            nameTextView = view.findViewById(R.id.title);
        }
    }

    public interface OnSortItemClickListener {
        /**
         * Called with the tapped Taluk after the selection has moved.
         */
        void selectedItem(Taluk taluk);
    }

}
