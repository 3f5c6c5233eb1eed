/*
 * Lists the fans of a given uid, in pages of 20 through a PageAdapter subclass; the uid comes from
 * the "uid" extra or else the signed-in account. Pull-down, pull-up and each onResume fetch
 * through FanDataQuery and report to one callback that stops the refresh indicator. Each response
 * records the total count under a per-uid key and copies it into Account for one's own list. It
 * also switches between the list and an empty-state area. Tapping a row opens that fan's profile,
 * and the "isShow" extra decides whether every row shows its action label.
 */
package com.app.sxy.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.FanEntity;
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
 * 说明：我的粉丝页面
 */
public class MyFansActivity extends BaseActivity{
	private PullToRefreshListView ptrListView;
	private FanAdapter adapter;
	private ProgressBar pb;
	private String mUid;
	private LinearLayout emptyFansArea;
	private boolean isShow;
	private List<FanEntity> list = new ArrayList<FanEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		// Defaults to false, so the action label stays hidden unless the caller asks for it.
		isShow=getIntent().getBooleanExtra("isShow", false);
		mUid = getIntent().getStringExtra("uid");
		
		// An absent or empty extra falls back to the account's own uid.
		if(TextUtils.isEmpty(mUid))
			mUid = Account.getInstance().getUid();
		pb = (ProgressBar)findViewById(R.id.loadingBar_fans);
		emptyFansArea=(LinearLayout)findViewById(R.id.empty_fan_area);
		ImageView backBtn = (ImageView)findViewById(R.id.my_fans_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The refresh listener is attached before the adapter exists; it reads the adapter field
		// only when a pull happens, after it has been assigned below.
		initPtrListView();
		adapter = new FanAdapter(this, 20);
		ptrListView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The list is fetched again whenever the screen returns to the front.
		queryData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the activity-wide list that every parsed page appends to.
		list.clear();
	}
	
	private void initPtrListView() {
		ptrListView = (PullToRefreshListView)findViewById(R.id.ptrListView);
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entity comes from the adapter the click event reports, and its uid, not
				// fuid, names the fan whose profile opens.
				FanEntity entity = (FanEntity)parent.getAdapter().getItem(position);
				Intent intentZone = new Intent(MyFansActivity.this,NewZoneActivitySxy.class);
				intentZone.putExtra("uid", entity.getUid());
				startActivity(intentZone);
			}
		});
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {			
				// Work starts only in the REFRESHING state; pull-down reloads through
				// refleshAsync, while pull-up asks for the next page.
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {				
				
					adapter.refleshAsync(mQueryCallback);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {			
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {					
					adapter.queryDataAsync(mQueryCallback);
				}			
			}
		});
	}
	
	private void queryData(){
		ptrListView.setRefreshing();
		adapter.refleshAsync(mQueryCallback);
	}
	
	/**
	 * Both outcomes end the pull indicator and hide the loading bar; a failure also shows its
	 * message in a toast.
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
	
	/**
	 * Holds one row's avatar, name and action label; the row layout is shared with the follow
	 * list.
	 */
	class FanViewHolder extends BaseViewHolder {
		ImageView thumb;
		TextView nameLabel;
		TextView action;
		public FanViewHolder(View view) {
			super(view);
			action= (TextView)view.findViewById(R.id.action);
			thumb = (ImageView)view.findViewById(R.id.thumb);
			nameLabel = (TextView)view.findViewById(R.id.tv_name);		
		}
	}
	
	class FanAdapter extends PageAdapter<FanEntity, FanViewHolder>{

		
		public FanAdapter(Context context, int pageSize) {
			super(context, pageSize);
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_my_fans_concern;
		}

		@Override
		protected FanViewHolder getVieHolder(View view, int position) {
			return new FanViewHolder(view);
		}

		@Override
		protected void setViewHanlder(FanViewHolder viewHolder, FanEntity entity,int position) {
			// Both branches set visibility because row views are reused; one flag applies to every
			// row.
			if(isShow)
				viewHolder.action.setVisibility(View.VISIBLE);
			else
				viewHolder.action.setVisibility(View.GONE);
				
			// Picasso loads the avatar asynchronously from the fan's small icon.
			Picasso.with(getContext()).load(entity.getFicon().getSmall()).into(viewHolder.thumb);

			viewHolder.nameLabel.setText(entity.getUsername());
		}

		

		@Override
		protected IDataQuery<FanEntity> getDataQuery() {
			return new FanDataQuery();
		}
		
	}
	
	class FanDataQuery implements IDataQuery<FanEntity> {

		@Override
		public List<FanEntity> query(int page, int pageSize) {
			// The synchronous form returns no list; this class fetches only in queryAsync.
			return null;
		}

		@Override
		public void queryAsync(int page, int pageSize,
				final IQueryDataResponse<List<FanEntity>> iResponse) {
			Map<String ,String> map = new HashMap<String, String>();
			// The viewed uid is sent as fuid, with page and page size as strings.
			map.put("fuid",mUid);
			map.put("page", String.valueOf(page));
			map.put("pageSize", String.valueOf(pageSize));
			
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.demo-site.example/follow/my-fan", params,
				new HttpResponseHandler(){
					@Override
			   		protected void onSuccess(JSONObject response) {					   	
						List<FanEntity> list = new ArrayList<FanEntity>();
				    	try {
				    		JSONObject data = response.getJSONObject("data");
				    		MyLog.v(response+"");
				    		// The count goes to a per-uid key, e.g. uid 42 gives "42_fansTotal";
				    		// only my own list's count goes to Account and its user.
				    		if (mUid.equals(Account.getInstance().getUid())) {
				    			Account.getInstance().setFansTotal(data.getString("count"));
				    			Account.getInstance().getUser().fansTotal=data.getString("count");
				    		}
				    		SharePref.getInstance().saveString(mUid+"_fansTotal", data.getString("count"));
				    		// A positive count parses data.list in order and shows the list. A
				    		// count of 0 hides the list and shows the empty area, on every page
				    		// response.
				    		if(Integer.parseInt(data.getString("count")) > 0){	
					    		JSONArray jsa = data.getJSONArray("list");
					    		for(int i = 0;i<jsa.length();i++){
					    			FanEntity entity = new FanEntity();
					    			JSONObject jso = jsa.getJSONObject(i);
					    			entity.parse(jso);
					    			list.add(entity);
					    			// Each entity also goes to the activity-wide list, which keeps
					    			// growing with each response and is cleared only in onDestroy.
					    			MyFansActivity.this.list.add(entity);
					    		}	
					    		emptyFansArea.setVisibility(View.GONE);
					    		ptrListView.setVisibility(View.VISIBLE);
				    		}else{
				    			emptyFansArea.setVisibility(View.VISIBLE);
				    			ptrListView.setVisibility(View.GONE);
				    		}
				    		
				    		// The callback receives just this page's entities, possibly none.
				    		iResponse.onSuccess(list);		    		
				    		
				    	} catch (JSONException e) {
							e.printStackTrace();	
							// A malformed response is sent to this handler's onFail with a fixed
							// message, so the adapter treats it as an ordinary failure.
							this.onFail(null, "", "没有更多的数据可更新！");
						}
			   		}
					@Override
			    	protected void onFail(Throwable error, String code, String msg) {
						// With no connection known to the application, a fixed message replaces
						// the one passed in.
						if(!AppApplication.isConnected) {
							iResponse.onFail("貌似没网络哦~");
						}else {
							iResponse.onFail(msg);
						}									
			    	}
			   });	
		}		
	}
}
