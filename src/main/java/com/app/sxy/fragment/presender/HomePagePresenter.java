/*
 * Presenter for the home page. The constructor creates and initialises a HomePageModel and asks it
 * for home page data, and each result handed to the callback is pushed into the IHomePageView
 * section by section in refreshViewByData. Click handlers later read the model's cached entity
 * rather than the entity passed to refreshViewByData. Topic selection is forwarded to a
 * MainPresenter, which must be supplied through setmMainPresenter before updateTopicById is
 * called. Account state from the Account singleton decides the member-application flow and whether
 * the join button shows.
 */
package com.app.sxy.fragment.presender;

import android.content.Context;
import android.text.TextUtils;

import com.app.sxy.R;
import com.app.sxy.activity.presender.MainPresenter;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.CommentEntity;
import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.StationEntity;
import com.app.sxy.fragment.model.HomePageModel;
import com.app.sxy.fragment.view.IHomePageView;

public class HomePagePresenter {

	/**
	 * Left null by the constructor and set only through setmMainPresenter, yet updateTopicById
	 * dereferences it.
	 */
	private MainPresenter mMainPresenter;// MainPresenter的实例

	private IHomePageView mHomePageView;// View的引用
	private HomePageModel mHomePageModel;// Model的引用

	/**
	 * These codes are compared with entries of the focus entity's subType list in gotoFocus; they
	 * are strings, so matching uses equals.
	 */
	private static final String FOCUS_LONG_STORY = "1";// 焦点图类型，文章
	private static final String FOCUS_LISTENER = "5";// 焦点图类型，聊天
	private static final String FOCUS_RADIO = "3";// 焦点图类型，电台
	private static final String FOCUS_WEB_SIZE = "4";// 焦点图类型，网站

	public HomePagePresenter(Context context, IHomePageView fragment) {
		this.mHomePageView = fragment;
		this.mHomePageModel = new HomePageModel();
		this.mHomePageModel.init(context);
		// Registers refreshViewByData as the model's refresh callback. mHomePageView is assigned
		// before this line because the callback writes to the view.
		this.mHomePageModel.getHomePageInfo(new HomePageModel.OnRefreshView() {

			@Override
			public void onRefresh(NewHomePageEntity newHomePageEntity) {
				// 刷新页面
				refreshViewByData(newHomePageEntity);
			}
		});
	}

	/**
	 * Each section is refreshed independently. The banner, trend, station and active-user blocks
	 * are skipped when their data is null, while the article and topic data go to the view as they
	 * are, even when null.
	 */
	public void refreshViewByData(NewHomePageEntity newHomePageEntity) {
		// 刷新Banner
		if (newHomePageEntity.getFocusEntity() != null) {
			mHomePageView.refreshBanner(newHomePageEntity.getFocusEntity()
					.getUrlList());
		}
		// 刷新动态
		if (newHomePageEntity.getHomeTrendEntities() != null) {
			mHomePageView.refreshDongTaiBanner(newHomePageEntity
					.getHomeTrendEntities());
		}
		// 刷新文章
		mHomePageView.displayAriticle(newHomePageEntity.getArticleEntity());
		// 刷新话题
		mHomePageView.displayTopic(newHomePageEntity.getTopicEntities());
		// 刷新电台
		if (newHomePageEntity.getStation() != null) {
			// Only the first station is shown. A non-null but empty station list makes get(0)
			// throw IndexOutOfBoundsException.
			mHomePageView.displayStationBackPic(newHomePageEntity.getStation()
					.get(0).getBackPic());
			mHomePageView.displayStationUsername(newHomePageEntity.getStation()
					.get(0).getUsername());
			mHomePageView
					.displayStationSubUsername(newHomePageEntity.getStation()
							.get(0).getSubUsername());
			mHomePageView.displayStationSubUserPic(newHomePageEntity
					.getStation().get(0).getSubPic());
			mHomePageView.displayStationPlayNum(newHomePageEntity.getStation()
					.get(0).getPlayNum());
			mHomePageView.displayStationTitle(newHomePageEntity.getStation()
					.get(0).getTitle());
			mHomePageView.displayStationUserPic(newHomePageEntity.getStation()
					.get(0).getUserPic().getSmall());
		}
		// 刷新活跃
		if (newHomePageEntity.getUser() != null) {
			// The loop index is passed to the view, so the list position decides which avatar slot
			// is filled. Null entries leave their slot untouched: users [a, null, c] fill slots 0
			// and 2.
			for (int i = 0; i < newHomePageEntity.getUser().size(); i++) {
				if (newHomePageEntity.getUser().get(i) != null) {
					mHomePageView.displayHuoYuePic(i, newHomePageEntity
							.getUser().get(i).getPic().getSmall());
					mHomePageView.displayHuoYueUserName(i, newHomePageEntity
							.getUser().get(i).getName());
				}
			}
		}
	}

	/**
	 * 根据button的id对话题进行更新
	 * 
	 * @param id
	 */
	public void updateTopicById(int id) {
		// The topic tab R.id.rb2 is checked before the topic type is set. An id that matches no
		// case still switches the tab but leaves the topic type unchanged.
		mHomePageView.topicFragmentCheck(R.id.rb2);
		switch (id) {
		case R.id.page_qinggan_are:
			mMainPresenter.setTopicType("1"); // 情感
			break;
		case R.id.page_hunyin_are:
			mMainPresenter.setTopicType("2"); // 婚姻
			break;
		case R.id.page_zhichang_are:
			mMainPresenter.setTopicType("3"); // 职场
			break;
		case R.id.page_jiatin_are:
			mMainPresenter.setTopicType("4"); // 家庭
			break;
		case R.id.page_qita_are:
			mMainPresenter.setTopicType("100"); // 其他
			break;
		}
	}

