/*
 * Shows the bill-detail list by placing a ZhangdanFragment with argument type "0" into fl_content;
 * the back arrow closes the screen.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.fragment.ZhangdanFragment;

/**
 * 账单明细：承载 ZhangdanFragment（type "0" 全部记录）
 */
public class ExpandListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment it already holds, so adding it again would stack a second copy in
        // fl_content.
        if (savedInstanceState == null) {
            ZhangdanFragment fragment = new ZhangdanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
