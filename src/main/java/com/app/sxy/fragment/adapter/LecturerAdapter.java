/*
 * Binds a paged list of ListenerEntity rows using two layouts. A normal row is used everywhere
 * except positions 2, 5 and 8 when the item has a non-empty id; those get a smaller popular row.
 * getItemViewType decides the type, and getItemLayoutViewId, getVieHolder and setViewHanlder each
 * switch on it, so layout, holder class and binding code always agree for a position. Normal rows
 * show rating, online state, a voice-intro button, tags, expandable intro and project text, and
 * colored labels, and their taps open login, chat, zone or reply screens. Voice playback state
 * lives in each entity's isMediaPlaying flag plus lastClickPos, which isLast and reflashPlayView
 * update together; the taps themselves are handed to INewListenerView.
 */
package com.app.sxy.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.adapter.BViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.adapter.holder.ListenerHolder;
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
 * 咨询师 视图类型
 */
@SuppressLint("ResourceAsColor")
public class LecturerAdapter extends PageAdapter<ListenerEntity, BViewHolder> {
    /**
     * These are the only two values getItemViewType returns, so getViewTypeCount's 2 covers them.
     */
    private final int HOLDER_NORMAL = 0;
    private final int HOLDER_POPULAR = 1;

    private Context mContext;
    private IDataQuery<ListenerEntity> mDataQuery;
    /**
     * Holds the last tapped row position plus one, so 0 means no row has been tapped yet.
     */
    private int lastClickPos;
    private INewListenerView mNewListenerView;

    public LecturerAdapter(Context context, int prepareCount, IDataQuery<ListenerEntity> dataQuery, INewListenerView newListenerView) {
        super(context, prepareCount);
        this.mContext = context;
        this.mDataQuery = dataQuery;
        this.mNewListenerView = newListenerView;
        // Runs after mDataQuery is assigned, so anything it reaches through getDataQuery sees the
        // query rather than null.
        resetData();
    }