	/**
	 * The five avatar ids map to positions 0 to 4 of the cached user list, so head3 opens the user
	 * at index 2. The list must hold at least that many entries, and any other id is ignored.
	 */
	public void gotoUserZone(int id) {
		switch (id) {
		case R.id.page_huoye_head1:
			mHomePageView.gotoUserZone(mHomePageModel.getCacheEntity()
					.getUser().get(0).getUid());
			break;

		case R.id.page_huoye_head2:
			mHomePageView.gotoUserZone(mHomePageModel.getCacheEntity()
					.getUser().get(1).getUid());
			break;

		case R.id.page_huoye_head3:
			mHomePageView.gotoUserZone(mHomePageModel.getCacheEntity()
					.getUser().get(2).getUid());
			break;

		case R.id.page_huoye_head4:
			mHomePageView.gotoUserZone(mHomePageModel.getCacheEntity()
					.getUser().get(3).getUid());
			break;

		case R.id.page_huoye_head5:
			mHomePageView.gotoUserZone(mHomePageModel.getCacheEntity()
					.getUser().get(4).getUid());
			break;
		}
	}

	/**
	 * The checks run in order. An empty account type shows the network toast, and types "1" and
	 * "2" show their own notices. Only after that is the sub-account compared: the application
	 * screen opens when subuid equals uid or is "0", and any other subuid gets the anonymous-user
	 * toast.
	 */
	public void gotoApplyListener() {
		if (TextUtils.isEmpty(Account.getInstance().getType())) {
			mHomePageView.showNormalToast("亲~网络出现异常了哦");
		} else if ("1".equals(Account.getInstance().getType())) {
			mHomePageView.showTopToast("亲，您已经是会员了~");
		} else if ("2".equals(Account.getInstance().getType())) {
			mHomePageView.showTopToast("正在审核中请耐心等候");
		} else if (Account.getInstance().getUid()
				.equals(Account.getInstance().getSubuid())
				|| "0".equals(Account.getInstance().getSubuid())) {
			mHomePageView.gotoApplyListener();
		} else {
			mHomePageView.showTopToast("匿名用户不能申请会员哦");
		}
	}

	/**
	 * 获取对应的音频ID
	 */
	public String getAudioId() {
		// Reads the first station from the model's cache, not from the last entity passed to
		// refreshViewByData.
		return mHomePageModel.getCacheEntity().getStation().get(0).getId();
	}

	/**
	 * 跳转到电台页面
	 */
	public void gotoStation() {
		// Any exception, such as one from a null or empty station list, is swallowed, so the click
		// does nothing when no station is cached.
		try {
			mHomePageView.gotoStation(mHomePageModel.getCacheEntity()
					.getStation().get(0).getId());
		} catch (Exception e) {
			// 暂不处理
		}
	}

	/**
	 * 跳转到对应的焦点图
	 * 
	 * @param position
	 */
	public void gotoFocus(int position) {
		// The four checks are separate ifs on the same subType. Because the codes differ, at most
		// one branch runs, and an unknown code opens nothing. Every parallel list is read at the
		// same position, so each list must reach that index.
		if (FOCUS_LONG_STORY.equals(mHomePageModel.getCacheEntity()
				.getFocusEntity().getSubType().get(position))) {
			mHomePageView.gotoAriticle(mHomePageModel.getCacheEntity()
					.getFocusEntity().getTitle().get(position),
					mHomePageModel.getCacheEntity().getFocusEntity()
							.getIdList().get(position), mHomePageModel
							.getCacheEntity().getFocusEntity().getCommentNum()
							.get(position), mHomePageModel.getCacheEntity()
							.getFocusEntity().getPraiseNum().get(position));
		}
		if (FOCUS_LISTENER.equals(mHomePageModel.getCacheEntity()
				.getFocusEntity().getSubType().get(position))) {
			mHomePageView.gotoChat(mHomePageModel.getCacheEntity()
					.getFocusEntity().getIdList().get(position));
		}
		if (FOCUS_RADIO.equals(mHomePageModel.getCacheEntity()
				.getFocusEntity().getSubType().get(position))) {
			mHomePageView.gotoStation(mHomePageModel.getCacheEntity()
					.getFocusEntity().getIdList().get(position));
		}
		if (FOCUS_WEB_SIZE.equals(mHomePageModel.getCacheEntity()
				.getFocusEntity().getSubType().get(position))) {
			mHomePageView.gotoWebSite(mHomePageModel.getCacheEntity()
					.getFocusEntity().getWebsite().get(position));
		}
	}

	/**
	 * 根据用户状态更改相关UI
	 */
	public void updateViewByUser() {
		// The join button shows only for account type "0" whose subuid is the uid itself or "0",
		// which is the same sub-account rule that gotoApplyListener uses. Every other account
		// hides it.
		if ("0".equals(Account.getInstance().getType())
				&& (Account.getInstance().getUid()
						.equals(Account.getInstance().getSubuid()) || "0"
						.equals(Account.getInstance().getSubuid()))) {
			mHomePageView.displayJoinBtn();
		} else {
			mHomePageView.hideJoinBtn();
		}
	}

	public void setmMainPresenter(MainPresenter mMainPresenter) {
		this.mMainPresenter = mMainPresenter;
	}

}
