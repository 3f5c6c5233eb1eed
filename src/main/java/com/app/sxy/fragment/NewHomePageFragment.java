/*
 * Runs the home tab of the main screen: it inflates the layout, binds the views in init, and
 * builds NewHomePagePresenter with this fragment as its view, so the presenter can fill the
 * banner, bottom entrances, activity ad, hint and dongtai panel through the overridden refresh and
 * show methods. Taps either start other activities or switch tabs on the host MainActivity and set
 * up its listener or song yu fragment. A broadcast receiver and the shared Account and
 * AppApplication state decide whether the apply-member icon is shown. The callbacks and the
 * receiver use fields that init assigns, and onResume and onPause start and stop the banner
 * rotation.
 */
package com.app.sxy.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.ChangeTopicActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.HuodongActivity;
import com.app.sxy.activity.HuodongWebActivity;
import com.app.sxy.activity.LongStoryActivity;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.LongStoryListActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.NeedPlazaActivity;
import com.app.sxy.activity.Pgae_Station_Activity;
import com.app.sxy.activity.PlayRecordListActivity;
import com.app.sxy.activity.SearchPersonActivity;
import com.app.sxy.activity.SearchPersonLoadingActivity;
import com.app.sxy.activity.SearchPersonVoiceActivity;
import com.app.sxy.activity.WebSiteActivity;
import com.app.sxy.activity.XinQingActivity;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.ZhiboEntity;
import com.app.sxy.fragment.presender.NewHomePagePresenter;
import com.app.sxy.fragment.view.INewHomePageView;
import com.app.sxy.mine.activity.ApplyConsultantActivity;
import com.app.sxy.mine.activity.ApplyListenerWebActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.ui.video.view.FragmentLive;
import com.app.sxy.view.MyGridView;
import com.app.sxy.widget.CircleImageView;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     首页
 * </p>
 */
@SuppressLint("NewApi")
public class NewHomePageFragment extends BaseFragment implements OnClickListener,INewHomePageView{

	/**
	 * Request code for the topic picker; its reply is recognised in onActivityResult by
	 * ChangeTopicActivity.RESULT_CODE_TOPIC as the result code, not by this value.
	 */
	private static final int REQUEST_CODE_CHANGE_TOPIC = 111;

	/**
	 * View ids of the seven bottom entrance buttons; index i here matches img_btn[i] and
	 * entrences.get(i), so the three must keep the same order and length.
	 */
	private int[] dibu = new int[] { R.id.shouye1,R.id.shouye2,R.id.shouye3,R.id.shouye4,R.id.shouye5,
			R.id.shouye6,R.id.shouye7};
	private ImageView[] img_btn = new ImageView[dibu.length];


	private TextView et_search;//搜索
	private ConvenientBanner convenientBanner;//焦点图部分
	private ImageButton guanggao; // 广告图
	private RelativeLayout bgGuanggao1; // 广告图
	private ImageButton bgGuanggao;
	private ImageButton closeguanggao;
	private MyGridView myGridView;//咨询类型部分
	private ImageView ivUserPic;//最近访问用户头像
	private TextView mediaTitle;//最近访问节目
	private TextView userName;//最近访问用户名称
	private RelativeLayout btnCloseMedia;//关闭最近访问
	private RelativeLayout mediaBottom;//最近访问整个界面.
	private RadioGroup mRadioGroup;
	private NewListenerFragment newListenerFragment;//倾诉
	private SongYuFragment songYuFragment;
	private MainActivity activity;
	private static NewHomePageEntity newHomePageEntity = new NewHomePageEntity();
	private TopicCategroyAdapter adapter;
	private NewHomePagePresenter mNewHomePagePresenter;
	/**
	 * Bottom entrance descriptors whose type picks each button's action; init seeds types "1" to
	 * "7" so the buttons work before refreshDiBu replaces the list.
	 */
	private List<NewHomePageEntity.Entrence> entrences;
	private View page_gift_right_up;
	private TextView home_dongtai_fuWu,home_dongtai_fuWu1,home_dongtai_fuWu2,home_dongtai_price,home_dongtai_listenername,home_dongtai_username;
	private View page_gitf_are;
	/**
	 * Map from topic value to drawable resource, supplied by the presenter; the grid adapter looks
	 * up each cell's icon here, with key "1000" used for the last cell.
	 */
	private Map<String, Integer> map;
	private ImageView iv_applyListener;
	private FragmentLive fragmentLive;
	private HomeBroadcastReceiver mBroadcastReceiver;

