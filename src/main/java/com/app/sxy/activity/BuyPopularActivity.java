package com.app.sxy.activity;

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
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买人气：说明倾诉师列表推荐位的作用（推荐位在列表第 3、6、9 行显示）；按分类选一天的推广位，写推广语后购买
 * （BuyPopularPresender 取销售信息、检查选择）
 */
public class BuyPopularActivity extends BaseActivity implements BuyPopularPresender.IBuyPopularView {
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
        reflashSumView("0");
        findViewById(R.id.btn_buy_popular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        presender = new BuyPopularPresender(this);
        presender.init();
    }

    private void buy() {
        // isNoSelectType() is true once a category is chosen (its javadoc: 是否已选择了分类)
        if (!presender.isNoSelectType()) {
            showToast("请选择推广分类");
            return;
        }
        if (presender.verityDate(selectModel)) {
            return;
        }
        showProcessDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("topicId", String.valueOf(selectModel.getTopicId()));
        map.put("date", selectModel.getDate());
        map.put("signature", getEtPopSignatureText().trim());
        HttpClient.postAsync("http://api.example/AD/buy", HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelProcessDialog();
                showToast("购买成功");
                finish();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelProcessDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void createTopicView(String typeName, List<PopDateModel> listPop, boolean isRefreshDisplay) {
        TextView title = new TextView(this);
        title.setText(typeName);
        llTopics.addView(title);
        RadioGroup group = new RadioGroup(this);
        for (final PopDateModel model : listPop) {
            if (model.getDate() == null) {
                continue;
            }
            RadioButton rb = new RadioButton(this);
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
