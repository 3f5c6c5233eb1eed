/*
 * Shows a tipping screen for a live stream item. The amount starts from the text already in
 * rewardTv and can be doubled or randomised, and each change also picks a random gift icon.
 * Tapping the reward button hands the amount, the item's uid and id, and the gift type to
 * PaywayActivity. A successful result toasts and closes the screen. rewardMoney and random carry
 * state between clicks and into the payment request, and a tap outside the handled views closes
 * the activity.
 */
package com.app.sxy.ui.video.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.R;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.utils.ToastHelper;

import java.util.Locale;

public class TranslucentActivityMoney extends RBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which getStartIntent stores the MessageDetails that setUpData reads
     * back.
     */
    public static final String PARAM_LIVE_DETAILS = "com.app.sxy.ui.video.view.TranslucentActivityMoney.PARAM_LIVE_DETAILS";
    private static final int REQ_CODE_PAY = 2;
    /**
     * Upper bound, in the same units as rewardMoney, for both doubling and the random amount.
     */
    private static final int MAX_PRICE = 200;

    @Bind(R.id.reward_tv)
    TextView rewardTv;
    @Bind(R.id.gift_icon_iv)
    ImageView giftIconIv;
    @Bind(R.id.price_container_ll)
    LinearLayout priceContainerLl;
    @Bind(R.id.add_iv)
    ImageView addIv;
    @Bind(R.id.reward_iv)
    ImageView rewardIv;
    @Bind(R.id.random_iv)
    ImageView randomIv;
    @Bind(R.id.container_rl)
    RelativeLayout containerRl;

    private MessageDetails messageDetails;

    private double rewardMoney;
    /**
     * Index into GIFT_ARRS of the gift shown; it is sent as giftType random + 1, so 3 unless a
     * click changes it.
     */
    private int random = 2;

    private static int[] GIFT_ARRS =
            { R.drawable.flower,
                    R.drawable.coffee,
                    R.drawable.tea };

    public static Intent getStartIntent(Context context, MessageDetails liveDetails) {
        Intent intent = new Intent(context, TranslucentActivityMoney.class);
        intent.putExtra(PARAM_LIVE_DETAILS, liveDetails);
        return intent;
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_translucent_money);
    }

    @Override
    protected void setUpView() {
        ButterKnife.bind(this);
        containerRl.setOnClickListener(this);
        giftIconIv.setOnClickListener(this);
        priceContainerLl.setOnClickListener(this);
        addIv.setOnClickListener(this);
        rewardIv.setOnClickListener(this);
        randomIv.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        // Parsing the layout's starting text makes rewardMoney match the screen; it needs rewardTv
        // bound by setUpView, and a non-numeric text throws NumberFormatException.
        rewardMoney = Double.valueOf(rewardTv.getText().toString());
        if (getIntent() != null) {
            messageDetails = getIntent().getParcelableExtra(PARAM_LIVE_DETAILS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_iv://双倍打赏
                // Doubling is capped: 120 becomes 240, which exceeds MAX_PRICE, so it is set to
                // 200.
                rewardMoney = rewardMoney * 2;
                if (Double.compare(rewardMoney, MAX_PRICE) > 0) {
                    rewardMoney = MAX_PRICE;
                }
                rewardTv.setText(String.format(Locale.US, getResources().getString(R.string.reward_money), rewardMoney));
                // Re-reading the formatted text keeps rewardMoney equal to the shown value after
                // whatever rounding the reward_money format applies.
                rewardMoney = Double.valueOf(rewardTv.getText().toString());

                // Math.random() lies in [0,1), so the index is 0, 1 or 2 and always fits
                // GIFT_ARRS.
                random = (int) (Math.random() * GIFT_ARRS.length);
                giftIconIv.setImageResource(GIFT_ARRS[random]);
                break;
            case R.id.gift_icon_iv:
            // These views consume their clicks so they do not fall through to default and close
            // the screen.
            case R.id.price_container_ll:
                break;
            case R.id.random_iv://随机打赏
                // Gives an amount in [1, 200): a random value of 0.5 maps to 0.5 * 199 + 1 =
                // 100.5.
                rewardMoney = Math.random() * (MAX_PRICE - 1) + 1;
                rewardTv.setText(String.format(Locale.US, getResources().getString(R.string.reward_money), rewardMoney));

                random = (int) (Math.random() * GIFT_ARRS.length);
                giftIconIv.setImageResource(GIFT_ARRS[random]);
                rewardMoney = Double.valueOf(rewardTv.getText().toString());
                break;
            case R.id.reward_iv://打赏
                Intent intent = new Intent(TranslucentActivityMoney.this, PaywayActivity.class);

                intent.putExtra("fuWuId", messageDetails.getUid());
                intent.putExtra("danjia", String.valueOf(rewardMoney));

                JSONObject jsonObject = new JSONObject();
                // Gift type is 1-based, from 1 to 3.
                jsonObject.put("giftType", random + 1);
                jsonObject.put("liveId", messageDetails.getId());
                intent.putExtra("param", jsonObject.toJSONString());
                // The amount travels twice, as a string in "danjia" and as a float in "needmoney".
                intent.putExtra("needmoney", (float) rewardMoney);
                intent.putExtra("type", "13");
                intent.putExtra("name", "直播打赏");
                startActivityForResult(intent, REQ_CODE_PAY);
                break;
            default:
                // Any other clicked view, including the background containerRl, closes the screen.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the payment request finishes the screen; any other result
        // leaves it open for another try.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_PAY) {
                ToastHelper.toast(TranslucentActivityMoney.this, "打赏成功");
                finish();
            }
        }
    }
}
