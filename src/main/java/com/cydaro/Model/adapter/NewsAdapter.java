/*
 * Backs a RecyclerView of news rows, each showing a photo, an A_title in the Droidkufi font and a
 * date derived from the item's timestamp. The photo source depends on the item's origin: items
 * flagged as coming from the database show the bundled logo, and all other items load a picture
 * over the network with Picasso. addNews appends an item and reset clears the list, and both
 * rebind everything. A row tap forwards its layout position to the NewsClickListener, which can
 * fetch the item through getSelectedNews.
 */
package com.cydaro.Model.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaro.Model.helper.Constants;
import com.cydaro.Model.model;
import com.cydaro.Model.utils.Font;
import com.cydaro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    private List<model> mNews = new ArrayList<>();
    private final NewsClickListener mListener;

    public NewsAdapter(NewsClickListener listener) {
        this.mListener = listener;
    }

    public interface NewsClickListener {
        void onClick(int position);
    }

    @Override
    public NewsAdapter.Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_1, null, false);

        return new NewsAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final NewsAdapter.Holder holder, final int position) {
        final model news = this.mNews.get(position);
        holder.mName.setText(news.getA_title());
        // An empty or non-numeric timestamp makes Long.parseLong throw NumberFormatException
        // during binding.
        holder.mDate.setText(Constants.date(Long.parseLong(news.getTimestamp())));

        // Database-backed items carry no usable picture path, so the logo is set directly and
        // Picasso is never called for them.
        if (news.isFromDatabase()) {
            holder.mPhoto.setImageResource(R.drawable.logoweb);

        } else {
            // the stored picture path carries a leading prefix that is dropped before joining with the site root
            String withoutslash = news.getPic().substring(6);
            // getPic must be at least six characters long, or substring throws
            // StringIndexOutOfBoundsException. For example, "xxxxxximg/a.jpg" loads "img/a.jpg"
            // under the site root, and the logo shows while the picture loads and again if loading
            // fails.
            Picasso.with(holder.itemView.getContext()).load("http://www.newsportal.example/" + withoutslash).placeholder(R.drawable.logoweb).error(R.drawable.logoweb).into(holder.mPhoto);

        }
    }

    @Override
    public int getItemCount() {
        return this.mNews.size();
    }

    public void addNews(final model news) {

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
        private ImageView mPhoto;
        private TextView mName;
        private TextView mDate;

        public Holder(final View itemView) {
            super(itemView);
            mPhoto = itemView.findViewById(R.id.newsPhoto);
            mName = itemView.findViewById(R.id.newsName);
            Font.Droidkufi.apply(itemView.getContext(), mName);
            mDate = itemView.findViewById(R.id.nDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The layout position matches the index into mNews that getSelectedNews reads.
            mListener.onClick(getLayoutPosition());
        }
    }
}
