/*
 * Shows a popup at the bottom of the screen that pages the gift list six gifts to a grid, shows
 * the user's gold coin balance, and buys a gift when one is tapped. The constructor inflates the
 * layout and builds one GridView page and one indicator dot per six gifts. showPopupWindow
 * registers a receiver for balance broadcasts and the dismiss listener unregisters it, so showing
 * and dismissing must pair. A tap the balance covers deducts the price from the shown balance at
 * once and posts a purchase request. On success the server's balance is stored in
 * AppApplication.goldNum and the gift is reported through OnClickGift; on failure the shown
 * balance reverts to AppApplication.goldNum.
 */
package com.app.sxy.window;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.GuoBiTopUpActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.NewGiftEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.GiftUtil;
import com.app.sxy.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物弹窗
 */
public class GiftPlayTourWindow extends PopupWindow {
	
	/**
	 * Besides showing the balance, this view's text is the working balance: each gift tap parses
	 * it to check the price.
	 */
	private TextView tvGuoBi;
	private LinearLayout llDot;
	private List<NewGiftEntity> data ;
	/**
	 * Number of six-gift pages, rounded up; also the number of dots added to llDot, which
	 * onPageSelected relies on.
	 */
	private int page;

	private Activity activity;
	private String toUid;
	private String subId;
	private String type;
	private OnClickGift clickGift;
	/**
	 * Created once per window, registered on each show and unregistered on each dismiss.
	 */
	private final InnerReceiver receiver;
	
