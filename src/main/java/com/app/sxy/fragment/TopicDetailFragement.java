/*
 * Builds a topic detail screen: a header row drawn from the hosting activity's intent extras, then
 * a paged list of comments fetched from the server through a PageAdapter. onViewCreated wires the
 * back button, the comment box and the pull-to-refresh list, then starts the first load after 400
 * ms. CommentQueryData fills commentList and hotCommentList and sets the hasComment and mIsExist
 * flags. Row binding, the send button and the header actions all read those flags. A posted
 * comment goes to the server and is also inserted into the list at once, below any hot comments.
 * The static callData and queryFinish let a failed network query start one new query.
 */
package com.app.sxy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.CommentEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.ApplyListenerWebActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.model.PraiseComment;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.DateUtil;
import com.app.sxy.utils.Dimension;
import com.app.sxy.utils.ShareHelper;
import com.app.sxy.utils.StringUtil;
import com.app.sxy.utils.ToastHelper;
import com.app.sxy.widget.AddPopWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class TopicDetailFragement extends BaseFragment {
	private EditText edComment;
	private Button btnRelease;
	int[] Position = new int[] {};

	/**
	 * Callback that CommentQueryData's failure handler calls to start a new query. Because it is
	 * static, every instance shares it, and the fragment that registered last receives the call.
	 */
	private static OnQueryData callData;
	/**
	 * Gates the automatic re-query: onFail re-queries only while this is true, then clears it.
	 * Every onSuccess response sets it true again, and the error paths inside onSuccess set it
	 * false before calling onFail, so those paths never re-query.
	 */
	private static boolean queryFinish = true;

	private String mToUid;
	private String mContent;
	private String mTopic_id;
	private String mOwnName;
	private String mTopic_icon;
	private String mTitle;
	/**
	 * Read from the "type" extra, default -1; the value 3 shows the order block in the header row.
	 */
	private int mType;
	private String mOwnUid;
	private int mCommentNum;
	private String mUid;
	private int mIsShowAuthIcon;
	private String mIsV;
	private String mViewNum;
	private boolean mReload;
	private boolean mIsLike;
	/**
	 * Copy of the "position" extra. It is static so the adapter can read it as
	 * TopicDetailFragement.mPosition, apart from the adapter's own mPosition field. It only picks
	 * the no-picture background colour.
	 */
	private static int mPosition;
	private TextView mLikeTextView;
	/**
	 * An empty mReplyID means the next post is a top-level comment. Tapping a comment row fills
	 * both fields, and onResume clears them again.
	 */
	private String mReplyID = "";
	private String mReplyName = "";
	/**
	 * True after a query returns count > 0 or after a local comment is added. It picks the layout
	 * for rows past position 0 and allows item taps, paging and comment binding.
	 */
	private boolean hasComment;
	/**
	 * Set when the "精彩评论" header is bound at position 1. addComment then inserts new comments
	 * after the hot block instead of at index 1.
	 */
	private boolean hasHotComment;
	/**
	 * Set true by every response that reaches onSuccess, and false when a failure message equals
	 * "话题不存在". Posting, sharing and messaging the owner all check it first.
	 */
	private boolean mIsExist;
	private String showOrderTitle;
	private PullToRefreshListView ptrListView;
	private LinearLayout popArea;
	private HomeInAdapter adapter;
	/**
	 * Holds loaded and locally posted comments; deleteData searches it by id to remove a deleted
	 * comment.
	 */
	private List<CommentEntity> commentList = new ArrayList<>();
	/**
	 * Hot comments from the latest page that carried "comCom". Its size places the section headers
	 * and the insertion point for new comments.
	 */
	private List<CommentEntity> hotCommentList = new ArrayList<>();
	/**
	 * Palette for no-picture mode, indexed by the position extra modulo its 10 entries. For
	 * example, position 23 gives 23 % 10 = 3, which is no_pic_dark_blue.
	 */
	private int[] backgroundColorArr = { R.color.no_pic_blue, R.color.no_pic_blue_green, R.color.no_pic_brown,
			R.color.no_pic_dark_blue, R.color.no_pic_dark_brown, R.color.no_pic_dark_green, R.color.no_pic_dark_purple,
			R.color.no_pic_green, R.color.no_pic_pink, R.color.no_pic_purple };

	/**
	 * Replaces the shared static callback for all instances.
	 */
	public static void setOnQueryData(OnQueryData callback) {
		callData = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContent = getActivity().getIntent().getStringExtra("content");
		mTopic_id = getActivity().getIntent().getStringExtra("topic_id");
		mOwnName = getActivity().getIntent().getStringExtra("ownname");
		mTopic_icon = getActivity().getIntent().getStringExtra("topic_icon");
		mTitle = getActivity().getIntent().getStringExtra("title");
		showOrderTitle = getActivity().getIntent().getStringExtra("showOrderTitle");
		mType = getActivity().getIntent().getIntExtra("type", -1);
		mOwnUid = getActivity().getIntent().getStringExtra("uid");
		mCommentNum = getActivity().getIntent().getIntExtra("commentNum", 0);
		mUid = SharePref.getInstance().getString("current_uid");

		mIsShowAuthIcon = getActivity().getIntent().getIntExtra("isShowAuthIcon", 0);
		mIsV = getActivity().getIntent().getStringExtra("isV");
		if (mIsV == null) {
			mIsV = "0";
		}
		mViewNum = getActivity().getIntent().getStringExtra("viewNum");
		mReload = getActivity().getIntent().getBooleanExtra("reload", false);
		mIsLike = getActivity().getIntent().getBooleanExtra("isLike", false);
		mPosition = getActivity().getIntent().getIntExtra("position", 0);
		return inflater.inflate(R.layout.fragment_home_page_in, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Drops any reply target each time the fragment resumes, so the next post starts as a
		// top-level comment. edComment already exists here because onViewCreated runs before
		// onResume.
		super.onResume();
		mReplyID = "";
		mReplyName = "";
		edComment.setHint("我来说两句...");
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The retry callback is registered before the first query, so a failure on that query
		// already has a target.
		setOnQueryData(new OnQueryData() {

			@Override
			public void onQuery() {
				queryData();
			}
		});
		initBackBtn(view);
		initInputView(view);
		initPtrListView(view);
		// The first load is posted 400 ms later on a Handler bound to the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				queryData();
			}
		}, 400);
	}

	/**
	 * Shows the refresh indicator, starts an asynchronous reload through the adapter and appends a
	 * blank CommentEntity. Position 0 is bound from the fragment's fields, not from its entity, so
	 * a blank entity is enough to occupy a row.
	 */
	private void queryData() {
		ptrListView.setRefreshing();
		adapter.refleshAsync(mQueryCallback);
		adapter.addItem(new CommentEntity());
	}

	private void initBackBtn(View view) {
		ImageView btnBack = (ImageView) view.findViewById(R.id.backImgView);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void initInputView(View view) {
		edComment = (EditText) view.findViewById(R.id.ed_comment);
		btnRelease = (Button) view.findViewById(R.id.btn_release);
		edComment.requestFocus();
		// Enables and restyles the send button while the box has text, and disables it when the
		// box is empty.
		edComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btnRelease.setEnabled(true);
					btnRelease.setBackgroundResource(R.drawable.btn_default_color_selector);
					btnRelease.setTextColor(getResources().getColor(R.color.white));
					// comments are limited to 150 characters
					if (s.length() > 150) {
						showToast("最多输入150个字", false);
						edComment.setText(edComment.getText().toString().subSequence(0, 150));
					}
				} else {
					btnRelease.setEnabled(false);
					btnRelease.setBackgroundResource(R.drawable.chat_send_btn_selector);
					btnRelease.setTextColor(getResources().getColor(R.color.gray_pressed));
				}
			}
		});
		btnRelease = (Button) view.findViewById(R.id.btn_release);
		// Sending requires mIsExist. A reply is sent as the hint "回复 name:" plus the typed text.
		// Clearing the text afterwards makes the watcher disable the button again. addComment
		// itself clears mReplyID.
		btnRelease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsExist) {
					String content = edComment.getText().toString();
					if (TextUtils.isEmpty(content)) {
						showToast("请输入评论", false);
					} else if (!TextUtils.isEmpty(mReplyID)) {
						// a reply is prefixed with the "reply to" hint
						addComment(edComment.getHint().toString() + content);
						edComment.setHint("我来说两句...");
					} else {
						addComment(content);
					}
					edComment.setText("");
					edComment.setHint("");
					hideKeyBoard();
				} else {
					showToast("话题不存在", false);
				}
			}
		});
	}

	private void initPtrListView(View view) {
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.iptrListView);
		ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at list position 1 are ignored, and all taps are ignored when there are no
				// comments. Any other tap makes the tapped comment's author the reply target and
				// shows their name in the hint, which later prefixes the posted text.
				if (position != 1 && hasComment) {
					CommentEntity entity = (CommentEntity) parent.getItemAtPosition(position);
					mReplyName = entity.getUserInfo().getName();
					mReplyID = entity.getId();
					mToUid = entity.getUid();
					edComment.requestFocus();
					edComment.setHint("回复 " + mReplyName + ":");
				}
			}
		});
		if (mCommentNum == 0) {
			// Both branches create the adapter with a page size of 20, which CommentQueryData
			// sends as "pageSize".
			adapter = new HomeInAdapter(getActivity(), 20);
		} else {
			adapter = new HomeInAdapter(getActivity(), 20);
		}
		ptrListView.setAdapter(adapter);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Setting mReload makes the header row load the topic image from the network on
				// its next bind.
				mReload = true;
				adapter.refleshAsync(mQueryCallback);
				adapter.addItem(new CommentEntity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Loads the next page when scrolling comes to rest with the last row in view. onScroll
		// only raises the flag, and onScrollStateChanged acts on it when the state is 0, the idle
		// state. For example, first 15 plus visible 5 equal total 20, so the flag is set.
		ptrListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastVisibleIndex;
			boolean isLastRow = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once scrolling stops on the last row
				if (isLastRow && scrollState == 0 && hasComment) {
					adapter.queryDataAsync(mQueryCallback);
					isLastRow = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}
		});
	}

	/**
	 * Both outcomes only stop the refresh indicator and close the loading dialog; the page data
	 * itself is handled by CommentQueryData.
	 */
	private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
		public void onDataQuerySuccess(int size) {
			ptrListView.onRefreshComplete();
			cancelLoadingDialog();

		}

		public void onDataQueryFail(String msg) {
			ptrListView.onRefreshComplete();
			cancelLoadingDialog();
		}
	};

	@SuppressLint("NewApi")
	class HomeInAdapter extends PageAdapter<CommentEntity, BaseViewHolder> implements View.OnClickListener {
		/**
		 * Last position passed to getItemLayoutViewId. getVieHolder picks the holder type from it,
		 * so it chooses correctly only if it runs right after the layout lookup for the same
		 * position.
		 */
		private int mPosition;
		private NewListenerFragment newListenerFragment;
		/**
		 * Follow state from the server; any value other than "0" counts as following.
		 */
		boolean isFollow = false;

		public HomeInAdapter(Context context, int pageSize) {
			super(context, pageSize);
		}

		/**
		 * Posts a praise for the comment. A comment with no id yet falls back to commentId, the id
		 * returned by the last successful addComment. A success response is ignored, and a failure
		 * shows its message.
		 */
		private void PinLunpraise(CommentEntity entity) {
			Map<String, String> map = new HashMap<String, String>();

			if (TextUtils.isEmpty(entity.getId())) {
				map.put("commentID", commentId);
			} else {
				map.put("commentID", entity.getId());
			}

			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.sample-app.example/topic/praiseComment", params, new HttpResponseHandler() {

				@Override
				protected void onSuccess(JSONObject response) {

				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {
					showToast(msg, false);
				}
			});
		}

		/**
		 * Tapping the header's popArea first asks the server for the follow state, then opens the
		 * popup menu.
		 */
		private void initPopBtn(BaseViewHolder viewHolder) {
			TopicViewHolder holder = (TopicViewHolder) viewHolder;
			holder.popArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//关注接口请求
					isFollow();
					
				}
			});
		}

		/**
		 * Checks whether the current user follows the topic owner, then shows AddPopWindow
		 * anchored to the list. The window gets the owner uid as both fuid and ruid, plus the
		 * topic id. A JSON error is routed into onFail with a fixed message.
		 */
		private void isFollow() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", mUid);
			map.put("fuid", mOwnUid);
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.sample-app.example/follow/isFollow", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					try {
						JSONObject data = response.getJSONObject("msg");
						isFollow=!data.getString("isFollow").equals("0");
						
						AddPopWindow addPopWindow = new AddPopWindow((Activity) getContext());
						addPopWindow.setFuid(mOwnUid);
						addPopWindow.setRuid(mOwnUid);
						addPopWindow.setRId(mTopic_id);
						//设置状态
						addPopWindow.setFocusText(isFollow);
						addPopWindow.showPopupWindow(ptrListView);
					} catch (JSONException e) {
						e.printStackTrace();
						onFail(null, "", "数据格式错误！");
					}
				}
				
				@Override
				protected void onFail(Throwable error, String code, String msg) {
					showToast(msg, false);
				}
			});
		}

		@Override
		protected IDataQuery<CommentEntity> getDataQuery() {
			return new CommentQueryData();
		}

		/**
		 * Example: position 0 gives the topic layout. Position 3 gives the comment layout when
		 * hasComment is true, and the no-comment layout otherwise.
		 */
		@Override
		protected int getItemLayoutViewId(int position) {
			mPosition = position;
			return position == 0 ? R.layout.item_home_in_topic
					: hasComment ? R.layout.item_home_in_comment : R.layout.item_no_comment;
		}

		@Override
		protected BaseViewHolder getVieHolder(View view, int position) {
			return mPosition == 0 ? new TopicViewHolder(view) : new CommentViewHolder(view);
		}

		@Override
		protected void setViewHanlder(BaseViewHolder viewHolder, final CommentEntity entity, final int position) {
			int width = Dimension.getScreenWidth(getActivity());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);

			if (position == 0) {
				initPopBtn(viewHolder);
				final TopicViewHolder tViewHolder = (TopicViewHolder) viewHolder;

				// For type 3, the parts of showOrderTitle are read in order as amount, time in
				// Unix seconds (multiplied by 1000 for Date), service minutes and user name. A
				// non-numeric second part throws NumberFormatException.
				if (mType == 3) {
					tViewHolder.rlShowOrder.setVisibility(View.VISIBLE);
					String[] str = StringUtil.splitString(showOrderTitle);
					tViewHolder.tvMoney.setText(str[0]);
					tViewHolder.tvTime.setText(DateUtil.getInstance().getDataString_2(new Date(Long.parseLong(str[1]) * 1000)));
					tViewHolder.tvServiceTime.setText("本次服务仅用" + str[2] + "分钟");
					tViewHolder.tvUserName.setText(str[3]);
					tViewHolder.btnShowOrder.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The user type decides the button's action. Type "1" switches the
							// main activity to the listener tab and returns to MainActivity. Type
							// "2" shows a pending-review toast. Any other type opens the apply
							// page.
							if ("1".equals(Account.getInstance().getUser().type)) {
								AppApplication.listenerType = 1;
								AppApplication.mainActivity.check(R.id.rb_listener);
								newListenerFragment = AppApplication.mainActivity.getNewListenerFragment();
								newListenerFragment.checkByType();
								newListenerFragment.displayBackBtn();
								getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
								getActivity().finish();
							} else if ("2".equals(Account.getInstance().getUser().type)) {
								ToastHelper.toast(getActivity(), "会员认证中，请耐心等候...");
							} else {
								getActivity().startActivity(new Intent(getActivity(), ApplyListenerWebActivity.class));
							}
						}
					});

				} else {
					tViewHolder.rlShowOrder.setVisibility(View.GONE);
				}

				tViewHolder.vLabel.setVisibility(View.GONE);

				tViewHolder.topicLayout.setLayoutParams(params);
				tViewHolder.authorText.setText(getStr(R.string.home_page_author, mOwnName));
				// The header always starts with the shared default drawable. The network image
				// loads only when mReload is set and pictures are on. In no-picture mode, a
				// palette colour is painted as the background instead.
				tViewHolder.topicImg.setImageDrawable(AppApplication.topicBackgound);
				if (mReload && !AppApplication.isNoPic) {
					Picasso.with(getContext()).load(mTopic_icon).into(tViewHolder.topicImg);
				}
				if (AppApplication.isNoPic) {
					int color = backgroundColorArr[TopicDetailFragement.mPosition % backgroundColorArr.length];
					tViewHolder.topicImg.setBackgroundColor(getContext().getResources().getColor(color));
				}
				tViewHolder.topicImg.setLayoutParams(params);
				tViewHolder.topicImg.setScaleType(ImageView.ScaleType.FIT_XY);
				
				tViewHolder.blackBg.setLayoutParams(params);
				tViewHolder.blackBg.setScaleType(ImageView.ScaleType.FIT_XY);
				// Drawable alpha runs from 0 to 255, so 80 leaves the overlay about 31% opaque.
				tViewHolder.blackBg.getBackground().setAlpha(80);

				tViewHolder.topicText.setText(mContent);
				// An empty view count is shown as "1".
				tViewHolder.likeText.setText(TextUtils.isEmpty(mViewNum) ? "1" : mViewNum);

				mLikeTextView = tViewHolder.likeText;

				// The like icon needs explicit bounds, because setCompoundDrawables draws nothing
				// for a drawable without bounds; the code uses the icon's minimum size.
				if (mIsLike) {
					Drawable img_left = getContext().getResources().getDrawable(R.drawable.is_like);
					assert img_left != null;
					img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
					tViewHolder.likeText.setCompoundDrawablePadding(14);
					tViewHolder.likeText.setCompoundDrawables(img_left, null, null, null);
				}

				tViewHolder.shareTextLy.setOnClickListener(this);
				tViewHolder.secretToTextLy.setOnClickListener(this);
			}

			if (position != 0 && hasComment && entity != null) {
				final CommentViewHolder cViewHolder = (CommentViewHolder) viewHolder;

				// Praise state comes from the local PraiseComment store, keyed by topic id,
				// comment id and current uid. A comment already praised is shown filled and its
				// button is disabled. An unpraised count that is empty or "0" is shown blank.
				boolean isPraise = PraiseComment.getIsPraise(entity.getTopic_id(), entity.getId(),
						Account.getInstance().getUid());
				if (!isPraise) {
					cViewHolder.are_zan.setEnabled(true);
					cViewHolder.img_zan.setImageResource(R.drawable.btn_unpraise);
					if (TextUtils.isEmpty(entity.getPraiseNum()) || entity.getPraiseNum().equals("0")) {
						cViewHolder.zan_text.setText("");
					} else {
						cViewHolder.zan_text.setText("" + entity.getPraiseNum());
					}
				} else {
					cViewHolder.zan_text.setText("" + entity.getPraiseNum());
					cViewHolder.are_zan.setEnabled(false);
					cViewHolder.img_zan.setImageResource(R.drawable.btn_praise);
				}
				// Saves the praise locally, then posts it to the server, then updates the row
				// without waiting for the response. For example, a count of "4" becomes 5 and an
				// empty count becomes 1. A non-numeric count throws from Integer.valueOf.
				cViewHolder.are_zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						savaCommentPraise(entity);
						PinLunpraise(entity);

						cViewHolder.are_zan.setEnabled(false);
						cViewHolder.img_zan.setImageResource(R.drawable.btn_praise);
						cViewHolder.img_zan.setTag(entity.getId());
						int praiseNum = TextUtils.isEmpty(entity.getPraiseNum()) ? 1 : Integer.valueOf(entity.getPraiseNum()) + 1;
						cViewHolder.zan_text.setText("" + praiseNum);

						entity.setPraiseNum("" + praiseNum);

					}
				});
				// With H hot comments, positions 1 to H hold them, position 1 carries the "精彩评论"
				// header and position H + 1 carries "最新评论". For example, with H = 3 the second
				// header sits on position 4.
				if (hotCommentList.size() > 0) {
					if (position == 1) {
						cViewHolder.ecomemt_type.setVisibility(View.VISIBLE);
						cViewHolder.comet_type_back.setImageResource(R.drawable.jingcai_comment);
						cViewHolder.comet_type_text.setText("精彩评论");
						hasHotComment = true;
					} else if (position == hotCommentList.size() + 1) {
						cViewHolder.ecomemt_type.setVisibility(View.VISIBLE);
						cViewHolder.comet_type_back.setImageResource(R.drawable.new_comment);
						cViewHolder.comet_type_text.setText("最新评论");
					} else {
						cViewHolder.ecomemt_type.setVisibility(View.GONE);
					}
				} else {
					cViewHolder.ecomemt_type.setVisibility(View.GONE);
				}
				cViewHolder.dateLabel.setText(entity.getAddTime());
				cViewHolder.nameLabel.setText(entity.getUserInfo().getName());

				// Comments by the topic owner get the highlight colour and the louzhu label.
				if (mOwnUid.equals(entity.getUserInfo().getUid())) {
					cViewHolder.nameLabel.setTextColor(getContext().getResources().getColor(R.color.bg_default_color));
					cViewHolder.louzhuLabel.setVisibility(View.VISIBLE);
				} else {
					cViewHolder.nameLabel.setTextColor(getContext().getResources().getColor(R.color.gray_pressed));
					cViewHolder.louzhuLabel.setVisibility(View.GONE);
				}

				cViewHolder.contentText.setText(entity.getContent());

				// The current user's own comments show a delete button in place of the
				// private-message icon.
				if (mUid.equals(entity.getUid())) {
					cViewHolder.secretText.setVisibility(View.GONE);
					cViewHolder.delCommentBtn.setVisibility(View.VISIBLE);
					cViewHolder.delCommentBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDeleteDialog(entity);
						}
					});

				} else {
					cViewHolder.secretText.setVisibility(View.VISIBLE);
					cViewHolder.delCommentBtn.setVisibility(View.GONE);
					cViewHolder.secretText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (entity.getUid().equals(mUid)) {
								showToast("不能和自己私信哦~", false);
							} else {
								Intent intent = new Intent(getContext(), ChatActivity.class);
								intent.putExtra("uid", entity.getUid());
								getContext().startActivity(intent);
							}
						}
					});
				}
				// Exceptions from missing avatar data are swallowed so the rest of the row still
				// binds.
				try {
					Picasso.with(getContext()).load(entity.getUserInfo().getPic().getSmall()).into(cViewHolder.thumb);
				} catch (Exception e1) {
				}
				cViewHolder.thumb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentZone = new Intent(getContext(), NewZoneActivitySxy.class);
						intentZone.putExtra("uid", entity.getUid());
						getContext().startActivity(intentZone);
					}
				});
			}

		}

		/**
		 * Writes a praise record only if none exists yet. comment_id stores the topic id and
		 * praise_id stores the comment id, matching the argument order used by getIsPraise.
		 */
		private void savaCommentPraise(CommentEntity entity) {

			if (!PraiseComment.getIsPraise(entity.getTopic_id(), entity.getId(), Account.getInstance().getUid())) {

				PraiseComment praiseComment = new PraiseComment();
				praiseComment.comment_id = entity.getTopic_id();
				praiseComment.praise_id = entity.getId();
				praiseComment.uid = Account.getInstance().getUid();
				praiseComment.save();
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shareTextLy:
				if (mIsExist) {
					getshare(Account.getInstance().getUid(), mTopic_id,"8");
					ShareHelper.getInstance().shareTopic(getActivity(), mContent, mTopic_icon, mTopic_id, mTitle);
				} else {
					showToast("话题不存在请刷新~", false);
				}
				break;
			case R.id.secretToTextLy:
				if (mIsExist) {
					if (!mUid.equals(mOwnUid)) {
						Intent intent = new Intent(getContext(), ChatActivity.class);
						intent.putExtra("uid", mOwnUid);
						getContext().startActivity(intent);
					} else {
						showToast("不能私信自己哦~", false);
					}
				} else {
					showToast("话题不存在请刷新~", false);
				}

				break;
			default:
				break;
			}
		}

		/**
		 * Reports a share count; both response callbacks are empty, so the result is never
		 * checked.
		 */
		private void getshare(String uid, String toid,String type) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uid);
			map.put("toId", toid);
			map.put("type", type);
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.sample-app.example/userZone/countShare", params, new HttpResponseHandler() {
				
				@Override
				protected void onSuccess(JSONObject response) {
					
				}
				
				@Override
				protected void onFail(Throwable error, String code, String msg) {
					
				}
			});
		}

		/**
		 * Only the positive button deletes; the negative button just closes the dialog.
		 */
		private void showDeleteDialog(final CommentEntity entity) {
			Dialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("确定删除？").setMessage("您确定删除该条信息吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteData(entity.getId());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					}).create();
			alertDialog.show();

		}

		/**
		 * Deletes the comment on the server. On success it removes every entry with that id from
		 * commentList and from the adapter. The loop runs from the end so each removal leaves the
		 * indices still to visit unchanged.
		 */
		private void deleteData(final String id) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("uid", mUid);
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.sample-app.example/topic/delComment", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					for (int i = commentList.size() - 1; i >= 0; i--) {
						CommentEntity c = commentList.get(i);
						if (TextUtils.equals(id, c.getId())) {
							commentList.remove(i);
							adapter.remove(c);
						}
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {
					showToast(msg, false);
				}
			});

		}
	}

	/**
	 * The synchronous query returns null; queryAsync does the work.
	 */
	class CommentQueryData implements IDataQuery<CommentEntity> {

		@Override
		public List<CommentEntity> query(int page, int pageSize) {
			return null;
		}

		@Override
		public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<CommentEntity>> iResponse) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("topic_id", mTopic_id);
			map.put("uid", Account.getInstance().getUid());
			map.put("page", String.valueOf(page));
			map.put("pageSize", String.valueOf(pageSize));
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.sample-app.example/topic/commentList", params, new HttpResponseHandler() {
				protected void onSuccess(JSONObject response) {
					queryFinish = true;
					JSONObject jso;
					List<CommentEntity> list = new ArrayList<CommentEntity>();
					try {
						// Codes 200 and 0 both count as success. When count > 0, hot comments from
						// data.comCom.list come first, then data.list. Both go into the page
						// handed to the adapter and into commentList, so hot comments lead the
						// page, as the header positions expect. hotCommentList is cleared only
						// when comCom is present.
						int code = response.getInt("code");
						if (code == 200 || code == 0) {
							JSONObject data = response.getJSONObject("data");
							if (data.getInt("count") > 0) {
								if (data.has("comCom")) {
									hotCommentList.clear();
									JSONArray comComList = data.getJSONObject("comCom").getJSONArray("list");
									for (int i = 0; i < comComList.length(); i++) {
										jso = comComList.getJSONObject(i);
										CommentEntity entity = new CommentEntity();
										entity.parse(jso);
										list.add(entity);
										commentList.add(entity);

										hotCommentList.add(entity);
									}
								}
								JSONArray jsoList = data.getJSONArray("list");
								for (int i = 0; i < jsoList.length(); i++) {
									jso = jsoList.getJSONObject(i);
									CommentEntity entity = new CommentEntity();
									entity.parse(jso);
									list.add(entity);
									commentList.add(entity);
								}

								hasComment = true;

							} else {
								// With no comments, a blank entity is appended as the no-comment
								// row, and paging stays off because hasComment is false.
								adapter.addItem(new CommentEntity());
								hasComment = false;
								ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							mIsExist = true;
							iResponse.onSuccess(list);
						} else {
							// queryFinish is cleared first, so the onFail call that follows
							// reports the error without starting a new query.
							queryFinish = false;
							mIsExist = true;
							onFail(null, "", "没有更多评论！");
						}
					} catch (JSONException e) {
						queryFinish = false;
						e.printStackTrace();
						mIsExist = true;
						onFail(null, "", "没有更多评论！");
					}
				}

				// The first failure while queryFinish is true restarts the query through callData.
				// Every failure is passed on to the adapter. The message "话题不存在" marks the topic
				// as missing.
				protected void onFail(Throwable error, String code, String msg) {

					if (queryFinish) {
						queryFinish = false;
						callData.onQuery();
					}
					iResponse.onFail(msg);
					if (msg.equals("话题不存在")) {
						mIsExist = false;
					}
				}
			});
		}
	}

	/**
	 * Id returned by the last successful addComment. PinLunpraise uses it when a comment has no id
	 * of its own.
	 */
	String commentId;

	private boolean isReply() {
		return !TextUtils.isEmpty(mReplyID);
	}

	/**
	 * Sends the comment and updates the list before the response arrives. Reply fields go out only
	 * when a reply target is set, and mReplyID is cleared right away so the next post is
	 * top-level. On success, the server id is written into the local entity.
	 */
	private void addComment(String content) {
		final CommentEntity entity = new CommentEntity();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(mUid));
		map.put("topic_id", mTopic_id);
		map.put("content", String.valueOf(content));
		if (isReply()) {
			map.put("reply_id", mReplyID);
			map.put("toUid", mToUid);
			mReplyID = "";
		}
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.sample-app.example/topic/addComment", params, new HttpResponseHandler() {

			protected void onSuccess(JSONObject response) {

				JSONObject jso = null;
				try {
					jso = response.getJSONObject("data");
					commentId = jso.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				showToast(String.valueOf("评论成功！"), false);
				try {
					entity.setId(response.getJSONObject("data").getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// An empty message falls back to a generic failure toast. Exceptions thrown while
			// showing either toast are ignored.
			protected void onFail(Throwable error, String code, String msg) {
				if (TextUtils.isEmpty(msg)) {
					try {
						showToast(String.valueOf("评论失败！"), false);
					} catch (Exception e) {
					}
				} else
					try {
						showToast(msg, false);
					} catch (Exception e) {
					}

			}
		});
		// The first local comment turns hasComment on and removes the no-comment placeholder at
		// index 1.
		if (!hasComment) {
			hasComment = true;
			if (adapter.getCount() > 1) {
				adapter.remove((CommentEntity) adapter.getItem(1));
			}
		}

		entity.setContent(content);
		CommentEntity.UserInfo userInfo = new CommentEntity.UserInfo();
		userInfo.setPic(Account.getInstance().getPic());
		userInfo.setName(Account.getInstance().getUsername());
		userInfo.setUid(mUid);
		entity.setUserInfo(userInfo);
		// The current time in seconds is formatted as the local add time.
		entity.setAddTime(DataUtil.format(System.currentTimeMillis() / 1000));
		entity.setUid(mUid);
		entity.setTopic_id(mTopic_id);
		entity.setPraiseNum("0");
		commentList.add(entity);

		// The new comment goes right after the hot block, or directly under the header. For
		// example, with 2 hot comments it is inserted at index 3.
		if (hasHotComment) {
			adapter.addItemPosition(entity, hotCommentList.size() + 1);
		} else {
			adapter.addItemPosition(entity, 1);
		}
	}

	/**
	 * Holds the header row's views; the adapter binds them at position 0.
	 */
	static class TopicViewHolder extends BaseViewHolder {
		TextView tvServiceTime;
		TextView tvTime;
		TextView tvMoney;
		TextView tvUserName;
		Button btnShowOrder;
		ImageView topicImg;
		TextView authorText;
		ImageView vLabel;
		TextView topicText;
		RelativeLayout topicLayout;
		RelativeLayout rlShowOrder;
		RelativeLayout shareTextLy;
		RelativeLayout likeTextLy;
		TextView likeText;
		RelativeLayout secretToTextLy;
		LinearLayout popArea;
		ImageView blackBg;

		public TopicViewHolder(View view) {
			super(view);
			tvMoney = (TextView) view.findViewById(R.id.tvMoney);
			tvServiceTime = (TextView) view.findViewById(R.id.tvServiceTime);
			tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			btnShowOrder = (Button) view.findViewById(R.id.btnShowOrder);
			rlShowOrder = (RelativeLayout) view.findViewById(R.id.show_order);
			popArea = (LinearLayout) view.findViewById(R.id.popArea);
			topicImg = (ImageView) view.findViewById(R.id.topicBgImg);
			authorText = (TextView) view.findViewById(R.id.home_page_author);
			vLabel = (ImageView) view.findViewById(R.id.show_v_label);
			topicText = (TextView) view.findViewById(R.id.topicText);
			topicLayout = (RelativeLayout) view.findViewById(R.id.topicLayout);
			shareTextLy = (RelativeLayout) view.findViewById(R.id.shareTextLy);
			likeTextLy = (RelativeLayout) view.findViewById(R.id.likeTextLy);
			likeText = (TextView) view.findViewById(R.id.likeText);
			secretToTextLy = (RelativeLayout) view.findViewById(R.id.secretToTextLy);
			blackBg = (ImageView) view.findViewById(R.id.alphaBlack);
		}

	}

	/**
	 * Holds one comment row's views, including the praise area and the section header shown above
	 * hot and latest comments.
	 */
	static class CommentViewHolder extends BaseViewHolder {
		ImageView thumb;
		TextView nameLabel;
		TextView louzhuLabel;
		TextView dateLabel;
		TextView contentText;
		ImageView secretText;
		TextView delCommentBtn;
		LinearLayout are_zan;
		ImageView img_zan;
		TextView zan_text;
		TextView comet_type_text;
		ImageView comet_type_back;
		RelativeLayout ecomemt_type;

		public CommentViewHolder(View view) {
			super(view);
			are_zan = (LinearLayout) view.findViewById(R.id.are_zan);
			img_zan = (ImageView) view.findViewById(R.id.img_zan);
			zan_text = (TextView) view.findViewById(R.id.zan_text);
			comet_type_text = (TextView) view.findViewById(R.id.comet_type_text);
			comet_type_back = (ImageView) view.findViewById(R.id.comet_type_back);
			ecomemt_type = (RelativeLayout) view.findViewById(R.id.comemt_type);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			nameLabel = (TextView) view.findViewById(R.id.nameLabel);
			louzhuLabel = (TextView) view.findViewById(R.id.louzhuLabel);
			dateLabel = (TextView) view.findViewById(R.id.dateLabel);
			contentText = (TextView) view.findViewById(R.id.contentText);
			secretText = (ImageView) view.findViewById(R.id.secretText);
			delCommentBtn = (TextView) view.findViewById(R.id.del_comment);

		}
	}

	/**
	 * Callback type for restarting a comment query from the static callData.
	 */
	public interface OnQueryData {
		public void onQuery();
	}
}
