/*
 * Shows the signed-in account's orders in a paged pull-to-refresh list, filtered by two static
 * values: type, where 1 sends the account's id as uid and 2 sends it as sell_uid, and status,
 * picked from the second radio group. Each tab change, resume or accepted result disables the
 * filter buttons, clears the adapter and asks OrderAdapter to reload. OrderAdapter's base class
 * calls OrderDataQuery.queryAsync, which posts the filters and page number, parses the reply into
 * the shared static list and hands it back; mQueryCallback then re-enables the buttons and hides
 * the spinner. setViewHanlder draws each row from its pack type, service type and status, and
 * wires its buttons to chat, pay, refund, review, detail and profile screens.
 */
package com.app.sxy.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.EvaluateActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.activity.presenter.PaidPresenter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.utils.DataUtil;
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

@SuppressLint("ResourceAsColor")
public class MyOrderActivity extends BaseActivity {
	/**
	 * Spinner made visible by the tab listeners before a query; both callback methods hide it
	 * again.
	 */
	private ProgressBar pb;
	private OrderAdapter adapter;
	private PullToRefreshListView ptrListView;
	private RadioButton textView1, textView2;
	private RadioButton order_all, order_unfinish, order_pinjia,
			order_finish, order_tuikuan;
	/**
	 * Static, so the value outlives this instance; OrderAdapter and OrderDataQuery read it while
	 * drawing rows and building requests. Set to 1 or 2 only.
	 */
	static int type = 1;

