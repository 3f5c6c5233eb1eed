/*
 * Lists recommended users fetched from the server and lets the current user invite them as
 * assistants, either in bulk through the send button or one at a time from a row. queryData
 * empties mapList and checkList, then refills mapList from the response; ZuLiAdapter renders that
 * same list object, and row checkboxes add or remove their map in checkList. Send joins the typed
 * uid with every checked uid into one space-separated string and closes the screen on success,
 * while a single-row invite keeps the screen open and reloads the list.
 */
package com.app.sxy.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.common.dialog.SysAlertDialog;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请助理页面
 */
public class YaoqingDetailActivity extends BaseActivity implements View.OnClickListener{

	private View backIv, btn_send;
	private ListView listView;
	private EditText et_input;
	/**
	 * Row data shared with the adapter; each map holds uid, username and a type flag where "1"
	 * means checked and "0" unchecked.
	 */
	private List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
	/**
	 * The checked rows of mapList, held as the same map objects.
	 */
	private List<Map<String, String>> checkList = new ArrayList<Map<String, String>>();
	private List<CheckBox> cbList = new ArrayList<CheckBox>();
	private ZuLiAdapter adapter;
	private boolean is_not_Empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoqing_detail);
		
		backIv = findViewById(R.id.backIv);
		listView = (ListView) findViewById(R.id.listView);
		et_input = (EditText) findViewById(R.id.et_input);
		btn_send = findViewById(R.id.btn_send);
		
		backIv.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		
		adapter = new ZuLiAdapter(mapList);
		listView.setAdapter(adapter);
		
		queryData();
	}
	
	@Override
	public void onClick(View view) {
		MyLog.e(mapList.size() + ", " + cbList.size());
		is_not_Empty = false;
		switch (view.getId()) {
		case R.id.backIv:  // 返回
			finish();
			break;
		case R.id.btn_send:  // 发送给一个或多个
			// Sending needs either typed text or at least one checked row.
			if (!TextUtils.isEmpty(et_input.getText())) {
				is_not_Empty = true;
			} else {
				if (checkList.size() > 0) {
					is_not_Empty = true;
				}
			}
			if (!is_not_Empty) {
				showToast("内容不能为空", false);
				return;
			}
			
			if (et_input.getText().toString().equals(Account.getInstance().getUid())) {
				showToast("不能邀请自己哦", false);
				return;
			}
			
			// Example: typed "12" with rows 34 and 56 checked gives "12 34 56 " before trimming;
			// with nothing typed and row 34 checked, " 34 " trims to "34".
			String inviteUids = et_input.getText().toString().trim() + " ";
			for (int i = 0; i < checkList.size(); i++){
				inviteUids += checkList.get(i).get("uid") + " ";
			}
			invite(inviteUids.trim(), true);
			MyLog.e(inviteUids.trim());
			break;
		}
	}
	
	/**
	 * 邀请
	 */
	private void invite(String inviteUids, final boolean close){
		// With close true the screen ends after success, as for the send button; with false the
		// recommendations reload. A failure only shows the server message.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceUid", Account.getInstance().getUid());
		map.put("inviteUid", inviteUids);
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.app.example/assistant/invite", params,
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(JSONObject response) {
						MyLog.e(response.toString());
						showToast("发送成功", false);
						if (close) {
							finish();
						} else {
							queryData();
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						showToast(msg, false);
					}
				});
	}
	
	/**
	 * 获取推荐数据
	 */
	private void queryData(){
		// Clearing checkList together with the rows keeps selections from an earlier load from
		// being sent with the new rows.
		mapList.clear();
		checkList.clear();
		adapter.notifyDataSetChanged();
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceUid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.app.example/assistant/commend", params,
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(JSONObject response) {
						MyLog.e(response.toString());

						JSONArray list;
						try {
							list = response.getJSONArray("data");
							// Rows are gathered separately and added only after the whole array
							// parses, so a JSONException partway through adds none of them; each
							// new row starts unchecked.
							List<Map<String, String>> jList = new ArrayList<Map<String, String>>();
							for (int i = 0; i < list.length(); i++) {
								Map<String, String> jMap = new HashMap<String, String>();
								JSONObject jobj = list.getJSONObject(i);
								jMap.put("uid", jobj.getString("uid"));
								jMap.put("username",jobj.getString("username"));
								jMap.put("type", "0");

								jList.add(jMap);

							}
							mapList.addAll(jList);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						showToast(msg, false);
					}
				});
	}
	
	/**
	 * 推荐者Adapter
	 */
	class ZuLiAdapter extends BaseAdapter {
		/**
		 * Same list object as mapList, so changes there appear after notifyDataSetChanged.
		 */
		private List<Map<String, String>> list;

		public ZuLiAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_zhuli_tuijian,
						viewGroup, false);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.nameLabel);
				holder.iv_head = (ImageView) view.findViewById(R.id.iv_userhead);
				holder.cb_check = (CheckBox) view.findViewById(R.id.cb_check);
				holder.msg_layout = view.findViewById(R.id.msg_layout);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			final Map<String, String> map = list.get(i);
			setHead(map.get("uid"), holder);
			holder.tv_name.setText(map.get("username"));
			// The check state is set from the map every time because a recycled view keeps the
			// previous row's checkbox state.
			if (map.get("type").equals("1")) {
				holder.cb_check.setChecked(true);
			} else {
				holder.cb_check.setChecked(false);
			}
			holder.cb_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 勾选的行是点“发送”时邀请的用户之一
					map.put("type", ((CheckBox) view).isChecked() ? "1" : "0");
					// Removing before the conditional add keeps each map at most once in
					// checkList, whatever the click order.
					checkList.remove(map);
					if (((CheckBox) view).isChecked()) {
						checkList.add(map);
					}
				}
			});

			holder.msg_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
						}
					};
					DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// Invites only this row's uid and, with close false, reloads the list
							// instead of leaving.
							invite(map.get("uid"), false);
						}
					};
					SysAlertDialog.buildAlertDialog(YaoqingDetailActivity.this,
							"", "你确定邀请" + map.get("username")+"成为您的助理？", negativeListener, positive).show();
				}
			});

			return view;
		}
	}

	private void setHead(String uid, ViewHolder holder) {
		// uid must be a decimal number, since parseLong throws otherwise; for uid "1000" the path
		// segment is 1000 % 255 = 235, followed by the uid itself.
		long uidToken = Long.parseLong(uid);
		String picUrl = "http://www.app.example/user/" + uidToken % 255 + "/" + uid
				+ "/normal.png";
		UserViewHelper.loadAllUserHead(uid, picUrl, holder.iv_head);
	}

	/**
	 * Caches one row's views on its tag so getView skips findViewById for recycled rows.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private View msg_layout;
		private CheckBox cb_check;
	}
}
