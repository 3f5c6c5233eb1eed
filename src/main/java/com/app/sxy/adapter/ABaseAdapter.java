/*
 * Holds a list of items and turns each item into a row view for a list widget; subclasses supply
 * the row layout, create a holder for a new row, and fill that holder from an item. Every change
 * made through the add, remove and clear methods calls notifyDataSetChanged. getView inflates a
 * row only when no recycled view is offered.
 */
package com.app.sxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局、ViewHolder 和绑定方法
 */
public abstract class ABaseAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {
    private final Context context;
    /**
     * This is the one list behind getCount and getItem, and getList hands out this same object, so
     * edits made through it show only after notifyDataSetChanged.
     */
    private final List<T> items = new ArrayList<T>();

    public ABaseAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemLayoutViewId(int position);

    protected abstract VH getVieHolder(View convertView, int position);

    protected abstract void setViewHanlder(VH viewHolder, T item, int position);

    public Context getContext() {
        return context;
    }

    /** 适配器持有的数据列表本身 */
    public List<T> getList() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A recycled view already carries its holder in its tag, so only a fresh row is inflated
        // (not attached to parent) and given a new holder; any recycled view is reused whatever
        // its layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutViewId(position), parent, false);
            holder = getVieHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        setViewHanlder(holder, getItem(position), position);
        return convertView;
    }
}