	/**
	 * Sent as the "status" request parameter. The tab listener sets 0, 2, 3, 4 or 5; 0 is the
	 * all-orders tab.
	 */
	static int status = 0;
	/**
	 * Static list shared by every request: cleared on tab changes and at the start of each
	 * successful reply, then filled and passed to the query response.
	 */
	private static List<OrderEntity> list = new ArrayList<OrderEntity>();
	/**
	 * Shown in place of the list when a reply reports a count of 0.
	 */
	private LinearLayout emptyOrderArea;
	TextView order_nolistner;
	private RadioGroup order_rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// Every opening starts on 我买的 and 全部, the tabs the layout checks.
		type = 1;
		status = 0;
		pb = (ProgressBar) findViewById(R.id.loadingBar);
		ImageView backBtn = (ImageView) findViewById(R.id.my_order_back);
		emptyOrderArea = (LinearLayout) findViewById(R.id.empty_order_area);
		init();
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the static filters so the next opening starts on the first tab with all
				// statuses.
				type = 1;
				status = 0;
				MyOrderActivity.this.finish();
			}
		});
		initPtrListView();
		ptrListView.setAdapter(adapter);
	}

	/**
	 * Runs after onCreate and on every return to the screen, so the list is reloaded after visits
	 * to the chat, refund or detail screens opened from a row.
	 */
	protected void onResume() {
		queryData();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Must run before onResume's first queryData, because it fills the button fields that
	 * queryData disables.
	 */
	void init() {
		textView1 = (RadioButton) findViewById(R.id.textView1);
		textView2 = (RadioButton) findViewById(R.id.textView2);
		RadioGroup order_rg1 = (RadioGroup) findViewById(R.id.order_rg1);
		order_all = (RadioButton) findViewById(R.id.order_all);
		order_unfinish = (RadioButton) findViewById(R.id.order_unfinish);
		order_pinjia = (RadioButton) findViewById(R.id.order_pinjia);
		order_finish = (RadioButton) findViewById(R.id.order_finish);
		order_tuikuan = (RadioButton) findViewById(R.id.order_tuikuan);
		// Page size 20 goes to PageAdapter; OrderDataQuery sends only the page number to the
		// server.
		adapter = new OrderAdapter(this, 20);
		order_nolistner = (TextView) findViewById(R.id.order_nolistner);
		order_rg = (RadioGroup) findViewById(R.id.order_rg);
		// Only account type "1" gets the two tabs. Other accounts see order_nolistner instead, and
		// type stays 1, as onCreate set it.
		if (!TextUtils.isEmpty(Account.getInstance().getType())
				&& Account.getInstance().getType().equals("1")) {
			order_nolistner.setVisibility(View.GONE);
			order_rg.setVisibility(View.VISIBLE);
		} else {
			order_nolistner.setVisibility(View.VISIBLE);
			order_rg.setVisibility(View.GONE);
		}

		// Switching between the two tabs flips type, empties both the adapter and the shared list,
		// shows the spinner and reloads.
		order_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.textView1) {
					order_rg.setBackgroundResource(R.drawable.order_left);
					MyOrderActivity.type = 1;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				} else if (checkedId == R.id.textView2) {
					order_rg.setBackgroundResource(R.drawable.order_right);
					MyOrderActivity.type = 2;
					list.clear();
					adapter.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				}
			}
		});

		// Maps each filter button to the status sent to the server: all 0, order_unfinish 2,
		// order_pinjia 3, order_finish 4, order_tuikuan 5. No button here selects 1.
		order_rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.order_all) {
					MyOrderActivity.status = 0;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();

				} else if (checkedId == R.id.order_unfinish) {
					order_all.setChecked(false);
					MyOrderActivity.status = 2;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				} else if (checkedId == R.id.order_pinjia) {
					order_all.setChecked(false);
					MyOrderActivity.status = 3;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				} else if (checkedId == R.id.order_finish) {
					order_all.setChecked(false);
					MyOrderActivity.status = 4;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				} else if (checkedId == R.id.order_tuikuan) {
					order_all.setChecked(false);
					MyOrderActivity.status = 5;
					adapter.clear();
					list.clear();
					pb.setVisibility(View.VISIBLE);
					queryData();
				}
			}
		});
	}

	/**
	 * A pull only acts once the view reports REFRESHING. Pull-down calls refleshAsync, the same
	 * call queryData makes; pull-up calls queryDataAsync. Both finish through mQueryCallback,
	 * whose onRefreshComplete stops the pull indicator.
	 */
	private void initPtrListView() {
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		ptrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getState().equals(
								PullToRefreshBase.State.REFRESHING)) {
							adapter.refleshAsync(mQueryCallback);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getState().equals(
								PullToRefreshBase.State.REFRESHING)) {
							adapter.queryDataAsync(mQueryCallback);
						}
					}
				});
	}

	/**
	 * Disables all seven filter buttons while a request is out, so no filter change can start a
	 * second load. Both callback methods re-enable them, so every load must end in one of the two.
	 */
	private void queryData() {
		textView1.setEnabled(false);
		textView2.setEnabled(false);
		order_all.setEnabled(false);
		order_finish.setEnabled(false);
		order_unfinish.setEnabled(false);
		order_tuikuan.setEnabled(false);
		order_pinjia.setEnabled(false);
		adapter.clear();
		adapter.refleshAsync(mQueryCallback);
	}

	/**
	 * Both branches undo what queryData and the tab listeners set: buttons re-enabled, spinner
	 * hidden, pull indicator stopped. retSize is not read. A failure toasts its message only when
	 * it is non-empty.
	 */
	private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
		@Override
		public void onDataQuerySuccess(int retSize) {
			ptrListView.onRefreshComplete();
			textView1.setEnabled(true);
			textView2.setEnabled(true);
			order_all.setEnabled(true);
			order_finish.setEnabled(true);
			order_unfinish.setEnabled(true);
			order_tuikuan.setEnabled(true);
			order_pinjia.setEnabled(true);
			pb.setVisibility(View.GONE);
		}

		@Override
		public void onDataQueryFail(String msg) {
			textView1.setEnabled(true);
			textView2.setEnabled(true);
			order_all.setEnabled(true);
			order_finish.setEnabled(true);
			order_unfinish.setEnabled(true);
			order_tuikuan.setEnabled(true);
			order_pinjia.setEnabled(true);
			pb.setVisibility(View.GONE);
			ptrListView.onRefreshComplete();
			if (!TextUtils.isEmpty(msg)) {
				showToast(msg, false);
			}
		}
	};
	/**
	 * Equals the request code used for the pay screen, so a RESULT_OK from the review screen also
	 * reaches case 0 of onActivityResult and reloads the list.
	 */
	private static int ACTION_ADD_COMMENT = 0;

	/**
	 * Service type strings and status numbers match the values setViewHanlder compares against
	 * getServiceType and getServiceStatus.
	 */
	class OrderAdapter extends PageAdapter<OrderEntity, OrderViewHolder> {

		public static final String SERVICE_CALL = "1";
		public static final String SERVICE_TEXT = "2";
		public static final String SERVICE_VIDEO = "3";
		public static final int SERVICE_STATUS_WAIT_PAID = 0;
		public static final int SERVICE_STATUS_WAIT_START = 1;
		public static final int SERVICE_STATUS_STARTING = 2;
		public static final int SERVICE_STATUS_WAIT_COMMENT = 3;
		public static final int SERVICE_STATUS_FINISH = 4;
		public static final int SERVICE_PAID_BACK = 5;

		public OrderAdapter(Context context, int pageSize) {
			super(context, pageSize);
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_my_order;
		}

		@Override
		protected OrderViewHolder getVieHolder(View view, int position) {
			return new OrderViewHolder(view);
		}

		/**
		 * Sets every visibility it depends on inside each branch, so a row's buttons come from its
		 * own order. Fields read with equals or parse, such as time, service type, status and
		 * money, must be non-null and parseable.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void setViewHanlder(OrderViewHolder viewHolder,
				final OrderEntity entity, int position) {

			// The badge shows the other party: for type 1 it is keyed by the seller's uid, for
			// type 2 by the buyer's. Both take the level data from getUserInfo.
			if (MyOrderActivity.type == 1) {
				UserViewHelper.loadAllUserTypeLevelImg(viewHolder
						.order_v, entity.getSell_uid(), entity
						.getUserInfo().getType(), entity.getUserInfo().getIsV());
			}
			if (MyOrderActivity.type == 2) {
				UserViewHelper.loadAllUserTypeLevelImg(viewHolder
						.order_v, entity.getBuy_uid(), entity
						.getUserInfo().getType(), entity.getUserInfo().getIsV());
			}
			Picasso.with(getContext())
					.load(entity.getUserInfo().getPic().getSmall())
					.into(viewHolder.thumb);
			// getTime must be a numeric string; Long.parseLong throws NumberFormatException
			// otherwise.
			viewHolder.orderDate.setText(
					DataUtil.format(Long.parseLong(entity.getTime())));
			viewHolder.nameLabel.setText(entity.getUserInfo().getName());
			viewHolder.serviceTypeLabel.setText(entity.getTitle());
			viewHolder.orderPrice.setText("￥" + entity.getMoney());

			if ("0".equals(entity.getPackType()))
			// 非服务包订单;
			{
				// Voice orders show their minutes, for example 30 gives "时长30分钟", except when
				// orderType is "5", which hides the line. Text orders clear it; video orders
				// always show it.
				if (entity.getServiceType().equals("1")) {
					viewHolder.servicTime.setText(
							"时长" + entity.getServiceDuration() + "分钟");
					viewHolder.img_serv_type.setImageResource(
							R.drawable.img_voice);
					if (entity.getOrderType().equals("5")) {
						viewHolder.servicTime.setVisibility(View.GONE);
					} else {
						viewHolder.servicTime.setVisibility(
								View.VISIBLE);
					}
				}
				if (entity.getServiceType().equals("2")) {
					viewHolder.servicTime.setText("");
					viewHolder.img_serv_type.setImageResource(
							R.drawable.img_word);
				}
				if (entity.getServiceType().equals("3")) {
					viewHolder.servicTime.setText(
							"时长" + entity.getServiceDuration() + "分钟");
					viewHolder.img_serv_type.setImageResource(
							R.drawable.order_vedio);
					viewHolder.servicTime.setVisibility(View.VISIBLE);
				}
			} else
			// 服务包订单
			{
				// Pack titles carry two parts joined by an underscore. A title "A_B" puts "A" in
				// the type label and "B" in the time line; the title must contain at least one
				// underscore or titles[1] throws.
				String[] titles = entity.getTitle().split("_");
				viewHolder.serviceTypeLabel.setText(titles[0]);
				viewHolder.servicTime.setText(titles[1]);
				viewHolder.servicTime.setVisibility(View.VISIBLE);
			}
			// Status arrives as a string and is parsed here. A value outside 0 to 5 matches no
			// case and leaves the status label and buttons unchanged.
			switch (Integer.parseInt(entity.getServiceStatus())) {
			// Unpaid orders show only the pay button; details stay hidden until payment.
			case SERVICE_STATUS_WAIT_PAID:
				viewHolder.serviceStatusLabel.setText("待付款");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(R.color.orange));
				viewHolder.payArea.setVisibility(View.VISIBLE);
				viewHolder.payMoneyBtn.setVisibility(View.VISIBLE);
				viewHolder.startBtn.setVisibility(View.GONE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				viewHolder.apply_xiangqing.setVisibility(View.GONE);
				break;
			// Orders not yet started offer the start button, which opens chat, plus details.
			case SERVICE_STATUS_WAIT_START:
				viewHolder.serviceStatusLabel.setText("未开始");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(R.color.orange));
				viewHolder.payArea.setVisibility(View.VISIBLE);

				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);

				viewHolder.payMoneyBtn.setVisibility(View.GONE);

				viewHolder.startBtn.setVisibility(View.VISIBLE);
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
				break;
			case SERVICE_STATUS_STARTING:
				viewHolder.serviceStatusLabel.setText("服务中");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(R.color.orange));
				viewHolder.payArea.setVisibility(View.VISIBLE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				if (viewHolder.payMoneyBtn.getVisibility() != View.GONE) {
					viewHolder.payMoneyBtn.setVisibility(View.GONE);
				}
				if (viewHolder.startBtn.getVisibility() != View.GONE) {
					viewHolder.startBtn.setVisibility(View.GONE);
				}
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
				break;
			// Awaiting review: only the comment button and details remain among the action
			// buttons.
			case SERVICE_STATUS_WAIT_COMMENT:
				viewHolder.serviceStatusLabel.setText("待评价");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(R.color.orange));

				viewHolder.payArea.setVisibility(View.VISIBLE);
				if (viewHolder.orderCommentBtn.getVisibility() != View.VISIBLE) {
					viewHolder.orderCommentBtn.setVisibility(View.VISIBLE);
				}
				if (viewHolder.payMoneyBtn.getVisibility() != View.GONE) {
					viewHolder.payMoneyBtn.setVisibility(View.GONE);
				}
				if (viewHolder.startBtn.getVisibility() != View.GONE) {
					viewHolder.startBtn.setVisibility(View.GONE);
				}
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
				viewHolder.orderCommentBtn.setVisibility(View.VISIBLE);
				break;
			// Finished and refunded orders use the default colour instead of orange and show
			// details only.
			case SERVICE_STATUS_FINISH:
				viewHolder.serviceStatusLabel.setText("已结束");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(
								R.color.bg_default_color_sxy));
				viewHolder.payMoneyBtn.setVisibility(View.GONE);
				viewHolder.startBtn.setVisibility(View.GONE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
				break;
			case SERVICE_PAID_BACK:
				viewHolder.serviceStatusLabel.setText("已退款");
				viewHolder.serviceStatusLabel.setTextColor(
						getContext().getResources().getColor(
								R.color.bg_default_color_sxy));
				viewHolder.payMoneyBtn.setVisibility(View.GONE);
				viewHolder.startBtn.setVisibility(View.GONE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
				break;

			}
			// Runs after the switch, so for type 2 the action buttons stay hidden whatever the
			// status. Type 2 rows show btnShowOrder, type 1 rows hide it.
			if (MyOrderActivity.type == 2) {
				viewHolder.btnShowOrder.setVisibility(View.VISIBLE);
				viewHolder.payMoneyBtn.setVisibility(View.GONE);
				viewHolder.startBtn.setVisibility(View.GONE);
				viewHolder.orderCommentBtn.setVisibility(View.GONE);
				viewHolder.apply_xiangqing.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btnShowOrder.setVisibility(View.GONE);
			}
			// Opens ReleaseShowOrder with the counterpart's name, amount, minutes and time, then
			// finishes this activity.
			viewHolder.btnShowOrder.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(MyOrderActivity.this,
									ReleaseShowOrder.class);
							intent.putExtra("username", entity.getUserInfo()
									.getName());
							intent.putExtra("money", entity.getMoney());
							intent.putExtra("serviceTime",
									entity.getServiceDuration());
							intent.putExtra("time", entity.getTime());
							startActivity(intent);
							MyOrderActivity.this.finish();
						}
					});

			// Opens chat with the counterpart's type and uid and the order's service id.
			viewHolder.startBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getContext(), ChatActivity.class);
					intent.putExtra("type", entity.getUserInfo().getType());
					intent.putExtra("uid", entity.getUserInfo().getUid());
					intent.putExtra("sid", entity.getServiceId());
					getContext().startActivity(intent);

				}
			});

			// Tapping the row area opens the counterpart's profile screen for that uid.
			viewHolder.mine_order_are.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intentZone = new Intent(getContext(),
									NewZoneActivitySxy.class);
							intentZone.putExtra("uid", entity.getUserInfo()
									.getUid());
							getContext().startActivity(intentZone);
						}
					});
			viewHolder.payMoneyBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An unpaid order goes to the pay screen with its service, unit price, minutes and amount
							// due; the list reloads after payment.
							Intent intent = new Intent(MyOrderActivity.this, PaywayActivity.class);
							// Video orders, service type "3", send PaywayActivity.TYPE_VIDEO;
							// others send their raw type string, such as "1". The amount is parsed
							// as a float, so "12.5" becomes 12.5f and a non-numeric amount throws.
							intent.putExtra("type", SERVICE_VIDEO.equals(entity.getServiceType())
									? PaywayActivity.TYPE_VIDEO : entity.getServiceType());
							intent.putExtra("needmoney", Float.parseFloat(entity.getMoney()));
							intent.putExtra("danjia", entity.getPrice());
							intent.putExtra("time", entity.getServiceDuration());
							intent.putExtra("name", entity.getUserInfo().getName());
							intent.putExtra("fuWuId", entity.getSell_uid());
							intent.putExtra("sid", entity.getServiceId());
							intent.putExtra("promoCodeId", 0);
							// A non-empty pack type other than "0" sends packType. Otherwise text
							// orders send textFrom; voice and video orders send neither.
							if (!TextUtils.isEmpty(entity.getPackType()) && !"0".equals(entity.getPackType())) {
								intent.putExtra("packType", entity.getPackType());
							} else if (SERVICE_TEXT.equals(entity.getServiceType())) {
								intent.putExtra("textFrom", PaidPresenter.TEXT_TIME);
							}
							// Request code 0 ties the pay screen's RESULT_OK to the reload in
							// onActivityResult.
							startActivityForResult(intent, 0);
						}
					});
			// The detail screen gets the order id and the current type, so it knows which side of
			// the order is viewing.
			viewHolder.apply_xiangqing.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(getContext(),
									OrderDetailActivity.class);
							intent.putExtra("orderId", entity.getId());
							intent.putExtra("type", MyOrderActivity.type);
							getContext().startActivity(intent);
						}
					});
			// 是用户申请按钮显示，不是用户隐藏
			viewHolder
					.payBackBtn
					.setVisibility(
							("4".equals(entity.getServiceStatus()) && MyOrderActivity.type == 1) ? View.VISIBLE
									: View.GONE);
			// The consult button appears only on type 1 rows whose status is "2", in service.
			viewHolder
					.order_zixun
					.setVisibility(
							"2".equals(entity.getServiceStatus())
									&& MyOrderActivity.type == 1 ? View.VISIBLE
									: View.GONE);
			// Consult opens chat with just the seller's uid, unlike startBtn, which also sends
			// type and service id.
			viewHolder.order_zixun.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(MyOrderActivity.this,
									ChatActivity.class);
							intent.putExtra("uid", entity.getSell_uid());
							startActivity(intent);
						}
					});
			viewHolder.payBackBtn.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// An isRefund of "1" means a refund request is already pending, so
							// only a toast appears and no second request screen opens.
							if ("1".equals(entity.getIsRefund())) {
								showToast("申请已在队列中，请勿重复提交", false);
							} else {
								Intent intent = new Intent(MyOrderActivity.this,
										PayBackActivity.class);
								intent.putExtra("type", "1");
								intent.putExtra("orderId", entity.getId());
								intent.putExtra("title", "申请退款");
								intent.putExtra("isTaste", entity.getIsTaste());
								startActivity(intent);
							}
						}
					});
			viewHolder.orderCommentBtn.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(),
									EvaluateActivity.class);
							intent.putExtra("serve_uid", entity.getSell_uid());
							intent.putExtra("orderId", entity.getId());
							intent.putExtra("pic", entity.getUserInfo().getPic()
									.getNormal());
							intent.putExtra("username", entity.getUserInfo()
									.getName());
							// Uses ACTION_ADD_COMMENT, which is 0, so a RESULT_OK from the review
							// screen reloads the list.
							startActivityForResult(intent, ACTION_ADD_COMMENT);
						}

					});
		}

		/**
		 * Returns a new query object each time; it reads type and status when the request is sent,
		 * so a filter change applies to the next request.
		 */
		@Override
		protected IDataQuery<OrderEntity> getDataQuery() {
			return new OrderDataQuery();
		}

	}

	/**
	 * Reloads only on RESULT_OK with request code 0, which both the pay and review screens use;
	 * other codes and cancelled results leave the list as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				queryData();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Looks up every row view once per inflated item layout; setViewHanlder then only writes to
	 * these fields.
	 */
	class OrderViewHolder extends BaseViewHolder {
		TextView btnShowOrder;
		ImageView order_v, thumb, img_serv_type;
		TextView serviceTypeLabel, serviceStatusLabel, apply_xiangqing,
				nameLabel, servicTime, orderPrice, payBackBtn, payMoneyBtn,
				startBtn, orderCommentBtn;
		RelativeLayout payArea, mine_order_are;
		TextView orderDate;
		View order_zixun;

		public OrderViewHolder(View view) {
			super(view);
			btnShowOrder = (TextView) view.findViewById(R.id.tv_showOrder);
			order_v = (ImageView) view.findViewById(R.id.order_v);
			thumb = (ImageView) view.findViewById(R.id.my_order_thumb);
			img_serv_type = (ImageView) view.findViewById(R.id.img_serv_type);
			serviceTypeLabel = (TextView) view.findViewById(R.id.order_type);
			serviceStatusLabel = (TextView) view
					.findViewById(R.id.service_status);
			apply_xiangqing = (TextView) view.findViewById(R.id.apply_xiangqing);
			nameLabel = (TextView) view.findViewById(R.id.my_order_nameLabel);
			servicTime = (TextView) view.findViewById(R.id.last_time);
			orderPrice = (TextView) view.findViewById(R.id.order_price);
			payBackBtn = (TextView) view.findViewById(R.id.apply_get_back_money);
			payMoneyBtn = (TextView) view.findViewById(R.id.pay_money_btn);
			startBtn = (TextView) view.findViewById(R.id.start_service);
			orderCommentBtn = (TextView) view.findViewById(R.id.order_comment);
			payArea = (RelativeLayout) view.findViewById(R.id.pay_area);
			mine_order_are = (RelativeLayout) view
					.findViewById(R.id.mine_order_are);
			orderDate = (TextView) view.findViewById(R.id.order_date);
			order_zixun = view.findViewById(R.id.order_zixun);
		}
	}

	class OrderDataQuery implements IDataQuery<OrderEntity> {
		@Override
		public List<OrderEntity> query(int page, int pageSize) {
			return null;
		}

		@Override
		public void queryAsync(final int page, int pageSize,
				final IQueryDataResponse<List<OrderEntity>> iResponse) {
			// Type 1 sends the account id as uid and type 2 as sell_uid; status goes as a string,
			// so status 3 becomes "3". The page number comes from PageAdapter; pageSize is not
			// sent.
			Map<String, String> map = new HashMap<String, String>();
			if (MyOrderActivity.type == 1) {
				map.put("uid", Account.getInstance().getUid());
			} else if (MyOrderActivity.type == 2) {
				map.put("sell_uid", Account.getInstance().getUid());
			}
			map.put("status", "" + MyOrderActivity.status);
			map.put("page", String.valueOf(page));
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://api.example/new-order/order-list-v12", params,
					new HttpResponseHandler() {
						@Override
						protected void onSuccess(JSONObject response) {
							// Emptying the shared list first means each reply holds only that
							// response's entries; the same list object is then passed to
							// iResponse.
							list.clear();
							try {
								JSONObject data = response.getJSONObject("data");
								MyLog.e(data.toString());
								// A count of 0 swaps in the empty area and hides the list, but
								// still reports success with an empty list, so the callback
								// re-enables the buttons.
								if (data.getInt("count") > 0) {
									JSONArray jsa = data.getJSONArray("list");
									for (int i = 0; i < jsa.length(); i++) {
										OrderEntity entity = new OrderEntity();
										JSONObject jso = jsa.getJSONObject(i);
										entity.parse(jso);
										list.add(entity);
									}
									// Visibility is set for the whole screen by each reply, so a
									// later reply with entries brings the list back after an empty
									// one.
									emptyOrderArea.setVisibility(View.GONE);
									ptrListView.setVisibility(View.VISIBLE);
								} else {
									emptyOrderArea.setVisibility(View.VISIBLE);
									ptrListView.setVisibility(View.GONE);
								}
								iResponse.onSuccess(list);
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply without the expected "data", "count" or "list" fields is
								// routed through onFail with a fixed message, so the screen shows
								// the same error path as a network failure.
								onFail(null, "", "没有更多的数据可更新！");
							}
						}

						@Override
						protected void onFail(Throwable error, String code,
								String msg) {
							// When AppApplication.isConnected is false, a fixed offline message
							// replaces the server's msg; either message ends in
							// mQueryCallback.onDataQueryFail, assuming PageAdapter forwards it
							// there.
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
