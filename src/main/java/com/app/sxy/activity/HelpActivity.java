/*
 * Help menu with three entries and a back button. One click listener dispatches on the view id: it
 * opens the feedback screen, the common-problem screen or the customer-service screen, and the
 * back button closes this one.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.mine.activity.CommonProblemActivity;
import com.app.sxy.mine.activity.FeedBackActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private View feedback_btn;
    private View kefu_btn;
    private View commonproblem_btn;

    private View iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        commonproblem_btn = findViewById(R.id.Commonproblem_btn);
        kefu_btn = findViewById(R.id.kefu_btn);
        feedback_btn = findViewById(R.id.feedback_btn);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        feedback_btn.setOnClickListener(this);
        kefu_btn.setOnClickListener(this);
        commonproblem_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here fall to default and do nothing; only the four views registered in
        // onCreate send clicks to this method.
        switch (v.getId()) {
            case R.id.feedback_btn:

                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.Commonproblem_btn:

                startActivity(new Intent(this, CommonProblemActivity.class));

                break;
            case R.id.iv_back:

                finish();

                break;
            case R.id.kefu_btn:

                startActivity(new Intent(this, KefuActivity.class));

                break;

            default:
                break;
        }
    }

}
