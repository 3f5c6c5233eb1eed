/*
 * Registration step that offers a grid of tags chosen by the incoming "type" and, for one type,
 * "status", and lets the user toggle any number of them. The is_selects array is shared between
 * the click listener and HobbyAdapter, so a toggle shows after notifyDataSetChanged. On "next",
 * the checked tags are gathered in grid order and sent to LoginActivity with type, subtypes and
 * status; at least one tag is required.
 */
package com.app.sxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;

import java.util.ArrayList;

public class HobbySelectActivity extends BaseActivity implements View.OnClickListener{
	private GridView myGridview_hobby;
	private TextView tv_back;
	private View tv_next;
	private HobbyAdapter hobbyAdapter;
	private String[] hobby_tabs;
	private String type,status;
	/**
	 * subtypes is passed through untouched from the incoming intent to LoginActivity; tags is
	 * rebuilt from is_selects on each "next".
	 */
	private ArrayList<String> subtypes, tags = new ArrayList<String>();//选中的标签
	/**
	 * Parallel to hobby_tabs: index i tells whether tag i is checked. Every entry starts false.
	 */
	private Boolean[] is_selects;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_hobby);
		getArguments();
		myGridview_hobby = (GridView) findViewById(R.id.myGridview_hobby);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_next = findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		switch (type) {
		case "高管企业家":
			// Only the "高管企业家" type also looks at status, picking one of three arrays; other types
			// ignore status.
			if ("其他".equals(status)) {
				hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_gaoguan_other);
			}
			if ("新三板挂牌".equals(status)) {
				hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_gaoguan_sanban);
			}
			if ("已上市".equals(status)) {
				hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_gaoguan_shangshi);
			}
			break;
		case "天使投资人":
			hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_angles);
			break;
			case "教育培训老师":
			hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_jiangshi);
			break;
			case "中介专业人士":
		    hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_zhongjie);
			break;
			case "其他各界精英":
			hobby_tabs = getResources().getStringArray(R.array.hobby_tabs_others);
			break;
		default:
			break;
		}
		is_selects = new Boolean[hobby_tabs.length];
		for (int i = 0; i < hobby_tabs.length; i++) {
			is_selects[i] = false;
		}
		// The adapter keeps a reference to the same is_selects array, not a copy, which is why
		// toggling it in the listener below changes the drawn state.
		hobbyAdapter = new HobbyAdapter(this, hobby_tabs, is_selects);
		for (int i = 0; i < hobby_tabs.length; i++) 
			hobbyAdapter.addItem(hobby_tabs[i]);
		myGridview_hobby.setAdapter(hobbyAdapter);
		myGridview_hobby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips only the tapped tag, so a second tap unchecks it; any number of tags can
				// be checked.
				is_selects[position] = !is_selects[position];
				hobbyAdapter.notifyDataSetChanged();
			}
		});
	}
	class ViewHolder extends BaseViewHolder {
		public TextView textView;
		public ViewHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(R.id.text);
		}
	}

	private void getArguments(){
		type = getIntent().getStringExtra("type");
		status = getIntent().getStringExtra("status");
		subtypes = getIntent().getStringArrayListExtra("subtypes");
	}
	class HobbyAdapter extends ABaseAdapter<String, ViewHolder> {

		private Boolean[] isSelect;
		private String[] str;

		public HobbyAdapter(Context context, String[] str, Boolean[] isSelect) {
			super(context);
			this.isSelect = isSelect;
			this.str = str;
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_id_check;
		}

		@Override
		protected ViewHolder getVieHolder(View view, int position) {
			return new ViewHolder(view);
		}

		@Override
		protected void setViewHanlder(ViewHolder viewHolder, String category, int position) {
			// The text comes from str[position] rather than the item argument; both hold the same
			// strings because the items were added from hobby_tabs in order.
			viewHolder.textView.setText(str[position]);
			if (isSelect[position]) {
				viewHolder.textView.setBackgroundResource(R.drawable.shape_login_btn_enable);
			} else {
				viewHolder.textView.setBackgroundResource(R.drawable.shape_job_tag_normal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_next:
				gotoLoginActivity();
			break;
			case R.id.tv_back:
				finish();
				break;
		}
	}

	private void gotoLoginActivity(){
		// Cleared first so that pressing "next" again after coming back does not duplicate tags.
		tags.clear();
		// Tags are collected in array order, not tap order. Tapping index 3 and then index 0
		// yields [hobby_tabs[0], hobby_tabs[3]].
		for (int i = 0; i < is_selects.length; i++) {
			if (is_selects[i]) {
				tags.add(hobby_tabs[i]);
			}
		}

		if (tags.size()==0){
			showToast("至少选择一个标签",false);
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("type",type);
			intent.putStringArrayListExtra("subtypes",subtypes);
			intent.putExtra("status",status);
			intent.putStringArrayListExtra("tags",tags);
			MyLog.e(tags.toString()+", "+tags.size());
			startActivity(intent);
		}
	}
}
