/*
 * Shows a heading and body text taken from the "head" and "content" intent extras, with a back
 * icon that closes the screen.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.R;

public class TextHintActivity extends BaseActivity{
	private String mHead;
	private String mTitle;
	private String mContent;
	private TextView head;
	private TextView content;

	private ImageView backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_text_hint);
		 mHead=getIntent().getStringExtra("head");
		 mTitle=getIntent().getStringExtra("title");
		 mContent=getIntent().getStringExtra("content");
		 initView();
	}
	 /**
	  * Copies the extras straight into the views, so each view shows whatever its extra held when
	  * the screen opened.
	  */
	 private void initView() {
	        backBtn = (ImageView) findViewById(R.id.backBtn);
	        head=(TextView)findViewById(R.id.head);
	        content=(TextView)findViewById(R.id.content);
	        head.setText(mHead);
	        content.setText(mContent);
	        backBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                TextHintActivity.this.finish();
	            }
	        });
	    }
}
