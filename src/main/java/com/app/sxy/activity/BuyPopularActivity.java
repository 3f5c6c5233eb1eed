/*
 * Sells promotion slots. BuyPopularPresender.init loads the offers and calls createTopicView for
 * each category, which appends a title and a radio group of dates. Tapping a date stores it in
 * selectModel, tells the presenter the category and updates the total. Buy first checks the choice
 * through the presenter, then opens PaywayActivity for a result, and finishes when payment returns
 * RESULT_OK.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.model.PopDateModel;
import com.app.sxy.activity.presender.BuyPopularPresender;

import java.util.List;

/**
 * 购买人气：说明倾诉师列表推荐位的作用（推荐位在列表第 3、6、9 行显示）；按分类选一天的推广位，写推广语后购买
 * （BuyPopularPresender 取销售信息、检查选择），经 PaywayActivity 付款
 */
public class BuyPopularActivity extends BaseActivity implements BuyPopularPresender.IBuyPopularView {
    /**
     * Request code matched in onActivityResult to recognize the payment result.
     */
    private static final int REQUEST_PAY = 1;
    private BuyPopularPresender presender;
    private LinearLayout llTopics;
    private EditText etSignature;
    private TextView tvSum;
    /** 选中的一天，没有为 null */
    private PopDateModel selectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_popular);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llTopics = (LinearLayout) findViewById(R.id.ll_topics);
        etSignature = (EditText) findViewById(R.id.et_pop_signature);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        // The total shows "0" until a date is chosen.
        reflashSumView("0");
        findViewById(R.id.btn_buy_popular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        // Created after the views are bound, because init can call back into createTopicView and
        // the dialog methods.
        presender = new BuyPopularPresender(this);
        presender.init();
    }

    private void buy() {
        // isNoSelectType() is true once a category is chosen (its javadoc: 是否已选择了分类)
        if (!presender.isNoSelectType()) {
            showToast("请选择推广分类");
            return;
        }
        // A true result from verityDate stops the purchase; any message about it comes from the
        // presenter.
        if (presender.verityDate(selectModel)) {
            return;
        }
        // 推广位经支付页（type 5）购买，支付成功后返回
        Intent intent = new Intent(this, PaywayActivity.class);
        intent.putExtra("type", PaywayActivity.TYPE_POPULAR);
        // The price string is sent twice: parsed for needmoney and as is for danjia. For example,
        // "30" gives 30.0f and "30".
        intent.putExtra("needmoney", Float.parseFloat(selectModel.getPrice()));
        intent.putExtra("danjia", selectModel.getPrice());
        intent.putExtra("popType", selectModel.getTopicName());
        intent.putExtra("popDate", selectModel.getDate());
        intent.putExtra("adTId", String.valueOf(selectModel.getTopicId()));
        intent.putExtra("adId", selectModel.getId());
        // The promotion text is trimmed before it goes to payment.
        intent.putExtra("adIntro", getEtPopSignatureText().trim());
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the screen open so the user can choose again.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            showToast("购买成功");
            finish();
        }
    }

    @Override
    public void createTopicView(String typeName, List<PopDateModel> listPop, boolean isRefreshDisplay) {
        // Each call appends a new block and never clears old ones, so repeated calls add
        // duplicates.
        TextView title = new TextView(this);
        title.setText(typeName);
        llTopics.addView(title);
        // Each category gets its own RadioGroup, so dates in different categories are not mutually
        // exclusive. selectModel keeps only the last date tapped, and that is what buy uses.
        RadioGroup group = new RadioGroup(this);
        for (final PopDateModel model : listPop) {
            // Entries without a date are skipped entirely.
            if (model.getDate() == null) {
                continue;
            }
            RadioButton rb = new RadioButton(this);
            // Dates already used show the popular_used text and are disabled; free dates show date
            // and price.
            rb.setText(model.isUsed() ? getString(R.string.popular_used, model.getDate())
                    : getString(R.string.popular_date, model.getDate(), model.getPrice()));
            rb.setEnabled(!model.isUsed());
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presender.setLastClickTypeId(model.getTopicId());
                    selectModel = model;
                    reflashSumView(model.getPrice());
                }
            });
            group.addView(rb);
        }
        llTopics.addView(group);
    }

    @Override
    public void reflashSumView(String sum) {
        tvSum.setText(getString(R.string.popular_sum, sum));
    }

    @Override
    public String getEtPopSignatureText() {
        return etSignature.getText().toString();
    }

    @Override
    public void showProcessDialog() {
        showLoadingDialog();
    }

    @Override
    public void cancelProcessDialog() {
        cancelLoadingDialog();
    }

    @Override
    public void showToast(String s) {
        showToast(s, false);
    }
}
