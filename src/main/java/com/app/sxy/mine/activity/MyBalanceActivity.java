/*
 * Shows the balance held by the Account singleton and links to recharge, withdraw, a list screen
 * and back. The withdraw button is enabled and styled as active only when the balance is at least
 * 50. Both the amount and that state are read once in initView and again on every onResume. The
 * activity keeps no balance of its own, so whatever Account holds at those two moments is what
 * appears.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.ExpandListActivity;
import com.app.sxy.entity.Account;

public class MyBalanceActivity extends BaseActivity {
	private ImageButton btn_cencel;
	private TextView recharge_list;
	private TextView tv_money;
	private Button congzhiBtn;
	private Button tixianBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_balance);
		// initView must run first, since initListener attaches handlers to the fields it fills.
		initView();
		initListener();
	}
	
	private void initView(){
		btn_cencel = (ImageButton) findViewById(R.id.btn_cencel);
		recharge_list = (TextView) findViewById(R.id.recharge_list);
		tv_money = (TextView) findViewById(R.id.tv_money);
		congzhiBtn = (Button)findViewById(R.id.congzhiBtn);
		tixianBtn = (Button)findViewById(R.id.tixianBtn);
		tv_money.setText(Account.getInstance().getMoney());
		setWithdrawState();
	}

	/**
	 * A null balance counts as "0". The string is parsed as a double, so "49.99" disables the
	 * button and "50" or "50.00" enables it, with text colour and background switched to match.
	 */
	private void setWithdrawState(){
		String money = Account.getInstance().getMoney();
		if(money == null)
			money = "0";
		if(Double.parseDouble(money) >= 50)
		{//提现	
			tixianBtn.setEnabled(true);
			tixianBtn.setTextColor(Color.parseColor("#FFFFFF"));
			tixianBtn.setBackgroundResource(R.color.btn_default_color_normal);
		}
		else
		{
			tixianBtn.setEnabled(false);
			tixianBtn.setTextColor(Color.parseColor("#b0aea5"));
			tixianBtn.setBackgroundResource(R.color.white);
		}
	}
	
	private void initListener(){
		recharge_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyBalanceActivity.this,ExpandListActivity.class));
			}
		});
		congzhiBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentProPertyIntent = new Intent(MyBalanceActivity.this, RechargeActivity.class);
				startActivity(intentProPertyIntent);
			}
		});
		tixianBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBalanceActivity.this,WithdrawActicity.class);
				startActivity(intent);
			}
		});
		btn_cencel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes only this screen, so the one beneath it in the back stack shows again.
				MyBalanceActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The amount and the withdraw state are refreshed together: a recharge or withdrawal may
		// have crossed 50.
		tv_money.setText(Account.getInstance().getMoney());
		setWithdrawState();
	}
	
}
