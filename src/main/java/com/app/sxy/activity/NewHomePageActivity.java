/*
 * Shows two topic-filtered fragments, newest and hot, in a swipeable pager with a radio-button
 * header and a sliding cursor under it. The topic code comes from the "subType" extra, defaulting
 * to "1", and is passed to both fragments as the "type" argument. Picking another topic in
 * HomePageTopicActivity returns a label and a code; these update the header and are pushed into
 * both fragments, which then refresh. The radio-group and pager listeners keep the checked tab and
 * the visible page in step, and resume and pause are reported to the analytics agent.
 */
package com.app.sxy.activity;

import android.content.Intent;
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

public class NewHomePageActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAGE_1 = 0;
	private static final int PAGE_2 = 1;
	private static final int PAGE_3 = 2;
	@SuppressWarnings("unused")
	private static final int PAGE_COUNT = 3;

	private RadioButton rb1,rb2,rb3;
	/**
	 * Measured cursor width, used by onPageScrolled to centre the cursor within its slot.
	 */
	private int mCursorImWidth;		// cursorIm图片宽度
	private ImageView cursorIm;
	private ControlScrollViewPager viewPager;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	public HotFragment hotFm;
	/**
	 * Both fragments are kept in fields so onActivityResult can push a new topic code into them.
	 */
	public NewPageFragment newFm;

	private TextView topicTextView;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_page);

		Bundle extras = getIntent().getExtras();
		// The code picks the header label in initBaseView and is handed to the fragments, so it
		// must be set before initFragments runs.
		type = extras.getString("subType");
		if(type == null)
		 type = "1";
		initFragments();
		initBaseView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	private void initBaseView() {
		findViewById(R.id.backBtn).setOnClickListener(this);
		topicTextView = (TextView)findViewById(R.id.textView1);
		topicTextView.setOnClickListener(this);
		ImageView topBtn = (ImageView)findViewById(R.id.topBtn);
		topBtn.setOnClickListener(this);
		// Codes "0" to "5" and "100" each map to one label; any other code leaves the layout's
		// default header text.
		if (type.equals("1"))  topicTextView.setText("情感");
		if (type.equals("2"))  topicTextView.setText("婚姻");
		if (type.equals("4"))  topicTextView.setText("家庭");
		if (type.equals("3"))  topicTextView.setText("职场");
		if (type.equals("5"))  topicTextView.setText("亲子");
		if (type.equals("0"))  topicTextView.setText("全部");
		if (type.equals("100"))  topicTextView.setText("其他");
	}
	private void initFragments() {
		// The size guard makes the fragments and pager get built only once. The list order puts
		// the newest fragment at page 0 and the hot fragment at page 1.
		if (mFragments.size() == 0) {
			Bundle bd = new Bundle();
			bd.putString("type",type);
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
		// The returned width is kept for the cursor-position arithmetic in onPageScrolled.
		mCursorImWidth = UIUtils.setCursorIm(this, cursorIm, 3);

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		// Besides checking its tab, rb3 has a click listener that opens the station activity
		// through onClick.
		rb3.setOnClickListener(this);

		rg.setOnCheckedChangeListener(new CheckListener());

		viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
		MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), mFragments);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new PostPageChangeListener());
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.topBtn:
			Intent intent = new Intent(this, HomePageTopicActivity.class);
			MyLog.v("---" + topicTextView.getText().toString());
			intent.putExtra("topic", topicTextView.getText().toString());
			// Request code 101 is the only one onActivityResult acts on.
			this.startActivityForResult(intent,101);
			break;
		case R.id.textView1:
			Intent s = new Intent(this, HomePageTopicActivity.class);
			MyLog.v("---" + topicTextView.getText().toString());
			s.putExtra("topic", topicTextView.getText().toString());
			this.startActivityForResult(s,101);
			break;
		case R.id.rb3:
			Intent intentstationmore = new Intent(this, Pgae_Station_Activity.class);
			startActivity(intentstationmore);
			break;
		default:
			break;
		}
	}
	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only an OK result for request 101 is handled. Its data is expected to carry the new
    	// "topic" label and "type" code.
    	if (resultCode != RESULT_OK || requestCode != 101) {
			return;
		}
    	topicTextView.setText(data.getStringExtra("topic"));
    	type = data.getStringExtra("type");
    	// Both fragments get the new code before either is refreshed, so each reloads with the
    	// chosen topic.
    	newFm.setType(type);
    	hotFm.setType(type);
    	newFm.refreshAdapter();
    	hotFm.refreshAdapter();
    }
	
	// RadioButton checked事件的监听器
	private class CheckListener implements RadioGroup.OnCheckedChangeListener {
		/**
		 * Maps the checked tab to its page index.
		 */
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			switch (arg1) {
			case R.id.rb1:
				viewPager.setCurrentItem(PAGE_1);
				break;
			case R.id.rb2:
				viewPager.setCurrentItem(PAGE_2);
				break;
			case R.id.rb3:
				viewPager.setCurrentItem(PAGE_3);
				break;
			
			default:
				break;
			}
		}
	}

	private class PostPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Dragging one full page moves the cursor by a third of that distance. For example,
			// with a 1080px screen, each slot is 360px wide, and a 120px cursor gets an inset of
			// (360 - 120) / 2 = 120. At rest on page 1 its left margin is 0 + 360 + 120 = 480,
			// centred under the second slot.
			int leftMargin = positionOffsetPixels / 3; // 可以动态调整滑动条的位置
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorIm
					.getLayoutParams();
			int screenWidth = UIUtils.getScreenWidth(mActivity);
			int width = screenWidth / 3;
			int leftmargin = (width - mCursorImWidth) / 2;
			params.leftMargin = leftMargin + width * position + leftmargin;
			cursorIm.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int position) {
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
			default:
				break;
			}
		}
	}
}
