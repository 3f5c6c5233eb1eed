/*
 * Hosts NewPageFragment and HotFragment in a two-page ViewPager whose pages are mirrored by a
 * radio group and a sliding cursor image. Both fragments get the current type as an argument, and
 * refreshList pushes the type into them and reloads them; it runs on creation, 300 ms after each
 * checked tab change, and after a new type comes back from the topic screen. The header title
 * reflects the type, and tapping it or the top button opens HomePageTopicActivity for a result.
 * The publish button opens AddTopicActivity, with a tooltip pointing at it while its preference
 * key is empty.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.adapter.MessagePagerAdapter;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.HotFragment;
import com.app.sxy.fragment.NewPageFragment;
import com.app.sxy.fragment.view.ITopicView;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.ControlScrollViewPager;

import java.util.ArrayList;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class XinQingActivity extends BaseActivity implements View.OnClickListener,
		ITopicView {

	/**
	 * The cursor math in onPageScrolled divides by this count, so it assumes equal-width tabs
	 * spanning the screen.
	 */
	private static final int PAGE_COUNT = 2;
	private static final int PAGE_1 = 0, PAGE_2 = 1;

	private static final int REQUEST_CODE_HOMEPAGE_TOPIC = 101;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * viewPager的toolbar上面的图片
	 */
	private ImageView cursorIm;
	/**
	 * cursorIm 图片的宽度
	 */
	private int mCursorImWidth;
	private RadioGroup rg;
	private RadioButton rb1, rb2;
	private ControlScrollViewPager viewPager;
	private NewPageFragment newFm;
	private HotFragment hotFm;
	private ImageView backBtn, imge_fabu;
	private TextView topicTextView;
	private String type;
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_page);
		type = getIntent().getStringExtra("type");
		state = getIntent().getStringExtra("state");
		initView();
	}

	/**
	 * initFragments must run first because it creates the fragments refreshList uses, and
	 * initBaseView must precede initTitel, which writes into topicTextView.
	 */
	private void initView() {
		initFragments();
		initBaseView();
		initTitel();
		refreshList();
	}

	/**
	 * Maps the codes "0" to "4" and "100" to fixed titles; any other value, including null, leaves
	 * the layout's text unchanged.
	 */
	private void initTitel() {
		if ("0".equals(type)) {
			topicTextView.setText("全部");
		} else if ("1".equals(type)) {
			topicTextView.setText("情感");
		} else if ("2".equals(type)) {
			topicTextView.setText("婚姻");
		} else if ("3".equals(type)) {
			topicTextView.setText("职场");
		} else if ("4".equals(type)) {
			topicTextView.setText("家庭");
		} else if ("100".equals(type)) {
			topicTextView.setText("其他");
		}
	}

	TourGuide mTourGuideHandler;

	private void initBaseView() {
		backBtn = (ImageView) findViewById(R.id.backBtn);
		imge_fabu = (ImageView) findViewById(R.id.imge_fabu);
		topicTextView = (TextView) findViewById(R.id.textView1);
		ImageView topBtn = (ImageView) findViewById(R.id.topBtn);

		// 首次进入时提示发布按钮的位置
		if (TextUtils
				.isEmpty(SharePref.getInstance().getString("fabuGuide"))) {
			mTourGuideHandler = TourGuide
					.init(this)
					.with(TourGuide.Technique.Click)
					.setPointer(new Pointer())
					.setToolTip(
							new ToolTip()
									.setTitle(null)
									.setBackgroundColor(
											getResources().getColor(R.color.orange))
									.setDescription("心情发布搬到这里啦!")
									.setGravity(Gravity.BOTTOM | Gravity.LEFT))
					.setOverlay(
							new Overlay()
									.setBackgroundColor(Color.TRANSPARENT)
									.setOnClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													mTourGuideHandler.cleanUp();
												}
											})).playOn(imge_fabu);
			// The key is written right after the guide is shown, so the guide appears only while
			// the key is empty; otherwise mTourGuideHandler stays null.
			SharePref.getInstance().saveString("fabuGuide", "MINEGUIDE");
		}

		backBtn.setOnClickListener(this);
		imge_fabu.setOnClickListener(this);
		topicTextView.setOnClickListener(this);
		topBtn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initFragments() {
		if (mFragments.size() == 0) {
			Bundle bd = new Bundle();
			bd.putString("type", type);
			hotFm = new HotFragment();
			newFm = new NewPageFragment();
			hotFm.setArguments(bd);
			newFm.setArguments(bd);
			mFragments.add(newFm);
			mFragments.add(hotFm);
			initRadioGroupAndViewPager();
		}
	}

	private void initRadioGroupAndViewPager() {
		cursorIm = (ImageView) findViewById(R.id.cursor_im);
		mCursorImWidth = UIUtils.setCursorIm(this, cursorIm, PAGE_COUNT);

		rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);

		rg.setOnCheckedChangeListener(new CheckListener());
		viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
		MessagePagerAdapter adapter = new MessagePagerAdapter(
				getSupportFragmentManager(), mFragments);
		viewPager.setAdapter(adapter);
		// ViewPager raises limits below 1 to 1, so with two pages both fragments stay alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new PostPageChangeListener());
		// The listener is attached above before this check, so the initial selection also moves
		// the pager and schedules a refresh; state "new" opens the first page, anything else,
		// including null, the second.
		if (state != null && state.equals("new")) {
			rg.check(R.id.rb1);
		} else {
			rg.check(R.id.rb2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.textView1:
		case R.id.topBtn:
			Intent intent = new Intent(this, HomePageTopicActivity.class);
			intent.putExtra("topic", topicTextView.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_HOMEPAGE_TOPIC);
			break;
		case R.id.imge_fabu:
			Intent intentFaBu = new Intent(this, AddTopicActivity.class);
			intentFaBu.putExtra("type", type);
			startActivity(intentFaBu);
			break;
		}
	}

	private class CheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb1:
				viewPager.setCurrentItem(PAGE_1);
				break;
			case R.id.rb2:
				viewPager.setCurrentItem(PAGE_2);
				break;
			}
			// Each checked change reloads both lists 300 ms later; a swipe reaches here too,
			// because onPageSelected checks the matching radio button.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshList();
				}
			}, 300);

		}
	}

	private class PostPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case PAGE_1:
				rb1.setChecked(true);
				break;
			case PAGE_2:
				rb2.setChecked(true);
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Example with a 1080 px screen and a 100 px cursor: sw is 540 and max is 220, so at
			// page 0 the margin is 220, and as the offset nears 1080 px it nears 0 + 540 + 220 =
			// 760, which equals page 1's resting margin of 540 + 0 + 220.
			int leftMargin = positionOffsetPixels / 2;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorIm
					.getLayoutParams();
			int sw = UIUtils.getScreenWidth(XinQingActivity.this) / PAGE_COUNT;
			// Half the free space in one tab slot, which centres the cursor within its slot.
			int max = (sw - mCursorImWidth) / PAGE_COUNT;
			params.leftMargin = sw * position + leftMargin + max;
			cursorIm.setLayoutParams(params);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	public void refreshTopicTitle(String title) {
		topicTextView.setText(title);
	}

	@Override
	public void hideBackBtn() {
		backBtn.setVisibility(View.GONE);
	}

	@Override
	public void displayBackBtn() {
		backBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void gotoAddTopic(String type) {
		// The guide exists only when it was shown on this visit, so cleanup happens only then.
		if (mTourGuideHandler != null) {
			mTourGuideHandler.cleanUp();
		}
		Intent intentFaBu = new Intent(this, AddTopicActivity.class);
		intentFaBu.putExtra("type", type);
		startActivity(intentFaBu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result is expected to carry an intent with the topic and type extras; an empty or
		// missing type falls back to "0".
		if (requestCode == REQUEST_CODE_HOMEPAGE_TOPIC
				&& resultCode == RESULT_OK) {
			refreshTopicTitle(data.getStringExtra("topic"));
			String temp = data.getStringExtra("type");
			if (TextUtils.isEmpty(temp)) {
				type = "0";
			} else {
				type = temp;
			}
			refreshList();

		}
	}

	/**
	 * Both fragments get the type before reloading; only NewPageFragment also has loading more
	 * switched back on.
	 */
	public void refreshList() {
		newFm.setType(type);
		hotFm.setType(type);
		newFm.refreshAdapter();
		newFm.setGetMore(true);
		hotFm.refreshAdapter();
	}
}
