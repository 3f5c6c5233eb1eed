/*
 * Binds listener entities from a paged data query into list rows of two layouts. A popular card is
 * used at positions 2, 5 and 8 when the item has an id, and a normal card everywhere else.
 * getItemLayoutViewId, getVieHolder and setViewHanlder each call getItemViewType again, so the
 * layout, holder class and binding routine for a position always agree. Voice-playing and
 * intro-expanded state live on the entities, not the views, so recycled rows are redrawn
 * correctly. isLast and reflashPlayView clear the previous row's playing flag and detect a repeat
 * tap.
 */
package com.app.sxy.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.adapter.BViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.adapter.holder.ListenerHolder;
import com.app.sxy.fragment.adapter.holder.ListenerHolder.NormalViewHolder;
import com.app.sxy.fragment.adapter.holder.ListenerHolder.PopularViewHolder;
import com.app.sxy.fragment.view.INewListenerView;
import com.app.sxy.logic.ActivityIntentHelper;
import com.app.sxy.logic.user.UserHelper;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.UserReplyActivity;
import com.app.sxy.utils.Dimension;
import com.app.sxy.utils.UIUtils;

import java.util.Arrays;

/**
 * 倾诉师列表的适配器
 */
@SuppressLint("ResourceAsColor")
public class ListnerAdapter extends PageAdapter<ListenerEntity, BViewHolder> {

	/**
	 * Used to read resources, build views and start activities. The popular-row handlers cast it
	 * to Activity.
	 */
	private Context mContext;
	
	/**
	 * The source the base class pages through. It is handed back via getDataQuery.
	 */
	private IDataQuery<ListenerEntity> mDataQuery = null;
	/**
	 * Host callback for starting and stopping voice playback and for opening label remark dialogs.
	 */
	private INewListenerView mNewListenerView =null;	
	/**
	 * Holds the last tapped row position plus one, so 0 means no tap yet. Read it through
	 * getLastClickPos, which undoes the offset.
	 */
	private int lastClickPos = 0;
	
	
	public ListnerAdapter(Context context, int pageSize, IDataQuery<ListenerEntity> iDataQuery,INewListenerView mListenerView) {
		super(context, pageSize);
		mContext = context;
		mDataQuery = iDataQuery;
		mNewListenerView = mListenerView;
		// Called only after mDataQuery is assigned, because getDataQuery still returns null while
		// super() runs.
		resetData();
	}

	@Override
	protected IDataQuery<ListenerEntity> getDataQuery() {
		return mDataQuery;
	}

