/*
 * Backs a RecyclerView navigation list in which each row shows only an item's title, in the
 * Droidkufi font. Unlike the news lists, it reads getTitle rather than getA_title and binds no
 * date or picture. addNavigation appends an item and reset clears the list, and each call rebinds
 * the whole list. A tapped row sends its layout position to the NavigationClickListener, which can
 * fetch the item with getSelectedNews.
 */
package com.cydaro.Model.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.R;

import java.util.ArrayList;
import java.util.List;

    public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {
        private List<model> mNews = new ArrayList<>();
        private final NavigationAdapter.NavigationClickListener mListener;

        public NavigationAdapter(NavigationAdapter.NavigationClickListener listener) {
            this.mListener = listener;
        }

        public interface NavigationClickListener {
            void onClick(int position);
        }

        @Override
        public NavigationAdapter.Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, null, false);
            return new NavigationAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(final NavigationAdapter.Holder holder, final int position) {
            final model news = this.mNews.get(position);
            // Only the title is bound, so no timestamp parsing can fail here.
            holder.mName.setText(news.getTitle());
        }

        @Override
        public int getItemCount() {
            return this.mNews.size();
        }

        public void addNavigation(final model news) {
            this.mNews.add(news);
            // Each append triggers a full rebind rather than a single-item insert notification.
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

            public Holder(final View itemView) {
                super(itemView);
                mName = itemView.findViewById(R.id.navigation_view);
                Font.Droidkufi.apply(itemView.getContext(), mName);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(final View view) {
                // The layout position is the index that getSelectedNews expects.
                mListener.onClick(getLayoutPosition());
            }
        }
    }
