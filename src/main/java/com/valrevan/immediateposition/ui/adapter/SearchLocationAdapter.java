/*
 * Adapts a list of places for a list view. Each row shows title and detail, plus the check image
 * when check is Boolean.TRUE. setLocations keeps the caller's list itself and getLocations returns
 * it, so a caller can change check on an item and call notifyDataSetChanged to move the mark.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the place search: name, address, and a mark on the checked place.
 */
public class SearchLocationAdapter extends BaseAdapter {

    private final Context context;
    private List<SearchLocation> locations = new ArrayList<>();

    public SearchLocationAdapter(Context context) {
        this.context = context;
    }

    public List<SearchLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<SearchLocation> locations) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.locations = locations != null ? locations : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public SearchLocation getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_location, parent, false);
        SearchLocation location = locations.get(position);
        ((TextView) view.findViewById(R.id.tv_location_title)).setText(location.title);
        ((TextView) view.findViewById(R.id.tv_location_detail)).setText(location.detail);
        ImageView checkIv = view.findViewById(R.id.iv_location_check);
        // check is a boxed Boolean; equals avoids unboxing a null, which counts as unchecked.
        // INVISIBLE keeps the image's space in the row.
        checkIv.setVisibility(Boolean.TRUE.equals(location.check) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
