/*
 * Shows one help request passed in through Intent extras, with a pull-to-refresh list whose first
 * row is the request itself and whose other rows are its comments from the server. The static row
 * and intent helpers build that extras set from a server JSON object. onCreate reads the extras
 * back through getJumpIntent before initView wires the views. Whether the current account owns the
 * request decides the header, the title and the four bottom-menu actions. Click handlers post to
 * the server and update the shared string fields isFocus, isSolve and reply_id, which list rows
 * and later requests read; a successful comment send reloads the list.
 */
package com.app.sxy.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.adapter.PageAdapter.IQueryCallBack;
import com.app.sxy.common.dialog.PGAlertDialog;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.NeedComment;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.model.User;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.Dimension;
import com.app.sxy.utils.ShareHelper;
import com.app.sxy.utils.ToastHelper;
import com.app.sxy.widget.CircleImageView;
import com.app.sxy.widget.XCRoundRectImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view here, dispatching on the view id.
 */
public class NeedDetailActivity extends BaseActivity implements OnClickListener {

	PullToRefreshListView ptrListView;
	NeedDetailAdapter adapter;
	ImageView backBtn;
	ImageView dot_1;
	TextView tvTitle;
	// 引入底部滚入菜单
	// 背景颜色
	RelativeLayout root_bg;
	LinearLayout ll_bottom;
	TextView tvBottom1;
	TextView tvBottom2;
	TextView tvBottom3;
	TextView tvBottom4;

	EditText ed_comment;
	Button btn_release;
	/**
	 * Filled from Intent extras by getJumpIntent; initView calls needUid.equals and
	 * isSolve.equals, so the id, uid and isSolve extras must be present.
	 */
	String needId;
	String needUid;
	String username;
	String content;
	String topicType;
	String respondNum;
	String pic;
	String isSolve;
	String price;
	String addTime;
	/**
	 * "0" posts a top-level comment; tapping a comment or reply row sets it to that row's id, and
	 * a successful send resets it to "0".
	 */
	String reply_id = "0";
	/**
	 * "0" means not following the poster, any other value means following; set from the
	 * comment-list response and by the follow calls, read by upFocusView.
	 */
	String isFocus = "0";

	CircleImageView userPic;
	TextView userName;
	TextView tvTime;
	TextView btnGuanzhu;

	/**
	 * Screen width, recomputed on every bind and used as the header images' height so they show
	 * square.
	 */
	private int width;

	/**
	 * Both outcomes end the pull-to-refresh animation, so a failed query does not leave the list
	 * stuck in the refreshing state.
	 */
	private IQueryCallBack mQueryCallback = new IQueryCallBack() {
		public void onDataQuerySuccess(int retSize) {
			ptrListView.onRefreshComplete();
		};

		public void onDataQueryFail(String reason) {
			ptrListView.onRefreshComplete();
		};
	};

