/*
 * Backs a RecyclerView of category entries in which each row shows an A_title, in the Droidkufi
 * font, and a thumbnail loaded with Picasso. Items are added one at a time through addInCat and
 * cleared with reset, and each call rebinds the whole list. A row tap reports its layout position
 * through inCategoriesRecycleClick, and the listener can look the item up with getSelectedNews. No
 * timestamp is read, so rows carry no date.
 */
package com.cydaro.Model.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class inCategoriesAdapter extends RecyclerView.Adapter<inCategoriesAdapter.Holder> {
    private List<model> mNews = new ArrayList<>();
    private final inClickListener mListener;

    public inCategoriesAdapter(inClickListener listener) {
        this.mListener = listener;
    }

    public interface inClickListener {
        /**
         * Called with the tapped row's layout position, which indexes the list that
         * getSelectedNews reads.
         */
        void inCategoriesRecycleClick(int position);

    }

    @Override
    public inCategoriesAdapter.Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
       final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_page_item, null, false);

        return new inCategoriesAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final inCategoriesAdapter.Holder holder, final int position) {

        final model news = this.mNews.get(position);
        holder.mName.setText(news.getA_title());

        // Here getPic is appended to the site root unchanged, with no database case, so every row
        // goes through Picasso. The logo stands in while the picture loads and again if loading
        // fails.
        Picasso.with(holder.itemView.getContext()).load("http://www.newsportal.example/"+news.getPic()).placeholder(R.drawable.logoweb).error(R.drawable.logoweb).into(holder.in_page_thumbnail);
        // The log shows getTitle, while the row displays getA_title.
        Log.e("getTitle", "" + news.getTitle());
    }

    @Override
    public int getItemCount() {
        return this.mNews.size();
    }

    public void addInCat(final model news) {

        this.mNews.add(news);
        // Each append triggers a full rebind of the list.
        notifyDataSetChanged();

    }

    public model getSelectedNews(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException.
        return this.mNews.get(position);
    }

    public void reset() {
        this.mNews.clear();
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ImageView in_page_thumbnail;


        public Holder(final View itemView) {
            super(itemView);
            in_page_thumbnail = itemView.findViewById(R.id.in_page_thumbnail);
            mName = itemView.findViewById(R.id.in_page_text);
            Font.Droidkufi.apply(itemView.getContext(), mName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Forwards the row's layout position to the listener's single callback.
            mListener.inCategoriesRecycleClick(getLayoutPosition());
        }
    }
}
