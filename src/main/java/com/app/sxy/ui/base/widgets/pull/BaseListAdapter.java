/*
 * Adapter base that adds an optional load-more footer after the subclass's data rows. The subclass
 * reports its row count and builds the data holders. While the footer flag is set, this class adds
 * one to the count and maps the last position to the footer view type. onLoadMoreStateChange flips
 * that flag and sends the matching insert or remove notification. Binding goes through each
 * holder's own onBindViewHolder.
 */
package com.app.sxy.ui.base.widgets.pull;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * PullRecycler 的列表适配器：数据行交给子类，加载更多时在末尾多显示一行"加载中..."
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Subclasses that return their own types from getDataViewType must avoid 100, or data rows
     * would get footer holders.
     */
    protected static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;

    private boolean isLoadMoreFooterShown;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return onCreateLoadMoreFooterViewHolder(parent);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // Example: 20 data rows with the footer shown give 21 items, and position 20 is the
        // footer.
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before getDataViewType, so subclasses never see the footer position.
        if (isLoadMoreFooterShown && position == getItemCount() - 1) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    protected abstract int getDataCount();

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected BaseViewHolder onCreateLoadMoreFooterViewHolder(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        footer.setPadding(0, 24, 0, 24);
        footer.setText("加载中...");
        return new LoadMoreFooterViewHolder(footer);
    }

    /**
     * PullRecycler 开始或结束加载更多时调用，显示或去掉末尾的加载行
     */
    public void onLoadMoreStateChange(boolean isShown) {
        // Ignoring a repeated state avoids a second insert or remove notification for a footer
        // that is already present or already gone.
        if (isLoadMoreFooterShown == isShown) {
            return;
        }
        this.isLoadMoreFooterShown = isShown;
        if (isShown) {
            // The flag is already set, so the count includes the footer and its position is the
            // new count minus one; with 20 rows that is 20.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // The flag is already cleared, so the count excludes the footer and its old position
            // equals the new count; with 20 rows that is again 20.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Footer holder: nothing to bind, clicks are ignored and long clicks are not consumed.
     */
    private static class LoadMoreFooterViewHolder extends BaseViewHolder {

        LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
        }

        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public boolean onItemLongclik(View view, int position) {
            return false;
        }
    }
}
