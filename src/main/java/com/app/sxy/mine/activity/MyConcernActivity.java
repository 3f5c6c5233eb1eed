/*
 * Lists the users a given uid follows, in pages of 20 through a PageAdapter subclass; the uid
 * comes from the "uid" extra or else the signed-in account. Pull-down reloads from the start and
 * pull-up fetches the next page. Both, and each onResume, report back through one callback that
 * stops the refresh indicator. ConcernQueryData posts each page request, records the returned
 * total count and switches between the list and an empty-state area. On one's own list a long
 * press offers to unfollow: the row is dropped at once and the unfollow request follows. The
 * cached follow count is lowered on success, or the list is reloaded on failure.
 */
package com.app.sxy.mine.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ConcernEntity;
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

/**
 * 说明：我的关注页面
 */
public class MyConcernActivity extends BaseActivity{
	/**
	 * Held per instance so the inner ConcernViewHolder reaches this screen's adapter from its delete
	 * dialog.
	 */
	private ConcernAdapter adapter;
	private PullToRefreshListView ptrListView;
	private ProgressBar pb;
	private String mUid;
	private LinearLayout emptyFocusArea;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern);
		// An absent or empty extra falls back to the account's own uid, which also turns on the
		// unfollow long press below.
		mUid = getIntent().getStringExtra("uid");
		if(TextUtils.isEmpty(mUid))
			mUid = Account.getInstance().getUid();
		initBaseView();
		initPtrListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The list is fetched again whenever the screen comes back to the front.
		queryData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 说明：界面基础控件的初始化
	 */
	private void initBaseView() {
		pb = (ProgressBar)findViewById(R.id.loadingBar);
		emptyFocusArea = (LinearLayout)findViewById(R.id.empty_focus_area);
		ImageView backBtn = (ImageView)findViewById(R.id.my_concern_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		 super.onDestroy();		 
	}
	
	/**
	 * 说明：下拉刷新ListView初始化
	 */
	private void initPtrListView() {
		ptrListView = (PullToRefreshListView)findViewById(R.id.ptrListView);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {			
				// Work starts only while the view reports the REFRESHING state; pull-down asks the
				// adapter to reload, pull-up to load its next page.
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
					adapter.refleshAsync(mQueryCallback);
				}
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {			
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
					adapter.queryDataAsync(mQueryCallback);
				}				
			}
		});
		// The adapter is created after the listener is set; the listener reads the field only when
		// a pull happens, by which time it is assigned.
		adapter= new ConcernAdapter(this, 20);
		ptrListView.setAdapter(adapter);
	}
	
	private void queryData(){
		// The indicator is shown first so that the callback's onRefreshComplete has a refresh to
		// end.
		ptrListView.setRefreshing();
		adapter.refleshAsync(mQueryCallback);
	}
	
	/**
	 * Both outcomes end the pull indicator and hide the initial progress bar; a failure also shows
	 * its message as a toast.
	 */
	private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
		
		@Override
		public void onDataQuerySuccess(int retSize) {
			ptrListView.onRefreshComplete();
			pb.setVisibility(View.GONE);
		}
		
		@Override
		public void onDataQueryFail(String msg) {
			ptrListView.onRefreshComplete();
			pb.setVisibility(View.GONE);	
			showToast(msg, false);
		}
	};
	
	class ConcernQueryData implements IDataQuery<ConcernEntity> {

		@Override
		public List<ConcernEntity> query(int page, int pageSize) {
			return null;
		}

		@Override
		public void queryAsync(int page, int pageSize,
				final IQueryDataResponse<List<ConcernEntity>> iResponse) {		
			// The request carries the viewed uid with page and page size as string form fields.
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", mUid);
			map.put("page", String.valueOf(page));
			map.put("pageSize", String.valueOf(pageSize));
			
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.demo-site.example/follow/my-follow", params,
				new HttpResponseHandler(){			
					@Override
			   		protected void onSuccess(JSONObject response) {					   	
						List<ConcernEntity> list = new ArrayList<ConcernEntity>();
				    	
				    	try {			    		
				    		JSONObject data = response.getJSONObject("data");
				    		MyLog.v(response+"");
				    		// The count is saved under a key per viewed uid, e.g. uid 42 gives
				    		// "42_focusTotal"; only my own list's count is copied into Account and its user.
				    		SharePref.getInstance().saveString(mUid+"_focusTotal", data.getString("count"));
				    		if (mUid.equals(Account.getInstance().getUid())) {
				    			Account.getInstance().setFocuTotal(data.getString("count"));
				    			Account.getInstance().getUser().focuTotal=data.getString("count");
				    		}
				    		// A positive count means data.list is parsed into entities in order
				    		// and the list is shown. A count of 0 hides the list and shows the
				    		// empty area instead. These visibility changes happen on every page
				    		// response, not just the first.
				    		if(Integer.parseInt(data.getString("count"))>0){
				    			JSONArray jsa = data.getJSONArray("list");
					    		for(int i = 0;i<jsa.length();i++){
					    			ConcernEntity entity = new ConcernEntity();
					    			JSONObject jso = jsa.getJSONObject(i);
					    			entity.parse(jso);
					    			list.add(entity);
					    		}
					    		ptrListView.setVisibility(View.VISIBLE);
					    		emptyFocusArea.setVisibility(View.GONE);
				    		}else{
				    			ptrListView.setVisibility(View.GONE);
				    			emptyFocusArea.setVisibility(View.VISIBLE);
				    		}
				    		
				    		// The callback gets the list even when it is empty.
				    		iResponse.onSuccess(list);		    		
				    		
				    	} catch (JSONException e) {
							e.printStackTrace();	
							// A malformed response is passed to this handler's onFail with a fixed
							// message, so the adapter sees it as an ordinary failure.
							this.onFail(null, "", "没有更多的数据可更新！");
						}
			   		}
					
					@Override
			    	protected void onFail(Throwable error, String code, String msg) {
						// With no connection known to the application, a fixed message replaces
						// whatever message was passed in.
						if(!AppApplication.isConnected) {
							iResponse.onFail("貌似没网络哦~");
						}else {
							iResponse.onFail(msg);
						}									
			    	}
			   });	
		}		
	}
	
	/**
	 * Binds one row's avatar, name and profile area, and offers unfollow on long press.
	 */
	class ConcernViewHolder extends BaseViewHolder {
		ImageView thumb;
		TextView nameLabel;
		RelativeLayout concernBtn;
		// The row this holder shows now; setViewHanlder updates it when the view is reused.
		int position;
		
		public ConcernViewHolder(View view,final Context context,final int position) {
			super(view);
			this.position = position;
			thumb = (ImageView)view.findViewById(R.id.thumb);
			nameLabel = (TextView)view.findViewById(R.id.tv_name);
			concernBtn = (RelativeLayout)view.findViewById(R.id.my_fans_concern_area);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Returning false when viewing someone else's list leaves the long press
					// unconsumed and shows no dialog.
					if(!mUid.equals(Account.getInstance().getUid()))
						return false;
					// The field is read at press time rather than the constructor argument, so a
					// reused view deletes the row it currently shows.
					showDelDialog(context,ConcernViewHolder.this.position);
					return true;
				}
			});
		}
		
		public void showDelDialog(final Context context,final int position) {
			Dialog alertDialog = new AlertDialog.Builder(context). 
	                setMessage("您确定取消关注该用户吗？"). 
	                setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	 
	                    @Override
	                    public void onClick(DialogInterface dialog,int which) { 
	                    	// The row is removed and the list redrawn before the request is sent;
	                    	// a failed request reloads the list.
	                    	ConcernEntity entity = (ConcernEntity) adapter.getItem(position);
							adapter.remove(entity);
							adapter.notifyDataSetChanged();
							deleteData(entity);
	                    } 
	                }). 
	                setNegativeButton("取消", new DialogInterface.OnClickListener() { 
	                     
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) { 
	                        dialog.dismiss(); 
	                    } 
	                }).create(); 
	        alertDialog.show(); 
		}
	}
	
	/**
	 * Fills PageAdapter's hooks for this list: one layout for every row, a ConcernViewHolder per
	 * view and a new ConcernQueryData for fetching.
	 */
	class ConcernAdapter extends PageAdapter<ConcernEntity, ConcernViewHolder>{

		public ConcernAdapter(Context context, int pageSize) {
			super(context, pageSize);
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_my_fans_concern;
		}

		@Override
		protected ConcernViewHolder getVieHolder(View view, int position) {
			return new ConcernViewHolder(view,getContext(),position);
		}

		@Override
		protected void setViewHanlder(ConcernViewHolder viewHolder,final ConcernEntity entity, int position) {
			viewHolder.position = position;
			// Picasso loads the avatar asynchronously from the entity's small icon.
			Picasso.with(getContext()).load(entity.getFicon().getSmall()).into(viewHolder.thumb);
			viewHolder.nameLabel.setText(entity.getFusername());
			// A new listener is set on each bind, so a tap opens the profile of this row's
			// followed user, passed on as its fuid.
			viewHolder.concernBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentZone = new Intent(getContext(),NewZoneActivitySxy.class);
					intentZone.putExtra("uid", entity.getFuid());
					getContext().startActivity(intentZone);
				}
			});
		}

		@Override
		protected IDataQuery<ConcernEntity> getDataQuery() {
			return new ConcernQueryData();
		}
		
	}



	/**
	 * Unfollows by posting the signed-in uid and the followed user's fuid; the row has already
	 * left the adapter before this runs.
	 */
	private void deleteData(final ConcernEntity entity) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		map.put("fuid", entity.getFuid());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.demo-site.example/follow/do", params,
			new HttpResponseHandler(){
				@Override
				protected void onSuccess(JSONObject response) {
					// Both counts are computed from Account's value before it changes, so a total
					// of "5" becomes "4" in both places.
					Account.getInstance().getUser().focuTotal=(Integer.parseInt(Account.getInstance().getFocuTotal())-1)+"";
					Account.getInstance().setFocuTotal((Integer.parseInt(Account.getInstance().getFocuTotal())-1)+"");
				
				}
				@Override
				protected void onFail(Throwable error,String code, String msg) {
					MyConcernActivity.this.showToast(msg, false);
					// Reloading after a failure brings back the server's list, which may include
					// the row removed in advance.
					MyConcernActivity.this.queryData();
				}
		});
	}
}
