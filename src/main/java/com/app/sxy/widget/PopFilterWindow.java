/*
 * A dropdown list of sort options. Picking one stores the matching sort code in a shared
 * application field, dismisses the window and reports the label. The selected flag is set before
 * dismiss so that the dismiss listener skips onSelectedFail. selected is never cleared, so once a
 * pick is made, later dismissals of the same window report nothing.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.sxy.AppApplication;
import com.app.sxy.R;

/**
 * 倾诉师列表的排序筛选：选中一项后把排序方式写进 AppApplication.appSort，
 * 再把选项的文字交给 OnSelectedListener；没有选就关闭时回调 onSelectedFail
 */
public class PopFilterWindow extends PopupWindow {

    public interface OnSelectedListener {
        void onSelectedSuccess(String type);

        void onSelectedFail();
    }

    /** 选项文字与对应的排序方式（接口的 sortType） */
    private static final String[] LABELS = {"综合排序", "好评优先", "价格最低", "人气最高"};
    /**
     * Parallel to LABELS by index, so the two arrays have to keep the same length and order.
     */
    private static final String[] SORTS = {"1", "2", "3", "4"};

    private OnSelectedListener listener;
    private boolean selected;

    public PopFilterWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_filter_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable lets the list take touches and the back key; with the background set, a touch
        // outside dismisses the window and calls the dismiss listener.
        setFocusable(true);
        ListView listView = (ListView) getContentView().findViewById(R.id.filter_list);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_pop_filter, R.id.filter_text, LABELS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before dismiss because dismiss calls onDismiss at once; setting it
                // afterwards would make onSelectedFail fire on a successful pick.
                selected = true;
                // Written before any callback, so the listener already sees the new sort code.
                AppApplication.appSort = SORTS[position];
                dismiss();
                if (listener != null) {
                    listener.onSelectedSuccess(LABELS[position]);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // With no listener set, dismissals are silent.
                if (!selected && listener != null) {
                    listener.onSelectedFail();
                }
            }
        });
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** 显示在 anchor 下方 */
    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
