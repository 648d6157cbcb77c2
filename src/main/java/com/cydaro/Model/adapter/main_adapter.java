/*
 * Backs a RecyclerView of main-list rows, each showing a title in the Droidkufi font and a date
 * derived from its timestamp. addInMain appends an item and reset clears the list, and both rebind
 * every row. A row tap sends its layout position through main_adapterRecycleClick, so the listener
 * can fetch the item with getSelectedNews.
 */
package com.cydaro.Model.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaro.Model.helper.Constants;
import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.R;

import java.util.ArrayList;
import java.util.List;

public class main_adapter extends RecyclerView.Adapter<main_adapter.Holder>{

    private List<model> mNews = new ArrayList<>();
    private final inmainClickListener mListener;

    public main_adapter(inmainClickListener listener) {
        this.mListener = listener;
    }

    public interface inmainClickListener {
         void main_adapterRecycleClick(int position);

    }

    @Override
    public main_adapter.Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing the parent with attachToRoot set to false lets the row's layout parameters
        // resolve against the RecyclerView, while the RecyclerView itself attaches the view later.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_2, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        final model news = this.mNews.get(position);

        // This list shows getTitle, whereas NewsAdapter and FirstAdapter show getA_title.
        holder.mName.setText(news.getTitle());
        // An empty or non-numeric timestamp makes Long.parseLong throw NumberFormatException while
        // the row binds.
        holder.mDate.setText(Constants.date(Long.parseLong(news.getTimestamp())));

        Log.e("getTitle", "" + news.getTitle());
    }

    @Override
    public int getItemCount() {
        return this.mNews.size();
    }

    public void addInMain(final model news) {

        this.mNews.add(news);
        // Each append triggers a full rebind rather than a single insert.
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
        private TextView mDate;

        public Holder(final View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.newsName2);
            mDate = itemView.findViewById(R.id.nDate2);
            Font.Droidkufi.apply(itemView.getContext(), mName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The layout position is the index that getSelectedNews expects.
            mListener.main_adapterRecycleClick(getLayoutPosition());
        }
    }
}
