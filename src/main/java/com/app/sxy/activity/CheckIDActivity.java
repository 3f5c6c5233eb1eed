/*
 * Shows five identity images and, when one is tapped, records that the first-run choice has been
 * made. It then opens the next step with the matching type string in the "type" extra. Four types
 * go to CheckIDDetailActivity to pick sub-identities. The last type goes straight to
 * HobbySelectActivity and skips that step.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.utils.DownLoadHelper;

public class CheckIDActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_top_exec, iv_profress, iv_educ_ter, iv_angles, iv_other_elites;
    /**
     * These values are sent as the "type" extra. CheckIDDetailActivity compares them with equals
     * and with a string switch, so changing the text changes which layout, label array and image
     * that screen picks.
     */
    public static final String TYPE_GAOGUAN = "高管企业家";
    public static final String TYPE_ZHONGJIE = "中介专业人士";
    public static final String TYPE_JIAOYU = "教育培训老师";
    public static final String TYPE_ANGLES = "天使投资人";
    public static final String TYPE_OTHERS = "其他各界精英";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_check);
        iv_top_exec = (ImageView) findViewById(R.id.iv_top_exec);
        iv_profress = (ImageView) findViewById(R.id.iv_profress);
        iv_educ_ter = (ImageView) findViewById(R.id.iv_educ_ter);
        iv_angles = (ImageView) findViewById(R.id.iv_angles);
        iv_other_elites = (ImageView) findViewById(R.id.iv_other_elites);
        iv_top_exec.setOnClickListener(this);
        iv_profress.setOnClickListener(this);
        iv_educ_ter.setOnClickListener(this);
        iv_angles.setOnClickListener(this);
        iv_other_elites.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_exec:
                // Each branch saves the flags first and only then starts the next screen.
                setCheck();
                gotoCheckIDDetailActivity(TYPE_GAOGUAN);
                break;
            case R.id.iv_profress:
                setCheck();
                gotoCheckIDDetailActivity(TYPE_ZHONGJIE);
                break;
            case R.id.iv_educ_ter:
                setCheck();
                gotoCheckIDDetailActivity(TYPE_JIAOYU);
                break;
            case R.id.iv_angles:
                setCheck();
                gotoCheckIDDetailActivity(TYPE_ANGLES);
                break;
            case R.id.iv_other_elites:
                setCheck();
                // Only this type bypasses CheckIDDetailActivity, so HobbySelectActivity receives
                // the type without any subtypes or status extras.
                gotoHobbySelectActivity(TYPE_OTHERS);
                break;
        }
    }

    private void gotoHobbySelectActivity(String type) {
        Intent intent = new Intent(CheckIDActivity.this, HobbySelectActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void gotoCheckIDDetailActivity(String type) {
        Intent intent = new Intent(CheckIDActivity.this, CheckIDDetailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Marks the entry flow as done. isFirstEnter is stored as the string "false", and version is
     * stored as the version code turned into text, e.g. code 12 is saved as "12".
     */
    private void setCheck() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        SharePref.getInstance().saveString("version", DownLoadHelper.getVersionCode(this) + "");
    }
}
