/*
 * Row holder base that sets click and long-click listeners on the row view in its constructor.
 * Each listener passes the row's current adapter position to the subclass handler.
 */
package com.app.sxy.ui.base.widgets.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行：点击和长按交给 onItemClick、onItemLongclik，并带上该行的位置
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so
                // moves and inserts since binding are reflected. NO_POSITION, for a row being
                // removed or not yet laid out, is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                // When the position is unknown, this returns false without calling the subclass,
                // so the long press is not consumed.
                return position != RecyclerView.NO_POSITION && onItemLongclik(v, position);
            }
        });
    }

    public abstract void onBindViewHolder(int position);

    public abstract void onItemClick(View view, int position);

    public abstract boolean onItemLongclik(View view, int position);
}
