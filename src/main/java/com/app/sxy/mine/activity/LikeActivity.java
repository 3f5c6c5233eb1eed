/*
 * Lists the posts that other users liked for the current user, in a pull-to-refresh list filled
 * page by page. A PageAdapter subclass (ReleasedAdapter, page size 20) gets its rows from
 * ReleasedDataQuery. That query posts uid, page and pageSize to the server, parses data.count and
 * data.list into ReleasedEntity objects, and switches between the list and an empty-state area.
 * Pull-down calls refleshAsync and pull-up calls queryDataAsync. Both report to mQueryCallback,
 * which ends the refresh animation and hides the progress bar. The first load starts from a
 * delayed Handler post. Tapping a row opens TopicDetailActivity with the post's details.
 */
package com.app.sxy.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ReleasedEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeActivity extends BaseActivity{
	private ProgressBar pb;
	private ReleasedAdapter adapter;
	/**
	 * Collects every entity kept from every page loaded, in addition to the per-page list handed
	 * to the adapter; it is emptied in onDestroy.
	 */
	private List<ReleasedEntity> list = new ArrayList<>();
	private ImageView emptyIcon;
	private LinearLayout emptyLikeArea;
	private PullToRefreshListView ptrListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_like);
		initBaseView();
		initPtrListView();
	}
	@Override
	protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initBaseView(){
		emptyIcon = (ImageView) findViewById(R.id.empty_post);
		emptyLikeArea = (LinearLayout) findViewById(R.id.empty_like_area);
		pb = (ProgressBar) findViewById(R.id.loadingBar);

		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shared by the first load and both pull directions: on success or failure it stops the
	 * refresh indicator and hides the loading bar. retSize is not read here.
	 */
	private PageAdapter.IQueryCallBack mQueryCallback
			= new PageAdapter.IQueryCallBack() {
		@Override
		public void onDataQuerySuccess(int retSize) {
			ptrListView.onRefreshComplete();

			pb.setVisibility(View.GONE);
		}

		@Override
		public void onDataQueryFail(String msg) {
			ptrListView.onRefreshComplete();
			pb.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.clear();
	}

	private void initPtrListView(){
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row entity is taken from the list view's own adapter at the clicked
				// position.
				ReleasedEntity entity = (ReleasedEntity) parent.getAdapter().getItem(position);

				Intent intent = new Intent(LikeActivity.this, TopicDetailActivity.class);
				intent.putExtra("title", entity.getContent());
				intent.putExtra("topic_id", entity.getId());
				intent.putExtra("content", entity.getContent());
				intent.putExtra("topic_icon", entity.getIcon());
				intent.putExtra("userType", entity.getUserType());
				intent.putExtra("ownname",entity.getOwnUserName());
				// Comment and praise counts come as strings and are sent as ints; an empty string
				// is sent as 0.
				if(!TextUtils.isEmpty(entity.getCommentNum()))
					intent.putExtra("commentNum", Integer.parseInt(entity.getCommentNum()));
				else{
					intent.putExtra("commentNum", 0);
				}
				if(!TextUtils.isEmpty(entity.getPraiseNum())){
					intent.putExtra("praiseNum", Integer.parseInt(entity.getPraiseNum()));}
				else{ intent.putExtra("praiseNum", 0);}
				intent.putExtra("viewNum", entity.getViewNum());
				intent.putExtra("uid",entity.getOwnUid());
				intent.putExtra("reload", true);
				startActivity(intent);
			}
		});

		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only a view in the REFRESHING state triggers a query. Pull-down reloads through
				// refleshAsync, and pull-up uses queryDataAsync on the same callback.
				if(refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)){
					adapter.refleshAsync(mQueryCallback);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)){
					adapter.queryDataAsync(mQueryCallback);
				}
			}
		});

		// The runnable runs a second later, after onCreate has assigned the adapter below.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				queryData();
			}
		}, 1000);

		// Each page requests 20 rows, and this value is passed to ReleasedDataQuery as pageSize.
		adapter = new ReleasedAdapter(this, 20);
		ptrListView.setAdapter(adapter);

	}
	private void queryData() {
		// Shows the refresh indicator before starting the reload, and mQueryCallback ends it.
		ptrListView.setRefreshing();
		adapter.refleshAsync(mQueryCallback);
	}

	/**
	 * Holds the row views of item_my_had_like. The context and position arguments are not kept.
	 */
	class ReleasedViewHolder extends BaseViewHolder {
		TextView  userName,content,dataLabel,action;
		ImageView thumb;
		public ReleasedViewHolder(View view,final Context context,final int position) {
			super(view);
			content = (TextView) view.findViewById(R.id.content);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			dataLabel = (TextView) view.findViewById(R.id.time);
			userName = (TextView) view.findViewById(R.id.user_name);
			action = (TextView) view.findViewById(R.id.action);
		}

		private void deleteData(final ReleasedEntity entity){
			Map<String,String> map = new HashMap<>();
			map.put("topic_id",entity.getId());
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("https://www.app.example/topic/delTopic", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					MyLog.v(response.toString());
				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {

				}
			});
		}
	}


	/**
	 * Supplies PageAdapter with the row layout, the holder, per-row binding and the data source;
	 * paging and list storage live in PageAdapter.
	 */
	class ReleasedAdapter extends PageAdapter<ReleasedEntity,ReleasedViewHolder>{
		public ReleasedAdapter(Context context,int pageSize) {
			super(context,pageSize);
		}

		@Override
		protected int getItemLayoutViewId(int viewType) {
			return R.layout.item_my_had_like;
		}

		@Override
		protected ReleasedViewHolder getVieHolder(View view, int viewType) {
			return new ReleasedViewHolder(view,getContext(),viewType);
		}

		@Override
		protected void setViewHanlder(ReleasedViewHolder viewHolder,ReleasedEntity ent, int position) {
			viewHolder.content.setText(ent.getContent());
			viewHolder.dataLabel.setText(ent.getTime());
			viewHolder.userName.setText(ent.getUserName());
			viewHolder.action.setText("赞了你");
			Picasso.with(getContext()).load(ent.getThumb_icon()).into(viewHolder.thumb);
		}

		@Override
		protected IDataQuery<ReleasedEntity> getDataQuery() {
			return new ReleasedDataQuery();
		}
	}

	class ReleasedDataQuery implements IDataQuery<ReleasedEntity> {
		@Override
		public List<ReleasedEntity> query(int page, int pageSize) {
			return null;
		}

		@Override
		public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<ReleasedEntity>> iResponse) {
			Map<String,String> map = new HashMap<>();
			map.put("uid", Account.getInstance().getUser().uid);
			map.put("page",String.valueOf(page));
			map.put("pageSize",String.valueOf(pageSize));

			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("https://www.app.example/topic/myPraiseListNew", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					List<ReleasedEntity> list2 = new ArrayList<ReleasedEntity>(); // 回调接口参数列表
					try {
						MyLog.e(response + "----");
						JSONObject data = response.getJSONObject("data");
						int count = data.getInt("count");
						// A positive count shows the list and hides the empty area; zero or less
						// shows the empty area with the empty-like icon instead.
						if (count > 0) {
							ptrListView.setVisibility(View.VISIBLE);
							JSONArray jsa = data.getJSONArray("list");
							ReleasedEntity entity;
							for (int i = 0; i < jsa.length(); i++) {
								entity = new ReleasedEntity();
								JSONObject jso = jsa.getJSONObject(i);
								entity.parse(jso);
								// Entries with empty content are dropped, so a page can hand back
								// fewer rows than the server returned.
								if (!TextUtils.isEmpty(entity.getContent())) {
									list2.add(entity);
									list.add(entity);
								}
							}
							ptrListView.setVisibility(View.VISIBLE);
							emptyLikeArea.setVisibility(View.GONE);
						} else {
							ptrListView.setVisibility(View.GONE);
							emptyLikeArea.setVisibility(View.VISIBLE);
							emptyIcon.setImageResource(R.drawable.empty_like_icon);
						}
						// Only this page's entities go to the adapter callback, and the list is
						// empty when count was zero.
						iResponse.onSuccess(list2);

					} catch (JSONException e) {
						e.printStackTrace();
						onFail(null, "", "没有更多的数据可更新！");
					}
				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {
					// When AppApplication.isConnected is false, a fixed no-network message
					// replaces the server's msg.
					if (!AppApplication.isConnected) {
						iResponse.onFail("貌似没网络哦~");
					} else {
						iResponse.onFail(msg);
					}
				}
			});
		}

	}
}
