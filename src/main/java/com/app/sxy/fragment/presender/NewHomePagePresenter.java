/*
 * Presenter for the newer home page. It loads data through a HomePageModel, keeps the latest
 * entity in a field, and on each load pushes the banner, bottom entries, question, activity and
 * help icon to the INewHomePageView. Each load also restarts a Timer that posts a growing counter
 * to a Handler every five seconds. The Handler rotates one trend item into the view and remembers
 * its position in index for clickDongtai. Focus clicks read the model's cached entity, while trend
 * clicks read the stored field.
 */
package com.app.sxy.fragment.presender;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.FocusEntity;
import com.app.sxy.entity.HomeTrendEntity;
import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.ZhiboEntity;
import com.app.sxy.fragment.model.HomePageModel;
import com.app.sxy.fragment.view.INewHomePageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewHomePagePresenter {

	private INewHomePageView mNewHomePageView;// View的引用
	private HomePageModel mHomePageModel;// Model的引用
	/**
	 * Replaced on every model callback. The handler, the refresh methods and clickDongtai all read
	 * this field.
	 */
	private NewHomePageEntity newHomePageEntity;

	private static final String FOCUS_LONG_STORY = "1";// 焦点图类型，文章
	private static final String FOCUS_LISTENER = "5";// 焦点图类型，聊天
	private static final String FOCUS_RADIO = "3";// 焦点图类型，电台
	private static final String FOCUS_ZHIBO = "6";// 焦点图类型，直播
	private static final String FOCUS_WEB_SIZE = "4";// 焦点图类型，网站
	private Timer timer;// 轮播动态
	/**
	 * Never reset, so after start restarts the timer the rotation continues from the last value
	 * instead of from the first trend.
	 */
	private int tick; // handler标志参数
	private int index2;
	private int index;//获取动态参数
	private Map<String, Integer> map;
	private String[] s;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
	 * handleMessage runs there and not on the Timer's thread.
	 */
	Handler handler = new Handler() {
		// 根据msg中what的值轮换显示动态
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ticks can arrive before data exists or while the trend list is empty. Without this
			// return, the modulo below would divide by zero.
			if (newHomePageEntity == null
					|| newHomePageEntity.getHomeTrendEntities() == null
					|| newHomePageEntity.getHomeTrendEntities().isEmpty()) {
				return;
			}
			// msg.what is the running counter tick, and the modulo wraps it over the trend list. With
			// 3 trends, what=7 gives index 1. index is kept for clickDongtai.
			index = msg.what
					% newHomePageEntity.getHomeTrendEntities().size();
			mNewHomePageView.refreshDongTaiUserName(newHomePageEntity
					.getHomeTrendEntities().get(index).getUsername()
					+ newHomePageEntity.getHomeTrendEntities().get(index)
							.getTitle());
			// The custom type picture is reset to null on every rotation.
			mNewHomePageView.refreshCustomTypePic(null);
		}
	};

	public NewHomePagePresenter(Context context, INewHomePageView fragment) {
		this.mNewHomePageView = fragment;
		this.mHomePageModel = new HomePageModel();
		this.mHomePageModel.init(context);
		// Starts as the model's empty entity, so the view can read it before the first load.
		this.newHomePageEntity = mHomePageModel.getCacheEntity();
		this.mHomePageModel
				.getNewHomePageInfo(new HomePageModel.OnRefreshView() {

					@Override
					public void onRefresh(NewHomePageEntity newHomePageEntity) {
						// 刷新页面
						NewHomePagePresenter.this.newHomePageEntity = newHomePageEntity;
						// The field is replaced before refreshViewByData because every refresh
						// method reads the field, not a parameter.
						refreshViewByData();
					}
				});
	}

	public NewHomePageEntity getNewHomePageEntity() {
		return newHomePageEntity;
	}

	private void start() {
		// Cancelling the previous timer stops repeated loads from stacking several timers that
		// each post ticks.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Fires at once and then every 5000 ms on the Timer's thread. tick is sent first and then
		// incremented, so the counter starts at 0.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(tick);
				tick++;
			}
		}, 0, 5000);// 设定指定的时间time,此处为5000毫秒
	}

	/**
	 * Checks one SharePref key but returns another: the home_topic_pic value is returned only when
	 * home_topic_type is set, and null otherwise.
	 */
	private String getCustomType() {
		if (SharePref.getInstance().getString("home_topic_type") != null) {
			return SharePref.getInstance().getString("home_topic_pic");
		}
		return null;
	}

	public Map<String, Integer> getTopicImage() {
		// Builds a new map on each call and also keeps it in the map field. Keys are topic type
		// codes as strings, and values are drawable ids.
		map = new HashMap<String, Integer>();
		map.put("9", R.drawable.topic_tongxing);
		map.put("3", R.drawable.topic_zhichang);
		map.put("11", R.drawable.topic_chaungye);
		map.put("1", R.drawable.topic_qingsu);
		map.put("8", R.drawable.topic_zhiming);
		map.put("10", R.drawable.topic_gaokao);
		map.put("2", R.drawable.topic_hunyin);
		map.put("4", R.drawable.topic_jiating);
		map.put("1000", R.drawable.topic_gengduo);
		map.put("12", R.drawable.topic_haiwai);
		map.put("13", R.drawable.topic_liangxing);
		map.put("14", R.drawable.topic_qingcong);
		map.put("100", R.drawable.topic_qita);

		return map;
	}

	public void refreshViewByData() {

		// start runs first, so every data load restarts the five-second rotation before the
		// sections are drawn.
		start();
		// 刷新Banner
		refreshBanner();
		// 刷新底部
		refreshDubu();
		// 刷新问题
		refreshHint();
		// 刷新活动
		refreshHuodong();
		// 刷新帮助
		showHelp();
	}

	public void showHelp() {
		mNewHomePageView.showHelp(newHomePageEntity.getIcon());
	}

	public void refreshHuodong() {
		mNewHomePageView.refresgHuodong(newHomePageEntity.getHuodong());
	}

	public void refreshHint() {
		mNewHomePageView.refresgQuestion(newHomePageEntity.getQuestion());
	}

	public void refreshDubu() {
		// getEntrences must not be null here, because toString is called on it for the log before
		// the view is refreshed.
		MyLog.e("" + newHomePageEntity.getEntrences().toString());

		mNewHomePageView.refreshDiBu(newHomePageEntity.getEntrences());
	}

	/**
	 * 刷新banner
	 */
	public void refreshBanner() {
		// The banner is left as it was when either the focus entity or its URL list is missing.
		if (newHomePageEntity.getFocusEntity() != null
				&& newHomePageEntity.getFocusEntity().getUrlList() != null) {
			mNewHomePageView.refreshBanner(newHomePageEntity.getFocusEntity()
					.getUrlList());
		}
	}

	/**
	 * 跳转到对应的焦点图
	 * 
	 * @param position
	 */
	public void gotoFocus(int position) {
		// Reads the model's cached entity, not the stored field. The same position indexes each
		// parallel list, and the else-if chain opens at most one target.
		FocusEntity focus = mHomePageModel.getCacheEntity().getFocusEntity();
		String subType = focus.getSubType().get(position);
		if (FOCUS_LONG_STORY.equals(subType)) {
			mNewHomePageView.gotoAriticle(focus.getTitle().get(position), focus
					.getIdList().get(position), focus.getCommentNum().get(
					position), focus.getPraiseNum().get(position));
		} else if (FOCUS_LISTENER.equals(subType)) {
			mNewHomePageView.gotoChat(focus.getIdList().get(position));
		} else if (FOCUS_RADIO.equals(subType)) {
			mNewHomePageView.gotoStation(focus.getIdList().get(position));
		} else if (FOCUS_WEB_SIZE.equals(subType)) {
			mNewHomePageView.gotoWebSite(focus.getWebsite().get(position));
		} else if (FOCUS_ZHIBO.equals(subType)) {
			// For type 6 the subData entry at the same position is cast to ZhiboEntity, so that
			// entry must be one.
			mNewHomePageView.gotoZhibo((ZhiboEntity) focus.getSubData().get(position));
		}

	}
	
	//跳转到动态的用户聊天室
	public void clickDongtai() {
		// A null uid leads to login. Otherwise the chat opens only when index is inside the
		// current trend list: index 4 after a reload to 3 trends does nothing.
		if (Account.getInstance().getUid() == null) {
			mNewHomePageView.gotoLogin();
		} else if (newHomePageEntity != null && newHomePageEntity.getHomeTrendEntities() != null
				&& index < newHomePageEntity.getHomeTrendEntities().size()) {
			mNewHomePageView.gotoChat(newHomePageEntity.getHomeTrendEntities().get(index).getUid());
		}
	}
}