	/**
	 * Both values stay in 0 to getViewTypeCount() - 1, as the adapter contract requires.
	 */
	private final int HOLDER_NORMAL = 0;
	private final int HOLDER_POPULAR = 1;

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// binarySearch on this sorted array returns an index of 0 or more only for 2, 5 or 8. For
		// example, position 5 gives 1 and becomes popular if the id is non-empty, while position 4
		// gives a negative result and stays normal.
		int[] pos = new int[]{2, 5, 8};
		return Arrays.binarySearch(pos, position) > -1 && !TextUtils.isEmpty(getItem(position).getId())? HOLDER_POPULAR : HOLDER_NORMAL;
	}

	@Override
	protected int getItemLayoutViewId(int position) {
		int layoutId = 0;
		switch (getItemViewType(position)) {
			case HOLDER_NORMAL:
				layoutId = R.layout.item_new_listener;
				break;
			case HOLDER_POPULAR:
				layoutId = R.layout.item_listener_popular;
				break;
		}
		return layoutId;
	}

	@Override
	protected BViewHolder getVieHolder(View view, int position) {
		BViewHolder viewHolder = null;
		switch (getItemViewType(position)) {
			case HOLDER_NORMAL:
				viewHolder = new ListenerHolder.NormalViewHolder(view);
				break;
			case HOLDER_POPULAR:
				viewHolder = new ListenerHolder.PopularViewHolder(view);
				break;
		}
		return viewHolder;
	}

	@SuppressLint("NewApi")
	@Override
	protected void setViewHanlder(BViewHolder viewHolder1, final ListenerEntity entity, final int position) {
		// Each cast matches the holder class, because getVieHolder created it from the same
		// getItemViewType result.
		switch (getItemViewType(position)) {
		case HOLDER_NORMAL: {
			final NormalViewHolder viewHolder = (NormalViewHolder)viewHolder1;
			loadNormalView(viewHolder, entity, position);
		}
			break;
		case HOLDER_POPULAR: {
			PopularViewHolder popularViewHolder = (PopularViewHolder)viewHolder1;
			loadPopularView(popularViewHolder, entity, position);
			break;
		}
		}
	}

	private void loadNormalView(final NormalViewHolder viewHolder, final ListenerEntity entity, final int position) {
		// 加载各种个人信息在头像上的标注
		UserViewHelper.loadAllUserTypeLevelImg(viewHolder.getvLabel(), entity.getUid(), entity.getType(), entity.getIsV());
			
		UserViewHelper.loadAllUserHead(entity.getUid(), entity.getPic().getBig(), viewHolder.getThumb());			
			
		// 如果在线是否显示“在线”字样
			if (entity.getOnline().equals("1")) {
				viewHolder.getImgOffline().setVisibility(View.GONE);
				if (entity.getOffline().equals("1")) {
					viewHolder.getListen_online_back().setVisibility(View.VISIBLE);
				} else {
					viewHolder.getListen_online_back().setVisibility(View.GONE);
				}
			} else {
				viewHolder.getListen_online_back().setVisibility(View.GONE);
				viewHolder.getImgOffline().setVisibility(View.VISIBLE);
			}
			
			// 如果有语音文件就显示
			if (entity.getUserIntroVoice() != null) {
				viewHolder.getRecordBtn().setVisibility(View.VISIBLE);
				// picType 1 gives the pause image, so the icon follows the entity's playing flag
				// on every rebind.
				viewHolder.getRecordBtn().setImageResource(getPicFromSex(entity.getSex(), entity.getIsMediaPlaying() ? 1 : 0));
				
				viewHolder.getRecordBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is set on the entity before notifyDataSetChanged, so the rebind
						// keeps the pause icon. The host gets the entity and position to start
						// playback.
						viewHolder.getRecordBtn().setImageResource(getPicFromSex(entity.getSex(), 1));
						entity.setIsMediaPlaying(true);
						mNewListenerView.showMediaPlaying(entity, position); 
						notifyDataSetChanged();

					}
				});
			} else {
				viewHolder.getRecordBtn().setVisibility(View.GONE);
			}
			
			viewHolder.getListen_item().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping your own row shows a toast instead of opening chat. Playback is
					// stopped before the chat screen starts.
					if (!entity.getUid().equals(Account.getInstance().getUid())) {
						Intent intent = new Intent(getContext(),ChatActivity.class);
						intent.putExtra("uid", entity.getUid());
						mNewListenerView.destoryMediaPlay();
						mContext.startActivity(intent);
					}else {
						showToast("不能和自己倾诉哦~", false);
					}
				}
			});

			viewHolder.getThumb().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile opens only when the current account has a uid.
					if (Account.getInstance().getUid() != null) {
						Intent intentZone = new Intent(getContext(),NewZoneActivitySxy.class);
						intentZone.putExtra("uid", entity.getUid());							
						getContext().startActivity(intentZone);
					}
				}
			});

			viewHolder.getNameLabel().setText(entity.getUsername());
			entity.getmExtends();
			viewHolder.getMoneyTextView().setText("￥" + entity.getMiniCharge());// 单价
			viewHolder.getSoldTimeTextView().setText("已售" + entity.getCallTime()+ "小时");// 被购买时间
					
			// Rank is scaled by ten and truncated, so "4.75" becomes 47 and shows "47%". A
			// non-numeric rank makes Float.valueOf throw NumberFormatException.
			int haopin = (int) (Float.valueOf(entity.getRank()) * 10);
			viewHolder.getHaopinRaTextView().setText(String.valueOf(haopin) + "%\n好评");
			viewHolder.getHaopinRaTextView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),UserReplyActivity.class);
					intent.putExtra("uid", entity.getUid());
					mContext.startActivity(intent);
				}
			});
					
			// Recycled rows keep the chips from their previous binding, so they are cleared before
			// new ones are added.
			viewHolder.getTagList().removeAllViews();
			String tagStr = entity.getTag();
			String[] tagArr = tagStr.split(" ");
			Drawable img_left;
			// The first chip shows the age with a sex icon. Sex "0" takes the boy assets and any
			// other value takes the girl assets.
			TextView textView = new TextView(getContext());
			Resources res = mContext.getResources();
			if (entity.getSex().equals("0")) {
				img_left = res.getDrawable(R.drawable.boy_big);
				textView.setBackgroundResource(R.drawable.btn_listener_boy_shape);
				textView.setTextColor(res.getColor(R.color.boy_label));
			} else {
				img_left = res.getDrawable(R.drawable.girl_big);
				textView.setBackgroundResource(R.drawable.btn_listener_girl_shape);
				textView.setTextColor(res.getColor(R.color.girl_label));
			}
			// setCompoundDrawables draws nothing without bounds, so bounds are set to the
			// drawable's minimum size.
			img_left.setBounds(0, 0, img_left.getMinimumWidth(),img_left.getMinimumHeight());
			textView.setCompoundDrawables(img_left, null, null, null);
			textView.setCompoundDrawablePadding(6);
			textView.setTextSize(12);
			textView.setPadding(com.app.sxy.utils.UIUtils.dip2px(getContext(), 6),
					com.app.sxy.utils.UIUtils.dip2px(getContext(), 0),
					com.app.sxy.utils.UIUtils.dip2px(getContext(), 6),
					com.app.sxy.utils.UIUtils.dip2px(getContext(), 2));
			textView.setText(entity.getAge());
			viewHolder.getTagList().addView(textView);
					
			// Each space-separated tag becomes one chip, and its index is passed to getTagView.
			for (int i = 0; i < tagArr.length; i++) {
				viewHolder.getTagList().addView(UIUtils.getTagView(getContext(),tagArr[i], i));
			}
			if (entity.getSex().equals("0")) {
				viewHolder.getQingsuBtn().setImageResource(R.drawable.listener_boy_phone);
			} else {
				viewHolder.getQingsuBtn().setImageResource(R.drawable.listener_girl_phone);
			}
			// Restores the collapsed or expanded intro from the entity before the toggle listeners
			// are attached.
			initJianjie(entity, viewHolder);
			View.OnClickListener jianjieClickLister = new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clickJianjie(entity, viewHolder);
				}
			};
			viewHolder.getRlJianJie().setOnClickListener(jianjieClickLister);
			viewHolder.getJianjieTextView().setOnClickListener(jianjieClickLister);
			// Colours only the first three characters, the "简介：" prefix, gray.
			viewHolder.getJianjieTextView().setText(setAssignTextColor("简介：" + entity.getIntroduce(),0, 3, R.color.gray_normal));
						
			// Label text, colour and remark are "_"-separated lists matched by index, and
			// getLabelCount chips are built. For example, label "A_B" with colours
			// "#ff0000_#00ff00" and a count of 2 gives a red A chip and a green B chip. A null
			// list leaves that field as "".
			viewHolder.getLayoutTeYaoTag().removeAllViews();
			String[] labels = null;
			String[] labelColors = null;
			String strLabel = "";
			String strLabelColor = "";
			String strRemark = "";
			String[] remark =null;
			if(entity.getLabel() != null){
				labels = entity.getLabel().split("_");
			}
			if (entity.getLabelColor() != null) {
				labelColors = entity.getLabelColor().split("_");
			}
			if(entity.getRemark() != null){
				remark = entity.getRemark().split("_");
			}
			for (int i = 0; i < entity.getLabelCount(); i++) {
				if (labels != null) {
					strLabel = labels[i];
				}
				if (labelColors != null) {
					strLabelColor = labelColors[i];
				}
				if (remark != null) {
					strRemark = remark[i];
				}
				createLabelView(viewHolder, strLabel, strLabelColor, strRemark);
			}
	}

	public void reflashPlayView(int pos,boolean isPlay){
		// Writes the flag back and rebinds every visible row, so the icon updates.
		ListenerEntity entity = getItem(pos);
		entity.setIsMediaPlaying(isPlay);
		setItem(pos, entity);
		notifyDataSetChanged();
	}
	
	/**
	 * Flips the stored state, so the toggle text always names the next action: "[展开]" when
	 * collapsed, "[收起]" when open.
	 */
	public void clickJianjie(ListenerEntity entity,NormalViewHolder viewHolder) {
		if (entity.isOpen()) {
			showCloseView(viewHolder);
			entity.setOpen(false);
			viewHolder.getTv_toggle_jianjie().setText("[展开]");
		} else {
			showOpenView(viewHolder);
			entity.setOpen(true);
			viewHolder.getTv_toggle_jianjie().setText("[收起]");
		}
		
		
	}
	/**
	 * Uses the same state-to-view mapping as clickJianjie but does not change the entity.
	 */
	public void initJianjie(ListenerEntity entity,NormalViewHolder viewHolder) {
		if (entity.isOpen()) {
			showOpenView(viewHolder);
			viewHolder.getTv_toggle_jianjie().setText("[收起]");
		} else {
			showCloseView(viewHolder);
			viewHolder.getTv_toggle_jianjie().setText("[展开]");
		}
	}
	
	public void showCloseView (NormalViewHolder viewHolder) {
		// Collapsed means two lines, ellipsized at the end.
		viewHolder.getJianjieTextView().setLines(2);
		viewHolder.getJianjieTextView().setEllipsize(TruncateAt.valueOf("END"));
	}
	public void showOpenView(NormalViewHolder viewHolder) {
		// Expanded removes the ellipsis and lets the text wrap over several lines.
		viewHolder.getJianjieTextView().setEllipsize(null);
		viewHolder.getJianjieTextView().setSingleLine(false);

	}
	
	private int getPicFromSex(String sexType, int picType) {
		// picType 0 gives the talk image and any other value the pause image. Sex "0" selects the
		// boy variant.
		return picType == 0 ? sexType.equals("0") ? R.drawable.listener_talk_boy_img : R.drawable.listener_talk_girl_img
				: sexType.equals("0") ? R.drawable.listen_man_pause : R.drawable.listen_gril_pause;
	}
	
	private SpannableStringBuilder setAssignTextColor(String strs, int start, int end,int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(strs);
		// 设置指定位置textView的前景色
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)),start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	private void createLabelView(final NormalViewHolder viewHolder, String label, String labelColors,String remark) {
		final TextView tvLabel = new TextView(mContext);
		tvLabel.setTag(label);
		tvLabel.setText(label);
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
		int color = Color.parseColor(labelColors);
		tvLabel.setTextColor(Color.WHITE);
		tvLabel.setTextSize(11);
		tvLabel.setBackgroundColor(color);
		tvLabel.setPadding(3, 0, 3, 0);
		viewHolder.getLayoutTeYaoTag().addView(tvLabel);
		// getLayoutParams is set only once the view is added, so this step must follow addView.
		// The cast expects the container to supply LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
		lp.setMargins(9, 9, 9, 9);
		// The label is a 15dp square. Its padding and margins are raw pixels.
		lp.width = Dimension.dp(15, mContext);
		lp.height = Dimension.dp(15, mContext);
		tvLabel.setLayoutParams(lp);
		// Replaces the label tag set earlier. The click handler reads this remark and opens the
		// dialog only when it is non-empty and a host is present.
		tvLabel.setTag(remark);
		tvLabel.setGravity(Gravity.CENTER);
		tvLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String)tvLabel.getTag();
				if(!TextUtils.isEmpty(tag) && mNewListenerView != null){
					mNewListenerView.openDialog(v,tag);
				}
			}
		});
	}

	public int getLastClickPos() {
		// Removes the plus-one offset: a stored 4 gives row 3. A stored 0 would give -1, which is
		// clamped to 0.
		return (lastClickPos - 1)==-1?0:(lastClickPos - 1);
	}

	public void setLastClickPos(int lastClickPos) {
		this.lastClickPos = lastClickPos;
	}

	public boolean isLast(int postion){
		// The previous row's playing flag is cleared and the new position is stored as position +
		// 1 for the next call.
		// lastClickPos 0 means no row was tapped yet, so the first tap on row 0 is not a repeat.
		boolean isLast = lastClickPos != 0 && getLastClickPos() == postion; 
		// For example, tapping row 3 stores 4. Tapping row 3 again gives getLastClickPos() 3, so
		// the method returns true. Tapping row 6 next clears row 3's flag and returns false.
		reflashPlayView(getLastClickPos(), false);
		setLastClickPos(postion+1);
		return isLast;
	}
	
	private void loadPopularView(PopularViewHolder popularViewHolder, final ListenerEntity entity, int position) {
		UserViewHelper.loadAllUserHead(entity.getUid(), entity.getPic().getBig(), popularViewHolder.getXCRThumb());
		popularViewHolder.getTvUserName().setText(entity.getUsername());
		popularViewHolder.getTvPopContent().setText(entity.getIntroduce());
		
		popularViewHolder.getIvShow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Consultants go to buy popularity; anyone else opens chat with this user.
				if (UserHelper.isConsultant()) {
					/** 购买人气 */
					ActivityIntentHelper.toBuyPopularActivity((Activity) mContext);
				} else {
					/** 跳转聊天页面 */
					ActivityIntentHelper.toChatActivity((Activity) mContext, entity.getUid());
				}
			}
		});
		
		popularViewHolder.getLlItemPop().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On your own popular card this opens its detail screen by entity id. On anyone
				// else's it opens chat.
				if (UserHelper.isMyself(entity.getUid())) {
					/** 人气明细界面 */
					ActivityIntentHelper.toPopularDateActivity((Activity) mContext, entity.getId());
				} else {
					ActivityIntentHelper.toChatActivity((Activity) mContext, entity.getUid());
				}
			}
		});
	}
}
