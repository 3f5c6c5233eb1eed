/*
 * Loads a list page by page through an asynchronous IDataQuery, which is taken once from the
 * subclass; each answer is appended and its page number remembered. refleshAsync starts a new
 * generation, empties the list and asks for page 1, while queryDataAsync asks for the page after
 * the last one loaded. Answers from an older generation are dropped, except that an old first page
 * may be shown until the current first page arrives, and is then removed. Rows may use different
 * layouts, so recycled views are matched by layout id.
 */
package com.app.sxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.sxy.R;

import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器：refleshAsync 重新加载第一页，queryDataAsync 接着加载下一页，
 * 数据由子类给出的 IDataQuery 异步查询
 */
public abstract class PageAdapter<T, VH extends BaseViewHolder> extends ABaseAdapter<T, VH> {

    public interface IQueryCallBack {
        void onDataQuerySuccess(int retSize);

        void onDataQueryFail(String msg);
    }

    private final int pageSize;
    /** 已加载到的页码，0 表示还没有加载 */
    private int page;
    private IDataQuery<T> dataQuery;
    /** 每次 refleshAsync 加一；之前发出的查询的回答不再放进列表（除非新的第一页还没有回答） */
    private int generation;
    /** 新的第一页回答之前暂时显示的旧第一页（复制一份：查询可能每次回答都清空再填同一个列表） */
    private List<T> standIn;

    public PageAdapter(Context context, int pageSize) {
        super(context);
        this.pageSize = pageSize;
    }

    protected abstract IDataQuery<T> getDataQuery();

    /** 清空已有数据后加载第一页（调用方可在返回前先放入头部条目） */
    public void refleshAsync(IQueryCallBack callBack) {
        // Bumping generation first marks every query still pending as stale, and clearing standIn
        // keeps an older placeholder from being removed later.
        generation++;
        standIn = null;
        resetData();
        queryPage(1, callBack);
    }

    /** 加载下一页，接在已有数据后面 */
    public void queryDataAsync(IQueryCallBack callBack) {
        queryPage(page + 1, callBack);
    }

    /** 回到还没有加载过的状态：清空数据，页码归零 */
    public void resetData() {
        page = 0;
        clear();
    }

    /** 把 item 插到第 position 条的位置 */
    public void addItemPosition(T item, int position) {
        getList().add(position, item);
        notifyDataSetChanged();
    }

    /** 替换第 position 条数据 */
    public void setItem(int position, T item) {
        getList().set(position, item);
        notifyDataSetChanged();
    }

    public void showToast(String msg, boolean isLong) {
        Toast.makeText(getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** 各行布局可以不同（例如第一行是头部），只复用同一布局的条目 View */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Integer layoutId = getItemLayoutViewId(position);
        // The layout id sits under its own tag key, leaving the plain tag to the holder; a
        // recycled view of another layout is dropped so the base inflates a fresh one.
        if (convertView != null && !layoutId.equals(convertView.getTag(R.id.page_adapter_layout))) {
            convertView = null;
        }
        View view = super.getView(position, convertView, parent);
        view.setTag(R.id.page_adapter_layout, layoutId);
        return view;
    }

    private void queryPage(final int queryPage, final IQueryCallBack callBack) {
        if (dataQuery == null) {
            dataQuery = getDataQuery();
        }
        final int queryGeneration = generation;
        dataQuery.queryAsync(queryPage, pageSize, new IQueryDataResponse<List<T>>() {
            @Override
            public void onSuccess(List<T> list) {
                // an earlier first page stands in while the newer reflesh has no answer (an IDataQuery may drop
                // a call while one is pending, so that answer may never come); the newer one then replaces it
                if (queryGeneration != generation) {
                    // Example: two refleshAsync calls send queries A and B. If A answers first,
                    // page is still 0 and A asked for page 1, so A is shown as standIn; when B
                    // answers, A's rows are removed and B's added. If B answers first, page is
                    // already 1, so A is dropped and its callback is never called.
                    if (page != 0 || queryPage != 1) {
                        return;
                    }
                    standIn = new ArrayList<T>(list);
                } else if (standIn != null) {
                    getList().removeAll(standIn);
                    standIn = null;
                }
                page = queryPage;
                addItem(list);
                callBack.onDataQuerySuccess(list.size());
            }

            @Override
            public void onFail(String msg) {
                callBack.onDataQueryFail(msg);
            }
        });
    }
}
