/*
 * Holds one shared item list for RecyclerView adapters and redraws the whole view after each
 * change. getItems creates the list lazily. getItemCount and clear read the field directly, so
 * they neither create the list nor fail when it is absent.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽取公共部分，各自代码实现自己的取值、赋值
 */
public abstract class BaseRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses read this directly. setData stores the caller's list itself, not a copy, so later
     * edits to that list reach the adapter without a notify.
     */
    protected List<?> items;
    protected Context context;

    public BaseRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the list from getItems(), creating that list if it is absent, and does nothing
     * when CollectionUtils.isEmpty flags the input.
     */
    public void addAll(List list) {
        if (!CollectionUtils.isEmpty(list)) {
            getItems().addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<?> getItems() {
        return items != null ? items : (items = new ArrayList<>());
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
