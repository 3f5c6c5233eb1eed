/*
 * Shows one topic category as two fragment pages, newest and hot, in a pager linked to a
 * three-button radio group, with a cursor image that slides under the tabs. The "subType" extra
 * gives the category code, which is shown as a label and passed to both fragments as "type".
 * Tapping the title or the top button opens HomePageTopicActivity, and an OK result pushes the new
 * label and type into both fragments and refreshes them. The third radio button opens
 * Pgae_Station_Activity. Umeng analytics is told about each resume and pause.
 */
package com.app.sxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.MessagePagerAdapter;
import com.app.sxy.fragment.HotFragment;
import com.app.sxy.fragment.NewPageFragment;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.ControlScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicPageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The cursor math divides the screen into three equal tab widths, one per radio button.
	 */
	private static final int PAGE_COUNT = 3;
	private static final int PAGE_1 = 0;
	private static final int PAGE_2 = 1;
	private static final int PAGE_3 = 2;

	private ControlScrollViewPager viewPager;
	public NewPageFragment newFm;
	public HotFragment hotFm;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	private int windowWidth, windowHeight;
	private ImageView cursorIm;
	private int mCursorImWidth;
	private RadioButton rb1, rb2, rb3;
	private TextView topicTextView;

	private SharedPreferences sp;
	private String type;
	boolean clicked = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_page);

		// The caller must pass an extras bundle; a missing "subType" inside it falls back to
		// category "1".
		type = this.getIntent().getExtras().getString("subType");

		if (type == null) {
			type = "1";
		}
		this.initFragments();
		this.initBaseView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initBaseView() {
		this.findViewById(R.id.backBtn).setOnClickListener(this);
		topicTextView = (TextView) this.findViewById(R.id.textView1);
		topicTextView.setOnClickListener(this);
		ImageView topBtn = (ImageView) this.findViewById(R.id.topBtn);
		topBtn.setOnClickListener(this);
		// Maps each known code to its label; any other code leaves the layout's default text.
		if (type.equals("1"))
			topicTextView.setText(new String("情感"));
		if (type.equals("2"))
			topicTextView.setText(new String("婚姻"));
		if (type.equals("4"))
			topicTextView.setText(new String("家庭"));
		if (type.equals("3"))
			topicTextView.setText(new String("职场"));
		if (type.equals("5"))
			topicTextView.setText(new String("亲子"));
		if (type.equals("0"))
			topicTextView.setText(new String("全部"));
		if (type.equals("100"))
			topicTextView.setText(new String("其他"));

	}

	private void initFragments() {
		// The guard keeps the fragments from being created a second time.
		if (mFragments.size() == 0) {
			Bundle bd = new Bundle();
			bd.putString("type", type);
			hotFm = new HotFragment();
			newFm = new NewPageFragment();

			hotFm.setArguments(bd);
			newFm.setArguments(bd);
			// List order sets the page index: newFm is page 0 under rb1, and hotFm is page 1 under
			// rb2.
			mFragments.add(newFm);
			mFragments.add(hotFm);
			initRadioGroupAndViewPager();
		}
	}

	private void initRadioGroupAndViewPager() {
		cursorIm = (ImageView) findViewById(R.id.cursor_im);
		// 设置游标图片的宽度
		mCursorImWidth = UIUtils.setCursorIm(this, cursorIm, 3);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb3.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new CheckListener());
		viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);

		MessagePagerAdapter adapter = new MessagePagerAdapter(
				getSupportFragmentManager(), mFragments);
		viewPager.setAdapter(adapter);
		// ViewPager raises limits below 1 to 1, so the neighbouring page stays loaded.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new PostPageChangeListener());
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
			MyLog.v("---" + topicTextView.getText().toString());
			intent.putExtra("topic", topicTextView.getText().toString());
			// The current label goes along so the picker knows the active topic; its reply comes
			// back with request code 101.
			startActivityForResult(intent, 101);
			break;
		case R.id.rb3:
			Intent intentstationmore = new Intent(this,
					Pgae_Station_Activity.class);
			startActivity(intentstationmore);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result must carry data with "topic" and "type" extras.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				topicTextView.setText(data.getStringExtra("topic"));
				type = data.getStringExtra("type");
				MyLog.v("type----" + type);
				// Both fragments get the new type before refreshing, so each reloads for the new
				// category.
				newFm.setType(type);
				hotFm.setType(type);

				newFm.refreshAdapter();
				hotFm.refreshAdapter();

			}

		}
	}

	private class PostPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A full page swipe moves the cursor one third of the screen, the width of one tab.
			// For example, with a screen 1080 wide and a cursor 120 wide, sw is 360 and gap is
			// 120. Page 1 at rest gives a margin of 480, and halfway through the swipe (540 px) i
			// adds 180.
			int i = positionOffsetPixels / 3;
			FrameLayout.LayoutParams ll = (android.widget.FrameLayout.LayoutParams) cursorIm
					.getLayoutParams();
			int sw = UIUtils.getScreenWidth(mActivity) / PAGE_COUNT;
			int gap = (sw - mCursorImWidth) / 2;
			ll.leftMargin = sw * position + i + gap;
			cursorIm.setLayoutParams(ll);

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the radio group in step with swipes. Checking a button also fires
			// CheckListener, which asks the pager for the page it is already on.
			switch (position) {
			case PAGE_1:
				rb1.setChecked(true);
				break;
			case PAGE_2:
				rb2.setChecked(true);
				break;
			case PAGE_3:
				rb3.setChecked(true);
				break;

			}

		}

	}

	private class CheckListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Tapping a tab moves the pager to the matching index.
			switch (checkedId) {
			case R.id.rb1:
				viewPager.setCurrentItem(PAGE_1);
				break;
			case R.id.rb2:
				viewPager.setCurrentItem(PAGE_2);
				break;
			case R.id.rb3:
				viewPager.setCurrentItem(PAGE_3);
				break;

			}
		}
	}
}
