/*
 * Shows the screen for buying a service from another user: their avatar, name, status, service
 * tabs (message, call, video, package) and the price. Tab changes, minute steps, package taps and
 * coupon results go to a PaidPresenter. The presenter calls back through the IPaidView methods
 * here to switch layouts and show totals. The pay button opens PaywayActivity, and a paid order
 * comes back and is returned to the caller. The user must arrive in the "user" extra, and the
 * "type" and "sid" extras are passed to the presenter.
 */
package com.app.sxy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.model.ChatModel;
import com.app.sxy.activity.presenter.PaidPresenter;
import com.app.sxy.activity.view.IPaidView;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.CouponActivity;
import com.app.sxy.model.Combo;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class PaidActivity extends BaseActivity implements OnClickListener,IPaidView{
	private RadioGroup rg;
	private RadioButton messageTB;
	private RadioButton speedTB;
	private RadioButton videoTB;
	private RadioButton rbCombo;
	private TextView fenzhong;
	private TextView danjiaLabel;
	/** 单价单位：元/分钟 或 元 */
	private TextView danjia;
	private TextView xuzhifuLabel;
	private TextView totalLabel;
	//时间
	private String time;
	/** 购买数量 / 总时长 */
	private TextView buynum_zongtime;
	private Button btnJian;
	private Button btnJia;
	private EditText fenzhongET;
	private RelativeLayout layoutCoupon;
	private RelativeLayout layoutCount;
	private RelativeLayout layoutPrice;
	
	//优惠券
	private TextView coupon_num;
	private TextView text_coupon;
	
	private Button zhifuBtn;
	private boolean isPaying=false;
	/**
	 * Written nowhere in this class.
	 */
	private float totalAmount = 0;
	private float paytotal = 0;
	
	private UserEntity entity;
	private GridView gridView;
	private ComboAdapter adapter;
	/** 优惠券 */
	private static final int REQ_CODE_COUPON=0x01;
	/** 支付 */
	private static final int REQ_CODE_PAY=0x02;
	
	private PaidPresenter mPaidPrsender;
	private String packType;//套餐类型

	/** 使用优惠券条件 */
	private int limitMoney = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpaid);
		this.entity=this.getIntent().getParcelableExtra("user");
		initView();
		this.initUserView();
		initGridView();
		initListener();
		initPresender();
	}

	private void initPresender() {
		mPaidPrsender =new PaidPresenter();
		mPaidPrsender.setAdapter(adapter);
		mPaidPrsender.setType(this.getIntent().getStringExtra("type"));
		// The activity is passed both as context and as the IPaidView, so the presenter can call
		// the display and hide methods below during setup.
		mPaidPrsender.initPaidModel(this,this,entity);
		mPaidPrsender.setSid(this.getIntent().getStringExtra("sid"));
		
		// The package type and time are read back from the presenter, so these fields start from
		// what setup chose.
		packType = mPaidPrsender.getPackType();
		time = mPaidPrsender.getTime();
	}
	
	private void initView(){
		ImageView image_back = (ImageView) findViewById(R.id.btnBack2);
		rg=(RadioGroup) this.findViewById(R.id.rg_paid);
		messageTB=(RadioButton) this.findViewById(R.id.messageTB);
		speedTB =(RadioButton) this.findViewById(R.id.speedTB);
		videoTB =(RadioButton) this.findViewById(R.id.videoTB);
		rbCombo =(RadioButton) this.findViewById(R.id.rb_combo);
		danjiaLabel =( TextView) this.findViewById(R.id.danjiaLabel);
		danjia =( TextView) this.findViewById(R.id.danjia);
		btnJian=(Button) this.findViewById(R.id.btnJian);
		btnJia=(Button) this.findViewById(R.id.btnJia);
		fenzhongET=(EditText) this.findViewById(R.id.fenzhongET);
		
		coupon_num = (TextView) findViewById(R.id.coupon_num1);
		text_coupon = (TextView) findViewById(R.id.text_coupon);
		
		layoutCoupon =(RelativeLayout) this.findViewById(R.id.layout_coupon);
		layoutCount =(RelativeLayout) this.findViewById(R.id.layout_count);
		layoutPrice =(RelativeLayout) this.findViewById(R.id.layout_price);
		gridView =(GridView) this.findViewById(R.id.gridview);
		xuzhifuLabel =( TextView) this.findViewById(R.id.xuzhifuLabel);
		totalLabel =( TextView) this.findViewById(R.id.totalLabel);
		zhifuBtn=(Button) this.findViewById(R.id.xiadanBtn);
		
		
		buynum_zongtime = (TextView) findViewById(R.id.buynum_zongtime);
		fenzhong = (TextView) findViewById(R.id.fenzhong);
		layoutCoupon.setOnClickListener(this);
		image_back.setOnClickListener(this);
		//给原价添加删除线
		totalLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	/**
	 * 初始化用户头像、昵称等
	 */
	private void initUserView(){
		ImageView qinthumb =(ImageView) this.findViewById(R.id.qinthumb);
		TextView qinthumb_nickname =(TextView) this.findViewById(R.id.qinLabel);
		ImageView vLabel = (ImageView) findViewById(R.id.vLabel);
		
		Picasso.with(this).load(entity.getPic().getNormal()).into(qinthumb);
		qinthumb_nickname.setText(entity.getUsername());
		UserViewHelper.loadAllUserTypeLevelImg(vLabel, entity.getUid(), entity.getType(), entity.getIsV());
		this.updateStateLabel();
	}
	
	/**
	 * 更新用户在不在线状态
	 */
	private void updateStateLabel(){
		ImageView view = (ImageView) findViewById(R.id.img_offline_backgroud);
		ImageView imgOffline =(ImageView) this.findViewById(R.id.img_offline);
		// Only the values "0" to "3" change the icon, and "2" and "3" share one drawable. Any
		// other value leaves the layout's default image.
		if("0".equals(entity.getIsBusy())){
			imgOffline.setImageResource(R.drawable.img_online);
		}else if("1".equals(entity.getIsBusy())){
			imgOffline.setImageResource(R.drawable.icon_is_busy);
		}else if("2".equals(entity.getIsBusy())){
			imgOffline.setImageResource(R.drawable.icon_brest);
		}else if("3".equals(entity.getIsBusy())){
			imgOffline.setImageResource(R.drawable.icon_brest);
		}
	}
	
	/**
	 * 初始化套餐
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private void initGridView(){
		adapter =new ComboAdapter(this);
		gridView.setAdapter(adapter);
		// This marks position 1 in the GridView's own checked state. The highlight drawn by
		// ComboAdapter comes only from each Combo's isSelected flag.
		gridView.setItemChecked(1, true);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every combo is unselected before the tapped one goes to the presenter, so the
				// redraw below shows no stale highlight.
				for (int i = 0; i < adapter.getCount(); i++) {
					((Combo)parent.getAdapter().getItem(i)).setIsSelected(false);
				}
				Combo entity=(Combo) parent.getAdapter().getItem(position);
				mPaidPrsender.selectCombo(entity);
				
				packType = entity.getPackType();
				
				// The tapped package's call time is kept here and also pushed to the presenter, so
				// both hold the same value.
				time = entity.getCallTime();
				mPaidPrsender.setTime(time);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 获取第几个套餐
	 */
	@Override
	public Combo getDefaultCombo(int index) {
		return adapter.getItem(index);
	}

	@Override
	public String getXuZhifu() {
		return xuzhifuLabel.getText().toString();
	}
	
	@Override
	public void gotoPaid(Intent intent) {
		intent.setClass(this, PaywayActivity.class);
		startActivityForResult(intent, REQ_CODE_PAY);
	}

	@Override
	public void showPayTips(String msg) {
		this.showToast(msg, false);
	}
	
	/**
	 * 初始化各种点击事件
	 */
	private void initListener(){
		this.findViewById(R.id.layout_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mPaidPrsender.selectServerType(checkedId);
			}
		});
		
		btnJia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPaidPrsender.insTime();
			}
		});
		btnJian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPaidPrsender.desTime();
			}
		});
		
		fenzhongET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					// Caps a purchase at 90 minutes. For example, typing 120 shows the toast and
					// sets the text to "90". That setText runs this watcher again with 90, which
					// passes without a toast.
					if (Integer.parseInt(s.toString()) >90 ) {
						showToast("一次购买最多90分钟", false);
						fenzhongET.setText(String.valueOf(90));
					}
					// The price is recalculated only on the message and call tabs, and always with
					// the call tab's id, whichever of those two is checked.
					if (rg.getCheckedRadioButtonId() != R.id.rb_combo && rg.getCheckedRadioButtonId() != R.id.videoTB) {
						mPaidPrsender.updatePrice(R.id.speedTB);
					}
				}
			}
		});
		zhifuBtn.setOnClickListener(new View.OnClickListener() {
			private long lastTimeClick;
			@Override
			public void onClick(View v) {
				// 短时间内 防止连续点击
				if (System.currentTimeMillis() - lastTimeClick >= 2000) {
					lastTimeClick = System.currentTimeMillis();
					// 套餐下单
					if (rg.getCheckedRadioButtonId() == R.id.rb_combo) {
						mPaidPrsender.gotoPaid(rg.getCheckedRadioButtonId());
					} else if (isPaying == false
							&& Float.parseFloat(mPaidPrsender.getTotal(rg.getCheckedRadioButtonId())) >= limitMoney) { // 即时下单
						mPaidPrsender.gotoPaid(rg.getCheckedRadioButtonId());
					} else if (Integer.valueOf(promoCodeMoney)>0) {
						showToast("亲只有消费在"+limitMoney+"元以上才能使用优惠券哦", false);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // Umeng session timing needs onResume and onPause to be called as a pair, as done here and
	    // in onPause.
	    MobclickAgent.onResume(this);       //统计时长
	}
	            
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	/**显示数量、价格、优惠券布局，隐藏套餐列表*/
	private void hideLayoutCombo(){
		layoutCount.setVisibility(View.VISIBLE);
		layoutPrice.setVisibility(View.VISIBLE);
		layoutCoupon.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
	}
	
	/**
	 * Fills the package grid with one text cell per Combo. Its colours follow each Combo's
	 * isSelected flag, so that flag must change before notifyDataSetChanged for a new highlight to
	 * appear.
	 */
	class ComboAdapter extends ABaseAdapter<Combo,ViewHolder>{

		public ComboAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_combo;
		}

		@Override
		protected ViewHolder getVieHolder(View convertView, int position) {
			return new ViewHolder(convertView);
		}

		@Override
		protected void setViewHanlder(ViewHolder holder, Combo entity, int position) {
			holder.tvPrice.setText(entity.getDescribe());
			if(entity.isSelected()){
				holder.tvPrice.setBackgroundResource(R.drawable.combo_selected);
				holder.tvPrice.setTextColor(PaidActivity.this.getResources().getColor(R.color.bg_default_color));
			}else{
				holder.tvPrice.setBackgroundResource(R.drawable.combo_normal);
				holder.tvPrice.setTextColor(PaidActivity.this.getResources().getColor(R.color.gray_normal));
			}
		}
		
	}
	
	class ViewHolder extends BaseViewHolder{
		TextView tvPrice;
		public ViewHolder(View itemView) {
			super(itemView);
			tvPrice =(TextView) itemView.findViewById(R.id.tv_combo);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack2:
			// Clears the coupon threshold before the screen closes.
			limitMoney = 0;
			finish();
			break;
		case R.id.layout_coupon://优惠券
			Intent intent = new Intent();
			intent.setClass(this, CouponActivity.class);
			// The reply comes back in onActivityResult under REQ_CODE_COUPON.
			startActivityForResult(intent, REQ_CODE_COUPON);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Id of the chosen coupon, with 0 meaning none. It is passed to the presenter along with the
	 * amount.
	 */
	private int promoCodeId = 0;
	/** 默认金额为0 默认选中的优惠券 */
	private String promoCodeMoney = "0";
	
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQ_CODE_COUPON){
			if(data==null){//没有选择优惠券
				return;
			}
			promoCodeId =  data.getIntExtra("couponid",0);
			limitMoney = data.getIntExtra("limitMoney", 0);
			promoCodeMoney =String.valueOf(resultCode);
			mPaidPrsender.setPromoCodeMoney(promoCodeMoney);
			mPaidPrsender.setPromoCodeId(promoCodeId);
			if(resultCode == 0){
				coupon_num.setText("");
				text_coupon.setTextColor(getResources().getColor(R.color.newpay_coupon_text_hui));
			}else{
				coupon_num.setText("￥"+resultCode+".00");
				text_coupon.setTextColor(getResources().getColor(R.color.newpay_coupon_text_hei));
			}
			// Recalculates the total so the new discount appears at once.
			mPaidPrsender.updatePrice(rg.getCheckedRadioButtonId());
		}
		// This runs for either request code. After a paid order, finishOnSuccess has already asked
		// the activity to finish, and the price update still runs.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_PAY) {
				OrderEntity order=(OrderEntity) data.getParcelableExtra("order");
				finishOnSuccess(order);
			}
			mPaidPrsender.updatePrice(rg.getCheckedRadioButtonId());
		}
	}
	
	
	/**
	 * Sets the order's service status from its service type: "2" gives "2", anything else gives
	 * "1". It then starts the chat conversation for ChatActivity.uid and returns the order to the
	 * caller with RESULT_OK before closing.
	 */
	public void finishOnSuccess(OrderEntity order){
		if("2".equals(order.getServiceType())){
			order.setServiceStatus("2");
		}else{
			order.setServiceStatus("1");
		}
	    ChatModel.getInstance(ChatActivity.uid, 1).initConversation(1);
	    Intent intent = new Intent();
		intent.putExtra("order",order);
	    this.setResult(Activity.RESULT_OK, intent);
	    finish();
	}

	@Override
	public void setTotalMoney(String totalMoney) {
		totalLabel.setText(totalMoney);
	}

	@Override
	public void setPayTotalMoney(String payTotalMoney) {
		xuzhifuLabel.setText(payTotalMoney);
	}

	@Override
	public void displayComboView() {
		rbCombo.setVisibility(View.VISIBLE);
		rbCombo.setChecked(true);
		layoutCount.setVisibility(View.INVISIBLE);
		layoutPrice.setVisibility(View.INVISIBLE);
		layoutCoupon.setVisibility(View.INVISIBLE);
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void displayCallView(String  minTime) {
		hideLayoutCombo();
		buynum_zongtime.setText("购买数量");
		btnJia.setVisibility(View.VISIBLE);
		fenzhongET.setVisibility(View.VISIBLE);
		btnJian.setVisibility(View.VISIBLE);
		this.danjia.setText("元/分钟");
		this.fenzhong.setText("分钟");
		this.danjiaLabel.setText(entity.getExtends().getCallPrice());
	}

	@Override
	public void displayTextView(String  textTime) {
		hideLayoutCombo();
		buynum_zongtime.setText("总时长");
		btnJia.setVisibility(View.GONE);
		fenzhongET.setVisibility(View.GONE);
		btnJian.setVisibility(View.GONE);
		this.danjia.setText("元");
		this.fenzhong.setText(textTime);
		fenzhong.setVisibility(View.VISIBLE);
		this.danjiaLabel.setText(entity.getExtends().getTextPrice());
	}

	@Override
	public void displayVideoView(String videoTime) {
		hideLayoutCombo();
		this.danjiaLabel.setText(entity.getExtends().getVideoPrice());
		this.fenzhong.setText(entity.getExtends().getVideoFrom()+"分钟");
		btnJia.setVisibility(View.GONE);
		btnJian.setVisibility(View.GONE);
		fenzhongET.setVisibility(View.GONE);
	}

	@Override
	public String getETTime() {
		return this.fenzhongET.getText().toString();
	}

	@Override
	public void setETTime(String time) {
		this.fenzhongET.setText(time);
	}

	@Override
	public void hideMessageView() {
		messageTB.setVisibility(View.GONE);
	}

	@Override
	public void hideComboView() {
		hideLayoutCombo();
		this.rbCombo.setVisibility(View.GONE);
		this.videoTB.setChecked(true);
	}

	@Override
	public void hodeVideoView() {
		hideLayoutCombo();
		this.videoTB.setVisibility(View.GONE);
		this.speedTB.setChecked(true);
	}

	@Override
	public void setPackType(String packType) {
		this.packType = packType;
	}

	@Override
	public void finishDialog() {
		this.finish();
	}
}