	/**
	 * Keeps the apply-member icon in step with account changes announced by broadcast: binding a
	 * phone or registering as a member hides it, unbinding shows it, and a user switch recomputes
	 * it through updateHuiyuan.
	 */
	private class HomeBroadcastReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("bindPhone")){
				iv_applyListener.setVisibility(View.GONE);
			}else if(action.equals("unBindPhone")){
				iv_applyListener.setVisibility(View.VISIBLE);
			}else if(action.equals("change_user")){
				updateHuiyuan();
			}else if(action.equals("regiest_huiyuan")){
				iv_applyListener.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shouye,container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The null check stops a second onViewCreated on the same fragment instance from
		// registering another receiver.
		if (mBroadcastReceiver == null) {
		mBroadcastReceiver = new HomeBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bindPhone");
		filter.addAction("change_user");
		filter.addAction("unBindPhone");
		filter.addAction("regiest_huiyuan");
		// Registered here once and unregistered in onDestroy. The receiver touches iv_applyListener,
		// which is set by init below.
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		}
		init(view);
	}



	/**
	 * 显示活动广告..
	 */
	private void showGuanggao(NewHomePageEntity.Huodong huodong) {
		// Nothing is shown unless the activity has a picture, a link and an id, since the click
		// handler below needs all three; in that case the overlay keeps the visibility it already
		// had.
		if (huodong==null||TextUtils.isEmpty(huodong.getPic()) || TextUtils.isEmpty(huodong.getUrl())||TextUtils.isEmpty(huodong.getId()))
				return;
		// The backdrop button and its container are shown together, and each handler below hides
		// both, so they change together.
		bgGuanggao.setVisibility(View.VISIBLE);
		bgGuanggao1.setVisibility(View.VISIBLE);
		Picasso.with(getActivity()).load(huodong.getPic()).into(guanggao);
			bgGuanggao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bgGuanggao.setVisibility(View.GONE);
					bgGuanggao1.setVisibility(View.GONE);
				}
			});
			closeguanggao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bgGuanggao.setVisibility(View.GONE);
					bgGuanggao1.setVisibility(View.GONE);
				}
			});
			// Tapping the picture opens the activity page with its url and id, then closes the
			// overlay so it is not still showing on return.
			guanggao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HuodongWebActivity.class);
					intent.putExtra("title", "活动详情");
					intent.putExtra("url", huodong.getUrl());
					intent.putExtra("id", huodong.getId());
					startActivity(intent);
					bgGuanggao.setVisibility(View.GONE);
					bgGuanggao1.setVisibility(View.GONE);
				}
			});

	}
	/**
	 * Binds every view the class uses, installs the click handlers, configures the image loader
	 * used by the banner and creates the presenter; the presenter and its topic map must exist
	 * before the grid adapter is attached, because binding a cell reads map.
	 */
	void init(View view) {
		page_gift_right_up = view.findViewById(R.id.page_gift_right_up);
		home_dongtai_username = ((TextView)view.findViewById(R.id.home_dongtai_username));
		home_dongtai_fuWu = ((TextView)view.findViewById(R.id.home_dongtai_fuWu));
		home_dongtai_fuWu1 = ((TextView)view.findViewById(R.id.home_dongtai_fuWu1));
		home_dongtai_fuWu2 = ((TextView)view.findViewById(R.id.home_dongtai_fuWu2));
		home_dongtai_price = ((TextView)view.findViewById(R.id.home_dongtai_price));
		home_dongtai_listenername = ((TextView)view.findViewById(R.id.home_dongtai_listenername));
		page_gitf_are =  view.findViewById(R.id.page_gift_are);
		page_gitf_are.setOnClickListener(this);
		shouye_help = (ImageView) view.findViewById(R.id.shouye_help);
		et_search  = (TextView) view.findViewById(R.id.et_search)	;
		et_search.setOnClickListener(this);
		view.findViewById(R.id.btn_search).setOnClickListener(this);//搜索
		view.findViewById(R.id.iv_voice_search_person).setOnClickListener(this);//语音搜索
		myGridView = (MyGridView) view.findViewById(R.id.myGridview);
		bgGuanggao = (ImageButton) view.findViewById(R.id.rl_guanggao);
		bgGuanggao1 = (RelativeLayout) view.findViewById(R.id.rl_guanggao1);
		guanggao = (ImageButton) view.findViewById(R.id.ib_guanggao);
		closeguanggao = (ImageButton) view.findViewById(R.id.close_guangao);
		mediaBottom = (RelativeLayout) view.findViewById(R.id.in_media_play);
		ivUserPic = (CircleImageView) view.findViewById(R.id.iv_user_pic);
		mediaTitle = (TextView) view.findViewById(R.id.media_name);
		userName = (TextView) view.findViewById(R.id.user_name);
		btnCloseMedia = (RelativeLayout) view.findViewById(R.id.btn_media_close);
		// Looked up in the host activity rather than in this fragment's view, since the bottom
		// navigation bar belongs to MainActivity.
		mRadioGroup = (RadioGroup) getActivity().findViewById(R.id.rg_main_bottom_navigation_bar);
		entrences = new ArrayList<>();
		// Seeds seven placeholder entrances, one per bottom button, so the switch in setOnclick
		// has a target before server data arrives.
		for(int i=1;i<8;i++){
			NewHomePageEntity.Entrence entrence = new NewHomePageEntity.Entrence();
			entrence.setType(""+i);
			entrences.add(entrence);
		}
		setOnclick(view);

		// Banner images are cached on disk only and decoded as RGB_565, two bytes per pixel
		// instead of four, to keep memory use low.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true) // 允许缓存图片到sd卡
				.cacheInMemory(false)                                                        // 不缓存图片到内存
				.bitmapConfig(Bitmap.Config.RGB_565)						// 设置图片解码格式
				.build();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(options)
				.memoryCacheSize(2 * 1024 * 1024) 							// 2M
				.build();
		// The loader is a process-wide singleton set up here; FocusImageHolder relies on this
		// having run before the banner binds a page.
		ImageLoader.getInstance().init(configuration);
		convenientBanner = (ConvenientBanner)view.findViewById(R.id.convenientBanner);
		iv_applyListener = (ImageView)view.findViewById(R.id.iv_applyListener);
		mNewHomePagePresenter = new NewHomePagePresenter(getActivity(),this);
		map = mNewHomePagePresenter.getTopicImage();
		adapter = new TopicCategroyAdapter(getActivity());
		initAdapter();
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				SharePref.getInstance().saveString("who","qinsu");//跳转到倾诉
				//启动更多选择主题话题
				if(position == 8){
					//启动更多界面
					startActivityForResult(new Intent(getActivity(), ChangeTopicActivity.class),REQUEST_CODE_CHANGE_TOPIC);
					MobclickAgent.onEvent(getActivity(), "index_c_9");
					return;
				}

				//跳转到咨询
				AppApplication.listenerType = Integer.parseInt(AppApplication.new_listnerTopicRequest_value[position]);
				activity.check(R.id.rb_listener);
				newListenerFragment = activity.getNewListenerFragment();
				newListenerFragment.checkByType();
				newListenerFragment.displayBackBtn();
				// The event id is index_c_, then the position, then a literal 1, so position 3
				// logs index_c_31.
				MobclickAgent.onEvent(getActivity(), "index_c_"+position+"1");
				Log.d("info","index_c_"+position+"1");
			}
		});
		iv_applyListener.setOnClickListener(this);
	}
	/**
	 * 会员图标是否显示...
	 */
	private void updateHuiyuan() {
		// A bound mobile always hides the icon. Without one, the icon is hidden only for a
		// sub-account, meaning subuid is non-empty, differs from uid and is not "0"; uid "5" with
		// subuid "5" or "0" leaves it visible.
		if (TextUtils.isEmpty(Account.getInstance().getMobile())) {
			if (!TextUtils.isEmpty(Account.getInstance().getSubuid())
					&&!Account.getInstance().getUid().equals(Account.getInstance().getSubuid())
					&&!Account.getInstance().getSubuid().equals("0")) {
				iv_applyListener.setVisibility(View.GONE);
			}else{
				iv_applyListener.setVisibility(View.VISIBLE);
			}
		}else{
			iv_applyListener.setVisibility(View.GONE);
		}

	}

	private void initAdapter() {
		// Default labels and values are installed only when nothing has set them yet; the two
		// arrays are parallel, so label i and value i describe the same topic.
		if(null==AppApplication.new_listnerTopicRequest){
			AppApplication.new_listnerTopicRequest =
					new String[]{"情感","婚姻","知命","家庭","职场","高考","同性","创业","海外","两性","青葱","其他"};
			AppApplication.new_listnerTopicRequest_value = new String[]{"1", "2", "8", "4", "3","10","9","11","12","13","14","100" };
		}
		// Builds exactly nine cells: index 0 shows 倾诉 in place of the first stored label, 1 to 7
		// take stored labels 1 to 7, and 8 is More; setViewHanlder and the grid click handler
		// depend on these positions.
		for(int i=0;i<9;i++){
			if(i == 8){
				adapter.addItem("更多");
			}else if(i == 0){
				adapter.addItem("倾诉");
			}else {
				adapter.addItem(AppApplication.new_listnerTopicRequest[i]);
			}
		}
	}
	/**
	 * 最近收听栏..
	 */
	private void mediaBottomAction() {
		Log.e("info",""+SharePref.getInstance().getString("media_id"));
		// AppApplication.entity holds the most recently played item; while it is non-null, the bar
		// is rebuilt on every onResume.
		if(AppApplication.entity != null){
			mediaBottom.setVisibility(View.VISIBLE);
			mediaBottom.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击跳转到最近视听
					Intent intentstation = new Intent(getActivity(), PlayRecordListActivity.class);
					intentstation.putExtra("id",AppApplication.entity.getId());
					intentstation.putExtra("isCategory","1");
					SharePref.getInstance().saveString("media_id", AppApplication.entity.getId());
					startActivity(intentstation);
				}
			});
			Picasso.with(getActivity()).load(AppApplication.entity.getUserIcon().getSmall()).into(ivUserPic);
			ivUserPic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击跳转到用户专区
					Intent intentZone = new Intent(getActivity(), NewZoneActivitySxy.class);
					intentZone.putExtra("uid",AppApplication.entity.getUid());
					startActivity(intentZone);
				}
			});

			mediaTitle.setText(AppApplication.entity.getTopic());
			userName.setText(AppApplication.entity.getUsername());
		// Closing broadcasts close and hides the bar for this visit only; the next onResume shows
		// it again while entity is still set.
		btnCloseMedia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击关闭要广播 通知电台停止播放
				getActivity().sendBroadcast(new Intent("close"));
				mediaBottom.setVisibility(View.GONE);
			}
		});
		}else{
			//表示没有点击历史 该模块消失...
			mediaBottom.setVisibility(View.GONE);
		}

	}


	private ImageView shouye_help;

	/**
	 * Wires each of the seven bottom buttons. A tap disables all seven and plays a 200 ms scale
	 * from 0.9 back to 1 on the tapped button. Only when that ends does it re-enable them and act,
	 * so a second tap cannot start another action mid-animation.
	 */
	void setOnclick(View view) {
		for (int i = 0; i < dibu.length; i++) {
			img_btn[i] = (ImageView) view.findViewById(dibu[i]);
			// Copied into a final local so the listeners capture this button's index rather than
			// the loop variable.
			final int finalI = i;
			img_btn[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < img_btn.length; i++) {
						img_btn[i].setEnabled(false);
					}
					ObjectAnimator anim = ObjectAnimator.ofFloat(img_btn[finalI], "zhy", 0.9f, 1f).setDuration(200);
					anim.start();
					// The update listener applies each animated value to scale X and Y itself,
					// which is what produces the visible bounce.
					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float cVal = (Float) animation.getAnimatedValue();
							img_btn[finalI].setScaleX(cVal);
							img_btn[finalI].setScaleY(cVal);
						}
					});
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							for (int i = 0; i < img_btn.length; i++) {
								img_btn[i].setEnabled(true);
							}
							// Picks the action by the entrance's type at this index, not by button
							// position, so refreshDiBu can change what each button does; an
							// unmatched type does nothing.
							switch (entrences.get(finalI).getType()){
								case "1":
									startActivity(new Intent(getActivity(), NeedPlazaActivity.class));
									MobclickAgent.onEvent(getActivity(), "index_f_1");
									break;
								case "2":
									activity.check(R.id.rb_zhibo);
									MobclickAgent.onEvent(getActivity(), "index_f_2");
									break;
								case "3":
									// For type 3, the song yu fragment's state is set before the
									// tab switch, and its content is reloaded after it.
									songYuFragment =	activity.getmSongYuFragment();
									songYuFragment.setSTATE(1);
									activity.check(R.id.rb_msg);
									songYuFragment.initContent();
									MobclickAgent.onEvent(getActivity(), "index_f_3");
									break;
								case "4":
									Intent intent = new Intent(getActivity(),XinQingActivity.class);
									intent.putExtra("type","0");
									startActivity(intent);
									MobclickAgent.onEvent(getActivity(), "index_f_4");
									break;
								case "5":
									Intent intentLong = new Intent(getActivity(),LongStoryListActivity.class);
									startActivity(intentLong);
									MobclickAgent.onEvent(getActivity(), "index_f_5");
									break;
								case "6":
									startActivity(new Intent(getActivity(), Pgae_Station_Activity.class));
									MobclickAgent.onEvent(getActivity(), "index_f_6");
									break;
								case "7":
									startActivity(new Intent(getActivity(), HuodongActivity.class));
									MobclickAgent.onEvent(getActivity(), "index_f_7");
									break;
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
				}

			});
		}
	}




	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity, or this cast fails; tab switches and fragment lookups
		// elsewhere go through this reference.
		this.activity = (MainActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner rotation runs only while the fragment is resumed, turning every 5000 ms, and is
		// stopped in onPause.
		convenientBanner.startTurning(5000);
		mediaBottomAction();

	}

	@Override
	public void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_search:
		case R.id.btn_search:
			// A user counts as a non-member when the presenter's entity is not marked bound with
			// "1" and the account has no mobile. Non-members on a sub-account get a toast; other
			// non-members are sent to apply for membership.
			if (!"1".equals(mNewHomePagePresenter.getNewHomePageEntity().getIsBound())
					&&  TextUtils.isEmpty(Account.getInstance().getMobile())) { //非会员
				if (AppApplication.isSubUser) {
					activity.showTopToast("请切换至主账号申请会员！",false);
				}else{
					Intent intent = new Intent(getActivity(), ApplyConsultantActivity.class);
					intent.putExtra("huiyuan", "1");
					startActivity(intent);
				}
			}else{
				startActivity(new Intent(getActivity(),SearchPersonActivity.class));
				MobclickAgent.onEvent(getActivity(), "index_search");
			}

			break;
		case R.id.page_gift_are:
			mNewHomePagePresenter.clickDongtai();
			MobclickAgent.onEvent(getActivity(), "index_dongtai");
			break;
		case R.id.homepage_kefu:
			gotoChat("80000");
			break;
		// Voice search uses the same membership gate, then waits for a reply under
		// VOICE_SEARCH_PERSON.
		case R.id.iv_voice_search_person:
			if (!"1".equals(mNewHomePagePresenter.getNewHomePageEntity().getIsBound())
					&&  TextUtils.isEmpty(Account.getInstance().getMobile())) { //非会员
				if (AppApplication.isSubUser) {
					activity.showTopToast("请切换至主账号申请会员！",false);
				}else{
					Intent intent = new Intent(getActivity(), ApplyConsultantActivity.class);
					intent.putExtra("huiyuan", "1");
					startActivity(intent);
				}
			}else {
				Intent search_intent = new Intent(getActivity(), SearchPersonVoiceActivity.class);
				startActivityForResult(search_intent, VOICE_SEARCH_PERSON);
				MobclickAgent.onEvent(getActivity(), "index_search_voice");
			}
			break;
		case R.id.iv_applyListener:
			Intent intent = new Intent(getActivity(), ApplyConsultantActivity.class);
			intent.putExtra("huiyuan", "1");
			getActivity().startActivity(intent);
			break;

		}
	}
	private final int VOICE_SEARCH_PERSON = 222;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity ctx = getActivity();

		// Successful replies are split by request code; the topic picker reports through its own
		// result code instead, which the else branch checks.
		if (resultCode == ctx.RESULT_OK) {
			if (requestCode == VOICE_SEARCH_PERSON) {
				// The recognised text is passed to the loading screen, with an empty title.
				String response = data.getStringExtra("response");
				Intent intent = new Intent(getActivity(), SearchPersonLoadingActivity.class);
				intent.putExtra("response", response);
				intent.putExtra("title", "");
				startActivity(intent);
			} else if (requestCode == 100) {
				// The listener fragment is fetched from the host if this fragment has not stored
				// it yet, and the update is skipped if the host has none.
				if (newListenerFragment == null) {
					newListenerFragment = activity.getNewListenerFragment();
				}
				if (newListenerFragment != null) {
					newListenerFragment.updateRadioButton();
				}
			}
		} else if (resultCode == ChangeTopicActivity.RESULT_CODE_TOPIC) {
			SharePref.getInstance().saveString("who","qinsu");//跳转到倾诉

			if(data!=null&&data.getStringExtra("topic") != null) {
				AppApplication.listenerType = Integer.parseInt(data.getStringExtra("topic"));
				activity.check(R.id.rb_listener);
				newListenerFragment = activity.getNewListenerFragment();
				newListenerFragment.checkByType();
				newListenerFragment.displayBackBtn();
			}
		}
	}

	@Override
	public void refreshDongTaiUserName(String name) {
		home_dongtai_username.setText(name);
	}

	@Override
	public void refreshDongTaiType(String type,String type1,String type2) {
		home_dongtai_fuWu.setText(type);
		home_dongtai_fuWu1.setText(type1);
		home_dongtai_fuWu2.setText(type2);
	}

	@Override
	public void refreshDongTaiPrice(String price) {
		home_dongtai_price.setText(price);
	}

	@Override
	public void refreshDongTaiListener(String name) {
		home_dongtai_listenername.setText(name);
	}

	@Override
	public void refreshCustomTypePic(String type) {
		// Moves page_gift_right_up upward by 1.5 times its own height over 200 ms; the type
		// argument is not used.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.5f);
		translateAnimation.setDuration(200);
		page_gift_right_up.setAnimation(translateAnimation);
	}

	/**
	 * 加载焦点图
	 * @param data
	 */
	public void refreshBanner(List data) {
		// Each page gets a FocusImageHolder whose image comes from the presenter's focus URL list
		// at the same position, so data and that list must share order and length.
		convenientBanner.setPages(new CBViewHolderCreator<FocusImageHolder>() {
			@Override
			public FocusImageHolder createHolder() {
				return new FocusImageHolder();
			}
		}, data)
				.setPageIndicator(new int[]{R.drawable.dot_normal2, R.drawable.dot_focuse})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageTransformer(ConvenientBanner.Transformer.TabletTransformer);
	}

	/**
	 * 跳转到节目..
	 * @param id
	 */
	public void gotoStation(String id){
		MobclickAgent.onEvent(getActivity(), "shouye_diantai");
		Intent intentstation = new Intent(getActivity(), PlayRecordListActivity.class);
		intentstation.putExtra("id",id);
		getActivity().startActivity(intentstation);
		MobclickAgent.onEvent(getActivity(), "index_focus_1");
	}

	/**
	 * 跳转到文章..
	 * @param title
	 * @param id
	 * @param commentNum
	 * @param viewNum
	 */
	public void gotoAriticle(String title,String id,String commentNum,String viewNum){
		Intent intent = new Intent();
		intent.putExtra("title",title);
		intent.putExtra("topic_Id",id);
		intent.putExtra("commentNum",commentNum);
		intent.putExtra("viewNum",viewNum);
		intent.setClass(getActivity(), LongStoryActivity.class);
		getActivity().startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "index_focus_1");
	}

	/**
	 * 跳转到聊天
	 * @param uid
	 */
	public void gotoChat(String uid){
		// A null uid is ignored instead of opening a chat with no peer.
		if (uid==null){
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), ChatActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", "1");
		getActivity().startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "index_focus_1");
	}

	/**
	 * 跳转of web网站
	 * @param url
	 */
	public void gotoWebSite(String url){
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebSiteActivity.class);
		intent.putExtra("url", url);
		getActivity().startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "index_focus_1");
	}

	/**
	 * 跳转到申请
	 */
	public void gotoApplyListener(){
		getActivity().startActivity(new Intent(getActivity(), ApplyListenerWebActivity.class));
	}

	/**
	 * 跳转到直播.
	 * @param entity
	 */
	public void gotoZhibo(ZhiboEntity entity){
		// ActivityPaid builds its own start intent from the entity id, so entity must be non-null.
		startActivity(ActivityPaid.getStartIntent(getActivity(), entity.getId()));
	}

	/**
	 * 跳转到登陆.
	 */
	public void gotoLogin(){
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}
	@Override
	public void refreshDiBu(List entrences) {
		// Replacing the seeded list changes what each button does; the new list must hold at least
		// seven items, one per button.
		this.entrences = entrences;
		for(int i=0;i<img_btn.length;i++){
			// Invalidating first makes Picasso fetch the image again even when the URL is
			// unchanged, so updated artwork replaces the cached copy.
			Picasso.with(getActivity()).invalidate(this.entrences.get(i).getPicUrl());//刷新缓存
			Picasso.with(getActivity()).load(this.entrences.get(i).getPicUrl()).into(img_btn[i]);
		}
	}

	@Override
	public void refresgHuodong(NewHomePageEntity.Huodong huodong) {
		showGuanggao(huodong);
		//刷新申请会员图标位置
		updateHuiyuan();
	}

	@Override
	public void refresgQuestion(String question) {
		et_search.setHint(question);
	}

	@Override
	public void showHelp(final NewHomePageEntity.Icon icon) {
		// The help icon appears only when the icon has an address and isOpen is exactly "1";
		// otherwise it keeps its current visibility.
		if (icon == null || TextUtils.isEmpty(icon.getAddress())
				|| TextUtils.isEmpty(icon.getIsOpen())||!icon.getIsOpen().equals("1"))
			return ;

		shouye_help.setVisibility(View.VISIBLE);
		shouye_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HuodongWebActivity.class);
				intent.putExtra("title", "会员说明");
				intent.putExtra("url", icon.getAddress());
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "index_caidan");
			}
		});

	}

	class TopicCategroyViewHolder extends BaseViewHolder{
		TextView tvTopic;//话题名称
		ImageView ivTopic;//图片
		ImageView ivDivide;
		public TopicCategroyViewHolder(View view) {
			super(view);
			tvTopic = (TextView) view.findViewById(R.id.tv_topic);
			ivTopic =  (ImageView) view.findViewById(R.id.iv_topic);
			ivDivide = (ImageView) view.findViewById(R.id.topic_divide);
		}
	}
	/**
	 * Grid adapter over topic labels; what each cell shows depends on its position, as laid out by
	 * initAdapter.
	 */
	class TopicCategroyAdapter extends ABaseAdapter<String,TopicCategroyViewHolder>{


		public TopicCategroyAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayoutViewId(int viewType) {
			return R.layout.item_shouye;
		}

		@Override
		protected TopicCategroyViewHolder getVieHolder(View view, int viewType) {
			return new TopicCategroyViewHolder(view);
		}

		@Override
		protected void setViewHanlder(TopicCategroyViewHolder viewHolder, String category, int position) {
			viewHolder.tvTopic.setText(category);
			// Only the first cell, 倾诉, is drawn in bold.
			if(position == 0){
				viewHolder.tvTopic.getPaint().setFakeBoldText(true);
			}
			// The More cell uses the icon stored under key "1000"; every other cell uses the icon
			// for its topic value at the same index.
			if(position == 8){
				viewHolder.ivTopic.setImageResource(map.get("1000"));
			}else{
				viewHolder.ivTopic.setImageResource(map.get(AppApplication.new_listnerTopicRequest_value[position]));
			}
			if(position == 2 || position == 5 || position == 8){
				viewHolder.ivDivide.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering, for example when the receiver was never registered, is
		// ignored so teardown can continue.
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}catch (Exception e){

		}
	}

	/**
	 * Banner page holder that creates one ImageView per page, stretched to fill the page.
	 */
	public class FocusImageHolder implements CBPageAdapter.Holder<String> {
		private ImageView im_TopFocusPic;

		@Override
		public View createView(Context context) {
			im_TopFocusPic = new ImageView(context);
			im_TopFocusPic.setScaleType(ImageView.ScaleType.FIT_XY);
			return im_TopFocusPic;
		}

		@Override
		public void UpdateUI(Context context, final int position, String data) {
			// The data argument is not used: the URL comes from the presenter's entity by
			// position, and a tap hands that same position to the presenter's gotoFocus to choose
			// the target.
			ImageLoader.getInstance().displayImage(mNewHomePagePresenter.getNewHomePageEntity().getFocusEntity().getUrlList().get(position) , im_TopFocusPic);
			//点击跳转到焦点图对应内容
			im_TopFocusPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mNewHomePagePresenter.gotoFocus(position);
				}
			});
		}
	}
}