	// 加载数据
	public void reloadData() {

		// Runs 1000 ms later on this Handler's looper: shows the refresh indicator, then asks the
		// adapter to refetch from the first page through refleshAsync.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrListView.setRefreshing();
				adapter.refleshAsync(mQueryCallback);

			}
		}, 1000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_detail);
		getJumpIntent();
		initView();
	}

	/**
	 * Reads the same keys that EXTRAS lists; getStringExtra gives null for any key the caller did
	 * not set.
	 */
	private void getJumpIntent() {
		needId = getIntent().getStringExtra("id");
		needUid = getIntent().getStringExtra("uid");
		username = getIntent().getStringExtra("username");
		content = getIntent().getStringExtra("content");
		topicType = getIntent().getStringExtra("topicType");
		respondNum = getIntent().getStringExtra("respondNum");
		pic = getIntent().getStringExtra("pic");
		isSolve = getIntent().getStringExtra("isSolve");
		price = getIntent().getStringExtra("price");
		addTime = getIntent().getStringExtra("addTime");

	}

	/** getJumpIntent 读取的求助字段：求助列表的一行从服务器的一条求助取这些，打开详情时传这些 */
	private static final String[] EXTRAS = {"id", "uid", "username", "content", "topicType", "respondNum", "pic",
			"isSolve", "price", "addTime"};

	/** 服务器的一条求助（need）变成求助列表的一行：EXTRAS 的字段 */
	public static Map<String, String> row(JSONObject need) {
		// optString lets a missing key yield a value instead of throwing, so the map holds every
		// EXTRAS key, with numbers stored as strings.
		Map<String, String> row = new HashMap<String, String>();
		for (String key : EXTRAS) {
			row.put(key, need.optString(key));
		}
		return row;
	}

	/** 打开求助列表的一行（需求广场、我的发布） */
	public static Intent intent(Context context, Map<String, String> row) {
		// Copies each EXTRAS value from the map; a key absent from the map becomes a null extra.
		Intent intent = new Intent(context, NeedDetailActivity.class);
		for (String key : EXTRAS) {
			intent.putExtra(key, row.get(key));
		}
		return intent;
	}

	/**
	 * Only "0" shows the follow label; any other value shows the unfollow label.
	 */
	private void upFocusView() {
		if (isFocus.equals("0")) {
			btnGuanzhu.setText("关注");
		} else {
			btnGuanzhu.setText("取消关注");
		}
	}

	/**
	 * Header bar with the poster's avatar, name, time and follow button; hidden when the request
	 * is the user's own.
	 */
	RelativeLayout top_user;

	private void initView() {

		top_user = (RelativeLayout) findViewById(R.id.top_user);

		root_bg = (RelativeLayout) findViewById(R.id.root_bg);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tvBottom1 = (TextView) findViewById(R.id.bottom1);
		tvBottom2 = (TextView) findViewById(R.id.bottom2);
		tvBottom3 = (TextView) findViewById(R.id.bottom3);
		tvBottom4 = (TextView) findViewById(R.id.bottom4);

		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		tvTitle = (TextView) findViewById(R.id.textView1);
		dot_1 = (ImageView) findViewById(R.id.dot_1);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		btn_release = (Button) findViewById(R.id.btn_release);

		userPic = (CircleImageView) findViewById(R.id.userPic);
		userName = (TextView) findViewById(R.id.userName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		btnGuanzhu = (TextView) findViewById(R.id.btnGuanzhu);

		// Owner view maps bottom1 to close (shown only while isSolve is "0"), bottom2 to share,
		// bottom3 to delete; others see share, add client, report. onClick repeats this owner
		// test, so the two must stay in step.
		if (this.needUid.equals(Account.getInstance().getUid())) {// 是我的需求
			top_user.setVisibility(View.GONE);
			tvTitle.setText("我的需求");
			tvBottom2.setText("分享");
			tvBottom3.setText("删除");
			tvBottom4.setText("取消");
			if (isSolve.equals("0")) {
				tvBottom1.setVisibility(View.VISIBLE);
				tvBottom1.setText("求助已解决");
			} else {
				tvBottom1.setVisibility(View.GONE);
			}
		} else {// 别人的需求
			tvTitle.setText("求助广场");
			top_user.setVisibility(View.VISIBLE);
			Picasso.with(this).load(User.getUserPic(needUid, "big.png")).into(userPic);
			// addTime must be a numeric string, since Long.parseLong throws on anything else.
			tvTime.setText(DataUtil.getStandardDate(Long.parseLong(addTime)));
			userName.setText(username);
			tvBottom1.setText("分享");
			tvBottom2.setText("加入客户");
			tvBottom3.setText("举报");
			tvBottom4.setText("取消");
		}
		// Drawable alpha runs 0 to 255, so 100 makes the header background translucent.
		top_user.getBackground().setAlpha(100);

		backBtn.setOnClickListener(this);
		root_bg.setOnClickListener(this);
		tvBottom1.setOnClickListener(this);
		tvBottom2.setOnClickListener(this);
		tvBottom3.setOnClickListener(this);
		tvBottom4.setOnClickListener(this);
		dot_1.setOnClickListener(this);
		btn_release.setOnClickListener(this);
		userPic.setOnClickListener(this);
		btnGuanzhu.setOnClickListener(this);
		ed_comment.setOnClickListener(this);

		// Only the pull-down gesture is enabled, so onPullUpToRefresh is not reached by the user
		// pulling up.
		ptrListView.setMode(Mode.PULL_FROM_START);// 下拉刷新
		// 20 is the page size handed to PageAdapter.
		adapter = new NeedDetailAdapter(this, 20);// 默认items的batch
		ptrListView.setAdapter(adapter);

		// Send stays disabled until the TextWatcher below sees at least one character.
		btn_release.setEnabled(false);

		ptrListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 只在处于刷新状态时请求
				if (refreshView.getState().equals(State.REFRESHING)) {
					adapter.refleshAsync(mQueryCallback);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getState().equals(State.REFRESHING)) {
					adapter.queryDataAsync(mQueryCallback);
				}

			}
		});

		ed_comment.setHint("快响应TA的求助");
		// Focuses the comment field as soon as the screen opens.
		ed_comment.requestFocus();
		ed_comment.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btn_release.setEnabled(true);
					btn_release.setBackgroundResource(R.drawable.btn_default_color_selector);
					btn_release.setTextColor(getResources().getColor(R.color.white));
					// Over 150 characters, the text is cut to its first 150; that setText fires
					// afterTextChanged again with length 150, which keeps send enabled and shows
					// no toast. For example, pasting 160 characters shows one toast and leaves
					// 150.
					if (s.length() > 150) {
						showToast("最多输入150个字", false);
						ed_comment.setText(ed_comment.getText().toString().subSequence(0, 150));
					}
				} else {
					btn_release.setEnabled(false);
					btn_release.setBackgroundResource(R.drawable.chat_send_btn_selector);
					btn_release.setTextColor(getResources().getColor(R.color.gray_pressed));

				}

			}
		});

		reloadData();

	}

	@Override
	public void onClick(View v) {
		// Each bottom-menu case closes the menu and backdrop after its action, whatever that
		// action's result.
		switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.dot_1:
				// Opens the bottom menu over root_bg, which serves as a backdrop; tapping root_bg
				// closes both.
				ll_bottom.setVisibility(View.VISIBLE);
				root_bg.setVisibility(View.VISIBLE);
				break;
			case R.id.userPic:
				if (!needUid.equals(Account.getInstance().getUid())) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("uid", needUid);
					startActivity(intent);
				} else {
					showToast("不能和自己倾诉哦~", false);
				}

				break;
			case R.id.btnGuanzhu:
				// The current isFocus value picks follow or unfollow; isFocus itself changes only
				// when the server call succeeds.
				if (isFocus.equals("0")) {
					focusUser();
				} else {
					deleteFocus();
				}
				break;
			case R.id.root_bg:
				ll_bottom.setVisibility(View.GONE);
				root_bg.setVisibility(View.GONE);
				break;

			case R.id.bottom1:
				if (needUid.equals(Account.getInstance().getUid())) {
					closeNeed();
				} else {
					// Passes content as both title and text, pic as the image, and a share-page
					// address built from needId.
					ShareHelper.getInstance().share(NeedDetailActivity.this, content, pic, content,
							"http://share.example/index/DemandShare&id=" + needId);
				}
				ll_bottom.setVisibility(View.GONE);
				root_bg.setVisibility(View.GONE);
				break;
			case R.id.bottom2:
				if (needUid.equals(Account.getInstance().getUid())) {
					// The owner's share uses ShareHelper.img_log as the image instead of pic.
					ShareHelper.getInstance().share(NeedDetailActivity.this, content, ShareHelper.img_log, content,
							"http://share.example/index/DemandShare&id=" + needId);
				} else {
					addClient();
				}

				ll_bottom.setVisibility(View.GONE);
				root_bg.setVisibility(View.GONE);
				break;
			case R.id.bottom3:
				if (needUid.equals(Account.getInstance().getUid())) {
					// The dialog cannot be cancelled from outside, so only its two buttons close
					// it, and only the confirm button calls removeNeed.
					PGAlertDialog dialog = PGAlertDialog.buildAlert(this, "确认删除这个求助？", "取消", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									removeNeed();
								}
							});
					dialog.setCancelable(false);
					dialog.show();
				} else {
					reportNeed();
				}

				ll_bottom.setVisibility(View.GONE);
				root_bg.setVisibility(View.GONE);
				break;

			case R.id.bottom4:
				ll_bottom.setVisibility(View.GONE);
				root_bg.setVisibility(View.GONE);
				break;
			case R.id.ed_comment:
				// Only user type "1" or the request's owner may type; anyone else gets a toast,
				// loses focus and has the keyboard hidden.
				if ("1".equals(Account.getInstance().getUser().type) || needUid.equals(Account.getInstance().getUid())) {// 是松果那么可以有权限评论

				} else {
					ToastHelper.toast(this, "只有松果会员才可以评论，快去申请吧");
					ed_comment.clearFocus();
					hideKeyBoard();
				}
				break;
			case R.id.btn_release:

				hideKeyBoard();
				// A solved request blocks sending; the keyboard is hidden first in both cases.
				if (isSolve.equals("1")) {
					ToastHelper.toast(this, "该需求已解决！");
				} else {
					sendComment();
				}
				break;
		}
	}

	/**
	 * Send is disabled before the post so a second tap cannot send twice; both callbacks enable it
	 * again. On success, setText("") then runs the TextWatcher with empty text, which disables it
	 * once more.
	 */
	private void sendComment() {

		btn_release.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", ed_comment.getText().toString());
		map.put("demand_id", needId);
		map.put("demand_uid", needUid);
		map.put("reply_id", reply_id);
		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		// The post carries the text, the request id and owner, and reply_id, so a reply is tied to
		// the comment it answers.
		HttpClient.postAsync("http://api.example/demand/addComment", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {

				// 表示评论成功，还是需要刷新列表的操作
				MyLog.e(response + "");
				ToastHelper.toast(NeedDetailActivity.this, "评论成功！");
				btn_release.setEnabled(true);
				// Clears reply mode before clearing the text and reloading, so the next send is a
				// top-level comment again.
				reply_id = "0";
				ed_comment.setText("");
				ed_comment.setHint("请输入评论...");
				reloadData();

			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
				btn_release.setEnabled(true);
			}
		});

	}

	/**
	 * Posts type "1" with the user and poster ids; on success isFocus becomes "1" and the label
	 * flips.
	 */
	public void focusUser() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		map.put("fuid", needUid);
		map.put("type", "1");
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/follow/do", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				isFocus = "1";
				upFocusView();
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * Posts to the same follow endpoint as focusUser but without the type field; on success
	 * isFocus becomes "0".
	 */
	public void deleteFocus() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		map.put("fuid", needUid);
		RequestParams params = HttpClient.getRequestParams(map);

		HttpClient.postAsync("http://api.example/follow/do", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				isFocus = "0";
				upFocusView();
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * Sends needId as demandIds; on success shows the server's msg and closes the screen. If msg
	 * is absent, getString throws, the catch logs it and the screen stays open.
	 */
	private void removeNeed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("demandIds", needId);
		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/demand/delete", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {

				try {
					ToastHelper.toast(NeedDetailActivity.this, response.getString("msg"));
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * On success isSolve becomes "1", which hides the close action, makes the header row show
	 * solved after notifyDataSetChanged, and makes btn_release refuse further comments.
	 */
	private void closeNeed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", needId);
		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/demand/close", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {

				try {
					ToastHelper.toast(NeedDetailActivity.this, response.getString("msg"));
					isSolve = "1";
					tvBottom1.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * Reports the request by id; the result only shows the server's msg.
	 */
	private void reportNeed() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("demandId", needId);
		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/report/demandReport", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					ToastHelper.toast(NeedDetailActivity.this, response.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * Sends the poster's uid as client; the result only shows the server's msg.
	 */
	private void addClient() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("client", needUid);
		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/demand/addClient", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {

				try {
					ToastHelper.toast(NeedDetailActivity.this, response.getString("msg"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	// 样式布局
	class NeedDetailViewHolder extends BaseViewHolder {
		ImageView topicBgImg;
		ImageView alphaBlack;
		ImageView iv_need_state;
		TextView topicText;
		TextView tv_need_state;
		TextView tv_need_price;
		TextView tvResponeNum;

		/**
		 * Binds the views of the header row, layout item_need_datail.
		 */
		public NeedDetailViewHolder(View view) {
			super(view);

			topicBgImg = (ImageView) view.findViewById(R.id.topicBgImg);
			alphaBlack = (ImageView) view.findViewById(R.id.alphaBlack);
			iv_need_state = (ImageView) view.findViewById(R.id.iv_need_state);
			topicText = (TextView) view.findViewById(R.id.topicText);
			tv_need_state = (TextView) view.findViewById(R.id.tv_need_state);
			tv_need_price = (TextView) view.findViewById(R.id.tv_need_price);
			tvResponeNum = (TextView) view.findViewById(R.id.tvResponeNum);

		}
	}

	/**
	 * Pages NeedComment items, with position 0 always drawn as the request header and every later
	 * position as a comment.
	 */
	class NeedDetailAdapter extends PageAdapter<NeedComment, BaseViewHolder> {
		public NeedDetailAdapter(Context context, int size) {
			super(context, size);
		}

		@Override
		protected IDataQuery<NeedComment> getDataQuery() {
			return new NeedCommentDataQuery();
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			// Position 0 takes the header layout and every other position the comment layout;
			// getVieHolder must make the same split.
			int layoutId = 0;
			if (position == 0) {
				layoutId = R.layout.item_need_datail;
			} else {
				layoutId = R.layout.item_need_comment;
			}
			return layoutId;

		}

		@Override
		protected BaseViewHolder getVieHolder(View view, int position) {

			// The holder type must match the layout chosen for the position, or the casts in
			// setViewHanlder fail.
			return position == 0 ? new NeedDetailViewHolder(view) : new CommentViewHolder(view);
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		protected void setViewHanlder(BaseViewHolder viewHolder, final NeedComment item, int position) {

			width = Dimension.getScreenWidth(NeedDetailActivity.this);
			// Width for both sides, so header images are square: a 1080 px wide screen gives 1080
			// by 1080.
			ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);

			// The header row ignores its item and reads the activity fields from the Intent, so
			// the empty NeedComment placed at row 0 only reserves the position.
			if (position == 0) {
				NeedDetailViewHolder vh0 = (NeedDetailViewHolder) viewHolder;
				vh0.topicText.setText(content);
				vh0.tvResponeNum.setText("已有" + respondNum + "人响应");
				vh0.tv_need_price.setText(price);
				// The shared background shows until Picasso finishes loading pic into the image.
				vh0.topicBgImg.setBackground(AppApplication.topicBackgound);

				Picasso.with(getContext()).load(pic).into(vh0.topicBgImg);

				vh0.topicBgImg.setLayoutParams(params);
				vh0.topicBgImg.setScaleType(ScaleType.FIT_XY);
				vh0.alphaBlack.setLayoutParams(params);
				vh0.alphaBlack.setScaleType(ScaleType.FIT_XY);
				// Alpha 80 out of 255 gives a light dark overlay above the picture.
				vh0.alphaBlack.getBackground().setAlpha(80);

				if (isSolve.equals("1")) {
					vh0.tv_need_state.setText("已解决");
					vh0.iv_need_state.setImageResource(R.drawable.img_ok);
				} else {
					vh0.tv_need_state.setText("未解决");
					vh0.iv_need_state.setImageResource(R.drawable.img_time);
				}

			} else {
				final CommentViewHolder vh1 = (CommentViewHolder) viewHolder;
				Picasso.with(NeedDetailActivity.this).load(User.getUserPic(item.getComment().getUid(), "big.png")).into(vh1.thumb);
				vh1.user_reply_name.setText(item.getComment().getUsername());
				vh1.user_reply_content.setText(item.getComment().getContent());
				// 用户等级
				if (item.getComment().getGrade().equals("0")) {
					vh1.vLabel.setImageResource(R.drawable.ic_level_0);
				} else if (item.getComment().getGrade().equals("1")) {
					vh1.vLabel.setImageResource(R.drawable.ic_level_1);
				} else if (item.getComment().getGrade().equals("2")) {
					vh1.vLabel.setImageResource(R.drawable.ic_level_2);
				}
				vh1.user_reply_time.setText(DataUtil.getStandardDate(Long.parseLong(item.getComment().getTime())));

				// A comment with no reply hides the nested reply area.
				if (item.getReply() == null) {
					vh1.are_reply.setVisibility(View.GONE);
				} else {
					vh1.are_reply.setVisibility(View.VISIBLE);
					vh1.user_reply_name2.setText(item.getReply().getUsername() + ":");
					vh1.user_reply_content2.setText(item.getReply().getContent());
				}

				// Tapping another user's comment puts the input into reply mode: reply_id takes
				// that comment's id, the hint names the user, and the soft keyboard is toggled.
				vh1.user_reply_content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (Account.getInstance().getUid().equals(item.getComment().getUid())) {
							ToastHelper.toast(NeedDetailActivity.this, "不能评论自己");
						} else {
							reply_id = item.getComment().getId();
							ed_comment.setHint("回复：" + item.getComment().getUsername());
							InputMethodManager imm = (InputMethodManager) ed_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}

					}
				});

				// Same as tapping the comment, but replies to the nested reply using the reply's
				// own id and user.
				vh1.are_reply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Account.getInstance().getUid().equals(item.getReply().getUid())) {
							ToastHelper.toast(NeedDetailActivity.this, "不能评论自己");
						} else {
							reply_id = item.getReply().getId();
							ed_comment.setHint("回复：" + item.getReply().getUsername());
							InputMethodManager imm = (InputMethodManager) ed_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});
				// Tapping another commenter's avatar opens a chat with that uid; one's own avatar
				// shows a toast instead.
				vh1.thumb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!item.getComment().getUid().equals(Account.getInstance().getUid())) {
							Intent intent = new Intent(NeedDetailActivity.this, ChatActivity.class);
							intent.putExtra("uid", item.getComment().getUid());
							NeedDetailActivity.this.startActivity(intent);
						} else {
							NeedDetailAdapter.this.showToast("不能和自己倾诉哦~", false);
						}

					}
				});

			}

		}

	}

	/**
	 * Holds the views of one comment row, including the nested reply area that setViewHanlder
	 * shows or hides.
	 */
	class CommentViewHolder extends BaseViewHolder {
		XCRoundRectImageView thumb;
		TextView user_reply_name;
		TextView user_reply_content;
		TextView user_reply_time;
		LinearLayout are_reply;
		TextView user_reply_name2;
		TextView user_reply_content2;
		ImageView vLabel;

		public CommentViewHolder(View view) {
			super(view);

			thumb = (XCRoundRectImageView) view.findViewById(R.id.thumb);
			user_reply_name = (TextView) view.findViewById(R.id.user_reply_name);
			user_reply_content = (TextView) view.findViewById(R.id.user_reply_content);
			user_reply_time = (TextView) view.findViewById(R.id.user_reply_time);
			are_reply = (LinearLayout) view.findViewById(R.id.are_reply);
			user_reply_name2 = (TextView) view.findViewById(R.id.user_reply_name2);
			user_reply_content2 = (TextView) view.findViewById(R.id.user_reply_content2);
			vLabel = (ImageView) view.findViewById(R.id.vLabel);

		}

	}

	// 求助下的评论数据
	class NeedCommentDataQuery implements IDataQuery<NeedComment> {

		/**
		 * Only queryAsync fetches data; this synchronous form returns null.
		 */
		@Override
		public List<NeedComment> query(int page, int size) {
			return null;
		}

		@Override
		public void queryAsync(int page, int size, final IQueryDataResponse<List<NeedComment>> iResponse) {

			// Adds an empty NeedComment before fetching, so a row exists for the header at
			// position 0.
			adapter.addItem(new NeedComment());

			Map<String, String> map = new HashMap<String, String>();
			// The request sends only the request id; the page and size arguments are not passed to
			// the server.
			map.put("id", needId);
			MyLog.e(map.toString());
			RequestParams params = HttpClient.getRequestParams(map);

			HttpClient.postAsync("http://api.example/demand/commentList", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					List<NeedComment> list = new ArrayList<NeedComment>();
					MyLog.e(response + "");
					try {
						JSONObject dataJson = response.getJSONObject("data");
						// The response also carries the follow state, so every list load refreshes
						// isFocus and then the follow label.
						isFocus = dataJson.getString("isFocus");

						int count = dataJson.getInt("count");

						// A count of 0 skips reading list, and onSuccess gets an empty list.
						if (count > 0) {
							JSONArray jsa = dataJson.getJSONArray("list");
							for (int i = 0; i < jsa.length(); i++) {
								NeedComment entity = new NeedComment();
								entity.parse(jsa.getJSONObject(i));
								list.add(entity);
							}

						}
						iResponse.onSuccess(list);
						upFocusView();

						// Ends the refresh here as well as in mQueryCallback, so the indicator
						// stops even if the adapter callback is not reached.
						ptrListView.onRefreshComplete();
					} catch (JSONException e) {
						// On malformed JSON, iResponse is never called; the user sees a toast and
						// the refresh indicator stops.
						showToast("数据类型错误", false);
						ptrListView.onRefreshComplete();
					}
				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {
					// On failure, the server's message is shown and the refresh indicator stops;
					// iResponse is not called.
					showToast(msg, false);
					ptrListView.onRefreshComplete();
				}
			});

		}
	}

}