	/**
	 * toUid, subId and type go unchanged into every purchase request; clickGift hears only about
	 * gifts the server accepted.
	 */
	public GiftPlayTourWindow(Activity context,String toUid,String subId,String type,OnClickGift clickGift){
		this.activity = context;
		this.toUid = toUid;
		this.subId = subId;
		this.type = type;
		this.clickGift = clickGift;
		
		View view = LayoutInflater.from(activity).inflate(R.layout.activity_gift_play_tour, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the popup or the back key dismiss
		// it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0000000000);
		setBackgroundDrawable(dw);
		initView(view);
		
		receiver = new InnerReceiver();
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Pairs with the registration in showPopupWindow, so the activity keeps no
				// receiver after the popup closes.
				activity.unregisterReceiver(receiver);
			}
		});
	}
	
	public void showPopupWindow(View parent) {
		// Acts as a toggle: a call while the popup is already shown dismisses it.
		if (!this.isShowing()) {
			try {
				// Registering before showing means balance broadcasts sent while the popup is
				// visible update tvGuoBi; any exception from registering or showing is swallowed.
				activity.registerReceiver(receiver, new IntentFilter("order_refund_goldNum"));//注册果币余额更新广播
				showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Refreshed here because the global balance may have changed since the window was
				// built.
				tvGuoBi.setText(AppApplication.goldNum);
			} catch (Exception e) {
			}
		} else {
			dismiss();
		}
	}
	
	private void initView(View view){
		tvGuoBi = (TextView) view.findViewById(R.id.tv_guo_bi);
		tvGuoBi.setText(AppApplication.goldNum);
		view.findViewById(R.id.tv_top_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,GuoBiTopUpActivity.class));
			}
		});
		
		llDot = (LinearLayout) view.findViewById(R.id.ll_dot);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		data = GiftUtil.getWindowAllGiftList();
		// Ceiling division, e.g. 13 gifts: 13/6 is 2, remainder 1 makes it 3 pages holding 6, 6
		// and 1 gifts.
		page = data.size()/6;
		if(data.size() % 6 != 0){
			page++;
		}
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < page; i++) {
			views.add(getGridChildView(i));
			
			ImageView ivDot = new ImageView(activity);
			// Each dot's id equals its page index.
			ivDot.setId(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(activity, 8),UIUtils.dip2px(activity, 8));
			// Only the first dot starts orange with no left margin; later dots are gray and 8dp
			// apart.
			if (i != 0) {
				params.leftMargin = UIUtils.dip2px(activity, 8);
				ivDot.setBackgroundResource(R.drawable.viewpage_dot_gray);
			}else{
				ivDot.setBackgroundResource(R.drawable.viewpage_dot_orange);
			}
			ivDot.setLayoutParams(params);
			llDot.addView(ivDot);
		}
		
		viewPager.setAdapter(new GiftListAdapter(views));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int position) {
				// Repaints every dot so only the selected page's dot is orange; assumes llDot
				// holds exactly page children in page order.
				for (int i = 0; i < page; i++) {
					if (position == i) {
						llDot.getChildAt(i).setBackgroundResource(R.drawable.viewpage_dot_orange);
					} else {
						llDot.getChildAt(i).setBackgroundResource(R.drawable.viewpage_dot_gray);
					}
				}
			}
		});
	}
	
	//接收果币余额更新的广播
	class InnerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's goldNum extra replaces both the global balance and the displayed
			// one.
			AppApplication.goldNum = intent.getStringExtra("goldNum");
			tvGuoBi.setText(AppApplication.goldNum);
		}
	}
	
	//填充gridview
	private View getGridChildView(int i) {
		View view = View.inflate(activity, R.layout.gridview, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		List<NewGiftEntity> list = new ArrayList<NewGiftEntity>();
		// End index is clamped to the list size, e.g. page 2 of 13 gifts takes subList(12, 13).
		int size = (i + 1) * 6 <= data.size() ? (i + 1) * 6 : data.size();
		list.addAll(data.subList(i * 6, size));
		gridview.setAdapter(new GiftAdapter(list,activity));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, final long id) {
				final NewGiftEntity entity = (NewGiftEntity) parent.getAdapter().getItem(position);
				// Reads the displayed balance, which already includes deductions from earlier taps
				// whose replies have not arrived.
				int guobi = Integer.parseInt(tvGuoBi.getText().toString());
				int price  = entity.getPrice();
				if(guobi >= price){//果币充足
					// Deducts before the server replies, so quick repeated taps each check against
					// the lowered balance.
					guobi = guobi - price;
					tvGuoBi.setText(String.valueOf(guobi));
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", Account.getInstance().getUid());//"用户id"
					map.put("toUid", toUid);
					map.put("cost", String.valueOf(entity.getPrice()));//礼物价格
					map.put("subId", subId);
					map.put("remark", entity.getName());//礼物名称
					map.put("type", type);
					RequestParams params = HttpClient.getRequestParams(map);
					HttpClient.postAsync("http://www.gift-service.example/gift/giftPurchase",params, new HttpResponseHandler() {
						@Override
						protected void onSuccess(JSONObject response) {
							try {
								// The server's goldNum becomes the new global and shown balance;
								// if the JSON lacks it, the display keeps the optimistic value and
								// the gift is still reported.
								int goldNum = response.getJSONObject("data").getInt("goldNum");
								AppApplication.goldNum = String.valueOf(goldNum);//更新余额
								tvGuoBi.setText(AppApplication.goldNum);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 服务器售出礼物后才上报礼物（以前在应答前就上报，
							// 购买被拒时礼物也照样发出）。
							clickGift.callBack(entity.getMsg(),entity.getType(),entity.getIconID());
						}
						@Override
						protected void onFail(Throwable error, String code,String msg) {
							// 显示的余额在应答前已扣减：恢复为上次已知的余额。
							tvGuoBi.setText(AppApplication.goldNum);
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					// Balance too low: no request is sent and the shown balance is untouched.
					Toast.makeText(activity, "果币不足，请充值!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return gridview;
	}
	
	public interface OnClickGift{
		void callBack(String msg,String type,int iconID);
	}

	/**
	 * 礼物页数适配器
	 */
	class GiftListAdapter extends PagerAdapter{
		/**
		 * Pages are built up front; the pager adds and removes these same view instances.
		 */
		private List<View> views;
		public GiftListAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so identity comparison is enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// The returned view is the page key later matched in isViewFromObject.
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
		
	}

	/**
	 * 礼物列表适配器
	 */
	class GiftAdapter extends BaseAdapter{
		/**
		 * One page's slice of at most six gifts, copied out of the full list.
		 */
		private List<NewGiftEntity> data;
		private LayoutInflater inflater;
		
		public GiftAdapter(List<NewGiftEntity> data,Context context) {
			this.data = data;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public NewGiftEntity getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handler finds the gift by position via getItem instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_gift_window_list, null);
				holder = new ViewHolder();
				holder.iv_gift_icon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
				holder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
				holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			NewGiftEntity entity = data.get(position);
			// iconID is used directly as a drawable resource id.
			holder.iv_gift_icon.setImageResource(entity.getIconID());
			holder.tv_price.setText(String.valueOf(entity.getPrice()));
			holder.tv_gift_name.setText(entity.getName());
			return convertView;
		}
		class ViewHolder{
			ImageView iv_gift_icon;
			TextView tv_gift_name;
			TextView tv_price;
		}
	}
}
