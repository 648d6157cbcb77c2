/*
 * Backs a RecyclerView list in which each row shows an item's A_title, in the Droidkufi font, and
 * a date derived from its timestamp. Items are appended one at a time with addNews1 and cleared
 * with reset, and both calls rebind the whole list. A tapped row reports its layout position to
 * the NewsClickListener1, and the caller can read that item back through getSelectedNews.
 */
package com.cydaro.Model.adapter;

import android.support.v7.widget.RecyclerView;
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

public class FirstAdapter extends RecyclerView.Adapter<FirstAdapter.Holder> {
    private List<model> mNews1 = new ArrayList<>();
    private final NewsClickListener1 mListener;

    public FirstAdapter(NewsClickListener1 listener) {
        this.mListener = listener;
    }

    public interface NewsClickListener1 {
        void onClick(int position);
    }

    @Override
    public FirstAdapter.Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_item, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final model news = this.mNews1.get(position);

        holder.mName.setText(news.getA_title());
        // getTimestamp must hold a decimal long, so "1500000000" parses, while an empty or
        // non-numeric value makes Long.parseLong throw NumberFormatException while the row binds.
        holder.mDate.setText(Constants.date(Long.parseLong(news.getTimestamp())));
    }

    @Override
    public int getItemCount() {
        return this.mNews1.size();
    }

    public void addNews1(final model news) {
        this.mNews1.add(news);
        // notifyDataSetChanged rebinds every visible row, so adding ten items one by one triggers
        // ten full refreshes.
        notifyDataSetChanged();
    }

    public model getSelectedNews(int position) {
        // Valid positions run from 0 to size minus one; any other index throws
        // IndexOutOfBoundsException.
        return this.mNews1.get(position);
    }

    public void reset() {
        this.mNews1.clear();
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private TextView mDate;

        public Holder(final View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.newsName1);
            Font.Droidkufi.apply(itemView.getContext(), mName);
            mDate = itemView.findViewById(R.id.nDate1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // getLayoutPosition gives the row's index as of the latest layout pass, which is the
            // index the listener then passes to getSelectedNews.
            mListener.onClick(getLayoutPosition());
        }
    }
}