    @Override
    protected IDataQuery<ListenerEntity> getDataQuery() {
        return mDataQuery;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Arrays.binarySearch returns a non-negative index only when position is in the array, which
     * must stay sorted. Position 5 with id "abc" gives HOLDER_POPULAR, while position 5 with an
     * empty id and position 4 both give HOLDER_NORMAL. The initial -1 is always overwritten.
     */
    @Override
    public int getItemViewType(int position) {
        int res = -1;
        int[] resourceIds = {2, 5, 8};
        if (Arrays.binarySearch(resourceIds, position) > -1
                && !TextUtils.isEmpty(getItem(position).getId())) { //显示小视图
            res = HOLDER_POPULAR;
        } else {
            res = HOLDER_NORMAL;
        }
        return res;
    }

    @Override
    protected int getItemLayoutViewId(int position) {
        int res = 0;
        // The default branch leaves 0 and is never reached, because getItemViewType returns only 0
        // or 1.
        switch (getItemViewType(position)) {
            case HOLDER_NORMAL:
                res = R.layout.item_new_lecturer;
                break;
            case HOLDER_POPULAR:
                res = R.layout.item_listener_popular;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    protected BViewHolder getVieHolder(View convertView, int position) {
        BViewHolder bViewHolder = null;
        // Each holder class matches the layout getItemLayoutViewId picked for the same type.
        switch (getItemViewType(position)) {
            case HOLDER_NORMAL:
                bViewHolder = new ListenerHolder.NormalViewHolder(convertView);
                break;
            case HOLDER_POPULAR:
                bViewHolder = new ListenerHolder.PopularViewHolder(convertView);
                break;
            default:
                break;
        }
        return bViewHolder;
    }

    @Override
    @SuppressLint("NewApi")
    protected void setViewHanlder(BViewHolder mViewHandel, final ListenerEntity entity, final int position) {

        // Each cast matches the holder class getVieHolder built for that same view type.
        switch (getItemViewType(position)) {
            case HOLDER_NORMAL:
                final ListenerHolder.NormalViewHolder viewHolder = (ListenerHolder.NormalViewHolder) mViewHandel;
                loadNormalView(viewHolder, entity, position);
                break;
            case HOLDER_POPULAR:
                ListenerHolder.PopularViewHolder popularViewHolder = (ListenerHolder.PopularViewHolder) mViewHandel;
                loadPopularView(popularViewHolder, entity, position);
                break;
            default:
                break;
        }
    }

    /**
     * Fills every part of a normal row. Recycled rows carry the previous item's state, so each
     * part is reset or set in both branches.
     */
    private void loadNormalView(final ListenerHolder.NormalViewHolder viewHolder, final ListenerEntity entity, final int position) {
        //等级标志加载
        UserViewHelper.loadAllUserTypeLevelImg(viewHolder.getvLabel(), entity.getUid(), entity.getType(), entity.getIsV());

        // 头像加载、认证图标
        UserViewHelper.loadAllUserHead(entity.getUid(), entity.getPic().getBig(), viewHolder.getThumb());

        //选择星标
        viewHolder.getIv_star().setImageDrawable(null);
        // A null and the literal text "null" both mean no rank.
        if (entity.getRank() != null && !entity.getRank().equals("null")) {
            // Ranks from 10, 9 and 8 up choose a star image; a lower rank leaves the star view
            // empty. The rank is a decimal out of 10 (see the 好评 rate below), e.g. "9.6".
            float rank = Float.valueOf(entity.getRank());
            if (rank >= 10) {
                viewHolder.getIv_star().setImageResource(R.drawable.icon_five_star);
            } else if (rank >= 9) {
                viewHolder.getIv_star().setImageResource(R.drawable.icon_four_half_star);
            } else if (rank >= 8) {
                viewHolder.getIv_star().setImageResource(R.drawable.icon_four_star);
            }
        }

        //判断是否离线选择状态
        if (entity.getOffline().equals("1")) { //离线
            viewHolder.getImgOffline().setVisibility(View.VISIBLE);
            viewHolder.getListen_online_back().setVisibility(View.GONE);
        } else { // 在线
            viewHolder.getImgOffline().setVisibility(View.GONE);
            if (entity.getOnline().equals("0")) { // 忙
                viewHolder.getListen_online_back().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getListen_online_back().setVisibility(View.GONE);
            }
        }

        //播放
        //播放语音
        if (entity.getUserIntroVoice() != null) {
            viewHolder.getRecordBtn().setVisibility(View.VISIBLE);
            // A playing entity gets the pause image (picType 1), and an idle one gets the talk
            // image (picType 0).
            viewHolder.getRecordBtn().setImageResource(getPicFromSex(entity.getSex(), entity.getIsMediaPlaying() ? 1 : 0));
            viewHolder.getRecordBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap marks this entity as playing and hands it to showMediaPlaying.
                    // notifyDataSetChanged then redraws every row from its flag.
                    viewHolder.getRecordBtn().setImageResource(getPicFromSex(entity.getSex(), 1));
                    entity.setIsMediaPlaying(true);
                    mNewListenerView.showMediaPlaying(entity, position);
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.getRecordBtn().setVisibility(View.GONE);
        }

        viewHolder.getListen_item().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null account uid means no login, so the login screen opens instead. Tapping
                // your own row only shows a toast.
                if (Account.getInstance().getUid() == null) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                } else if (!entity.getUid().equals(Account.getInstance().getUid())) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("uid", entity.getUid());
                    // Media playback is torn down before the chat screen opens.
                    mNewListenerView.destoryMediaPlay();
                    mContext.startActivity(intent);
                } else {
                    showToast("不能向自己咨询哦~", false);
                }
            }
        });

        // The avatar tap needs a login too, but it also opens the zone screen for your own uid.
        viewHolder.getThumb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Account.getInstance().getUid() == null) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                } else {
                    Intent intentZone = new Intent(getContext(), NewZoneActivitySxy.class);
                    intentZone.putExtra("uid", entity.getUid());
                    getContext().startActivity(intentZone);
                }
            }

        });

        //设置用关户名
        viewHolder.getNameLabel().setText(entity.getUsername());
        //解析扩展字段
        entity.getmExtends();

        //设置价格和售卖时长
        if (entity.getMiniCharge() != null && !entity.getMiniCharge().equals("null")) {
            // The price text is blanked when miniCharge is null or "null", so a recycled row never
            // keeps the previous price.
            viewHolder.getMoneyTextView().setText("￥" + entity.getMiniCharge() + "起/分钟");
        } else {
            viewHolder.getMoneyTextView().setText("");
        }
        if (entity.getCallTime() != null && !entity.getCallTime().equals("null")) {
            viewHolder.getSoldTimeTextView().setText("已售" + entity.getCallTime() + "分钟");
        } else {
            viewHolder.getSoldTimeTextView().setText("");
        }
        int Rank = 0;
        if (entity.getRank() != null && !entity.getRank().equals("null")) {
            // The rank out of 10 becomes a whole percent by truncation: "9.6" gives 96, shown as
            // "96%\n好评". A missing rank shows 0%.
            Rank = (int) (Float.valueOf(entity.getRank()) * 10);
        }
        viewHolder.getHaopinRaTextView().setText(String.valueOf(Rank) + "%\n好评");

        viewHolder.getHaopinRaTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserReplyActivity.class);
                intent.putExtra("uid", entity.getUid());
                mContext.startActivity(intent);
            }
        });
        //添加TAG
        viewHolder.getTagList().removeAllViews();
        String tagList = entity.getTag();
        String[] tagArr = tagList.split(" ");
        viewHolder.getTagList().addView(UIUtils.getTagView2(getContext(), "从业" + entity.getWorkAge() + "年", R.color.tag_color_, R.drawable.tv_tag_bg2));
        for (int i = 0; i < tagArr.length; i++) {
            viewHolder.getTagList().addView(UIUtils.getTagView2(getContext(), tagArr[i], R.color.tag_color, R.drawable.tv_tag_bg1));
        }

        //设置倾诉按钮
        if (entity.getSex().equals("0")) {
            viewHolder.getQingsuBtn().setImageResource(R.drawable.listener_boy_phone);
        } else {
            viewHolder.getQingsuBtn().setImageResource(R.drawable.listener_girl_phone);
        }
        // The expanded state lives on the entity, so a recycled row restores it here. Both the
        // intro area and its text toggle it through the shared listener.
        initJianjie(entity, viewHolder);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickJianjie(entity, viewHolder);
            }
        };
        viewHolder.getRlJianJie().setOnClickListener(clickListener);

        viewHolder.getJianjieTextView().setOnClickListener(clickListener);

        //设置简介
        String intr = null;
        if (entity.getIntroduce() != null && !"null".equals(entity.getIntroduce())) {
            intr = entity.getIntroduce();
        } else {
            intr = "暂无简介";
        }
        // Indexes 0 to 3 span exactly "简介：", so only the prefix gets gray_normal.
        viewHolder.getJianjieTextView().setText(setAssignTextColor("简介：" + intr, 0, 3, R.color.gray_normal));

        //设置项目
        String projectIntro = null;
        // Space-separated projects are laid out two per line. "A B C D E" becomes "A | B\nC |
        // D\nE": even indexes get " | ", odd ones get a newline, and the last part gets nothing.
        // Text without a space is shown unchanged.
        if (entity.getProjects() == null || "null".equals(entity.getProjects())) {
            projectIntro = "暂无项目";
        } else {
            projectIntro = entity.getProjects();
            if (projectIntro.contains(" ")) {
                String[] parojectList = projectIntro.split(" ");
                projectIntro = "";
                for (int i = 0; i < parojectList.length; i++) {
                    String text = parojectList[i];
                    projectIntro += text;
                    if (i % 2 != 0 && i != parojectList.length - 1) {
                        projectIntro += "\n";
                    } else if (i % 2 == 0 && i != parojectList.length - 1) {
                        projectIntro += " | ";
                    }

                }
            }
        }
        viewHolder.getProjectTextView().setText(setAssignTextColor("项目：" + projectIntro, 0, 3, R.color.gray_normal));

        // Label text, colors and remarks are three parallel "_"-separated lists, read by the same
        // index up to getLabelCount. Each list that is present needs at least that many parts.
        // With "A_B", "#FF0000_#00FF00" and a count of 2, the code creates two labels.
        viewHolder.getLayoutTeYaoTag().removeAllViews();
        String[] labelVaules = null;
        String labelValueStr = "";
        String[] labelColors = null;
        String labelColorStr = "";
        String[] remarkVaules = null;
        String remarkStr = "";

        if (entity.getLabel() != null) {
            labelVaules = entity.getLabel().split("_");
        }

        if (entity.getLabelColor() != null) {
            labelColors = entity.getLabelColor().split("_");
        }

        if (entity.getRemark() != null) {
            remarkVaules = entity.getRemark().split("_");
        }

        //创建标签
        for (int i = 0; i < entity.getLabelCount(); i++) {
            // When a list is null, its string keeps its earlier value, which starts as "".
            if (labelVaules != null) {
                labelValueStr = labelVaules[i];
            }
            if (labelColors != null) {
                labelColorStr = labelColors[i];
            }
            if (remarkVaules != null) {
                remarkStr = remarkVaules[i];
            }
            createLabelView(viewHolder, labelValueStr, labelColorStr, remarkStr);
        }
        // Title and ins follow the same null-or-"null" rule and are blanked so recycled rows stay
        // clean.
        if (entity.getIns() != null && !entity.getIns().equals("null")) {
            viewHolder.getTv_ins().setText(entity.getIns());
        } else {
            viewHolder.getTv_ins().setText("");
        }
        if (entity.getTitle() != null && !entity.getTitle().equals("null")) {
            viewHolder.getTv_title().setText(entity.getTitle());
        } else {
            viewHolder.getTv_title().setText("");
        }
    }

    /**
     * Sets the playing flag on one item, stores it back, and redraws the whole list.
     */
    public void reflashPlayView(int pos, boolean isPlay) {
        ListenerEntity listenerEntity = getItem(pos);
        listenerEntity.setIsMediaPlaying(isPlay);
        setItem(pos, listenerEntity);
        notifyDataSetChanged();
    }

    /**
     * Flips the entity's open flag and the view state together. The toggle text names the next
     * action: "[收起]" while open, "[展开]" while closed.
     */
    public void clickJianjie(final ListenerEntity entity, final ListenerHolder.NormalViewHolder viewHolder) {
        boolean isOpen = entity.isOpen();
        if (isOpen) {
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
     * Applies the stored open state without changing it, which is why binding calls this rather
     * than clickJianjie.
     */
    public void initJianjie(ListenerEntity entity, ListenerHolder.NormalViewHolder viewHolder) {
        if (entity.isOpen()) {
            showOpenView(viewHolder);
            viewHolder.getTv_toggle_jianjie().setText("[收起]");
        } else {
            showCloseView(viewHolder);
            viewHolder.getTv_toggle_jianjie().setText("[展开]");
        }
    }

    /**
     * 关闭显示
     *
     * @param viewHolder
     */
    public void showCloseView(ListenerHolder.NormalViewHolder viewHolder) {
        // TruncateAt.valueOf("END") is the same constant as TruncateAt.END, so both texts show two
        // lines ending in an ellipsis.
        viewHolder.getJianjieTextView().setLines(2);
        viewHolder.getJianjieTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        viewHolder.getProjectTextView().setLines(2);
        viewHolder.getProjectTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    /**
     * 展开显示
     *
     * @param viewHolder
     */
    public void showOpenView(ListenerHolder.NormalViewHolder viewHolder) {
        // Undoes the ellipsis set in showCloseView; the line limit is left to
        // setSingleLine(false).
        viewHolder.getJianjieTextView().setEllipsize(null);
        viewHolder.getJianjieTextView().setSingleLine(false);
        viewHolder.getProjectTextView().setEllipsize(null);
        viewHolder.getProjectTextView().setSingleLine(false);
    }

    /**
     * 通过用户性别，图片类型选取播放图片
     *
     * @param sexType
     * @param picType
     * @return
     */
    private int getPicFromSex(String sexType, int picType) {
        // Any sex other than "0" picks the girl image, and any picType other than 0 picks the
        // pause image.
        if (picType == 0) {
            return sexType.equals("0") ? R.drawable.listener_talk_boy_img : R.drawable.listener_talk_girl_img;
        } else {
            return sexType.equals("0") ? R.drawable.listen_man_pause : R.drawable.listen_gril_pause;
        }
    }

    /**
     * 设置textview字体颜色
     *
     * @param text_str 需要设置的文字
     * @param start    起始
     * @param end      结束
     * @param color    颜色
     * @return
     */
    private SpannableStringBuilder setAssignTextColor(String text_str, int start, int end, int color) {
        // The color argument is a color resource id, resolved through the resources here. The span
        // covers characters start up to end, not including end.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text_str);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(color));
        spanBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanBuilder;
    }


    /**
     * 标签创建
     *
     * @param viewHolder
     * @param label
     * @param labelColors
     * @param remark
     */
    private void createLabelView(ListenerHolder.NormalViewHolder viewHolder, String label, String labelColors, String remark) {
        // Builds one 15dp square label in white text on the parsed color. labelColors must be a
        // string Color.parseColor accepts, such as "#FF8800".
        final TextView tvLabel = new TextView(mContext);
        tvLabel.setTag(label);
        tvLabel.setText(label);
        int color = Color.parseColor(labelColors);
        tvLabel.setTextColor(Color.WHITE);
        tvLabel.setTextSize(11);
        tvLabel.setBackgroundColor(color);
        tvLabel.setPadding(3, 0, 3, 0);
        // The view is added before getLayoutParams, because its params come from the parent only
        // once it is attached. The cast assumes that parent is a LinearLayout. The margins and
        // padding are raw pixels; only the size is converted from dp.
        viewHolder.getLayoutTeYaoTag().addView(tvLabel);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLabel.getLayoutParams();
        layoutParams.setMargins(9, 9, 9, 9);
        layoutParams.width = Dimension.dp(15, mContext);
        layoutParams.height = Dimension.dp(15, mContext);
        tvLabel.setLayoutParams(layoutParams);
        // The tag set above as the label is replaced here by the remark, which the click handler
        // reads back. An empty remark or a null view opens no dialog.
        tvLabel.setTag(remark);
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = (String) tvLabel.getTag();
                if (!TextUtils.isEmpty(remark) && mNewListenerView != null)
                    mNewListenerView.openDialog(v, remark);
            }
        });
    }

    /**
     * Turns the stored value back into a row position. Stored 4 gives row 3, and both stored 0 and
     * stored 1 give row 0.
     */
    public int getLastClickPos() {
        return (lastClickPos - 1) == -1 ? 0 : (lastClickPos - 1);
    }

    /**
     * Callers store position plus one, as isLast does, so 0 can still mean no tap.
     */
    public void setLastClickPos(int pos) {
        lastClickPos = pos;
    }

    /**
     * 更新视图是否正在播放，和判断是否最后一个
     *
     * @param postion
     * @return
     */
    public boolean isLast(int postion) {
        // The comparison must come before setLastClickPos. Then the previous row's playing flag is
        // cleared, and the new position is stored as postion + 1.
        // lastClickPos 0 means no row was tapped yet, so the first tap on row 0 is not a repeat.
        boolean isLast = lastClickPos != 0 && getLastClickPos() == postion;
        // Every call redraws the list. On the very first tap this clears row 0's playing flag.
        // Example: tapping row 3 stores 4, tapping row 3 again returns true, and tapping row 5
        // next clears row 3 and returns false.
        reflashPlayView(getLastClickPos(), false);
        setLastClickPos(postion + 1);
        return isLast;
    }

    /**
     * Binds a popular row. Both click handlers cast mContext to Activity, so the adapter needs an
     * Activity context.
     */
    private void loadPopularView(ListenerHolder.PopularViewHolder popularViewHolder, final ListenerEntity entity, int position) {
        UserViewHelper.loadAllUserHead(entity.getUid(), entity.getPic().getBig(), popularViewHolder.getXCRThumb());
        popularViewHolder.getTvUserName().setText(entity.getUsername());
        popularViewHolder.getTvPopContent().setText(entity.getIntroduce());
        popularViewHolder.getIvShow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //咨询师买推广
                if (UserHelper.isConsultant()) {
                    ActivityIntentHelper.toBuyPopularActivity((Activity) mContext);
                } else {//用户打开会话
                    ActivityIntentHelper.toChatActivity((Activity) mContext, entity.getUid());
                }
            }
        });
        popularViewHolder.getLlItemPop().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //咨询师 打开推广选择开关
                if (UserHelper.isMyself(entity.getUid())) {
                    ActivityIntentHelper.toPopularDateActivity((Activity) mContext, entity.getId());
                } else {//用户打开会话
                    ActivityIntentHelper.toChatActivity((Activity) mContext, entity.getUid());
                }
            }
        });
    }
}
