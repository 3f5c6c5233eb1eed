/*
 * Runs the payment screen for one order described by Intent extras: initData reads the amount owed
 * and the wallet balance, initView, selectType and updateViewByPackType build the screen, and the
 * user picks whether to use the balance and which of three outside channels to use. On confirm,
 * payProcess asks createOrder to create a server order by the "type" extra, then sends any
 * remainder in paymoney to alipayHelper, weixinPayHelper or bankCardPayHelper, or calls the
 * order-finish endpoint when nothing remains. The static paymoney and payType, together with
 * balancePayMoney and the channel flags, are shared between the checkbox handlers and the order
 * builders. Every success path meets in paySuccess, which either returns RESULT_OK or opens
 * HintWebActivity.
 */
package com.app.sxy.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sxy.R;
import com.app.sxy.alipay.AplipayHelper;
import com.app.sxy.alipay.Result;
import com.app.sxy.bankpay.BankCardPayHelper;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.GuranteenSucActivity;
import com.app.sxy.model.User;
import com.app.sxy.utils.MathUtil;
import com.app.sxy.utils.ToastHelper;
import com.app.sxy.weixinpay.WeixinPayHelper;
import com.app.sxy.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 支付方式选择
 *
 */
public class PaywayActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Type codes matched against the "type" extra in createOrder, selectType and paySuccess; the
     * private ones are used only in this class.
     */
    private static final String LIVE_PAY_TYPE = "12";
    private static final String PLAY_BACK_PAY_TYPE = "14";
    private static final String NEED_PAY_TYPE = "16";
    private static final String GUOBI_TYPE = "17";
    /**
     * Public codes for the same "type" extra, which callers can use when starting this screen;
     * TYPE_VIDEO and TYPE_CALL also decide whether createServiceOrder sends the chosen minutes as
     * the duration.
     */
    public static final String TYPE_VIDEO = "-3";

    public static final String TYPE_TEXT = "2";
    public static final String TYPE_REWARD = "3";
    public static final String TYPE_ZHIBO_REWARD = "13";

    public static final String TYPE_GURANTEEN = "4";
    public static final String TYPE_CALL = "1";
    public static final String TYPE_POPULAR = "5";
    public static final String TYPE_GROUP = "11";

    /**
     * Set from the server reply by each create*Order method, then read in payProcess for the trade
     * number, prepay id and id; onActivityResult replaces it with the order that HintWebActivity
     * returns.
     */
    private OrderEntity order;
    /**
     * Amount left for the outside channel after any balance share. Because it is static, every
     * instance of this activity shares one value; initData sets it and the balance checkbox
     * handler changes it.
     */
    private static BigDecimal paymoney;
    /**
     * Payment method code sent to the server: "0" balance, "1", "2" or "3" for the three outside
     * channels. It is static, so it keeps the last value across launches until a handler or
     * checkbox change sets it again.
     */
    private static String payType = TYPE_CALL;
    /**
     * Wallet balance parsed from Account in initData, lowered after a successful balance-only
     * payment.
     */
    private float money;
    private String name;
    private String time;
    private String textFrom;
    private String danjia;
    private String type;
    private String packType;
    private String guranteenType;
    private String isText;
    private String isCall;
    private String guranteenName;
    private String param;//订单参数
    private int promoCodeId;
    private String promoCodeMoney;//优惠券金额

    private ImageView image_yuzi;
    private CheckBox bankcheckBox;
    private CheckBox zfbcheckBox;
    private CheckBox weicheckBox;
    private CheckBox yuecheckBox;
    private TextView text_yuzi;
    private TextView text_time;
    private TextView text_totalLabel;
    private TextView text_pay_total;
    private TextView text_username;
    private RelativeLayout pay_alipay_are;
    private RelativeLayout pay_weipay_are;
    private RelativeLayout pay_bank_are;
    private EditText pay_say;
    /**
     * Amount owed from the "needmoney" extra, never below zero after initData.
     */
    private float needmoney;
    private String fuWuId;
    private String sid;
    private String fuWuType = "1";
    /**
     * Balance share as a string, sent with every order; "0" unless the balance box is checked.
     */
    private String balancePayMoney = "0";
    private Button zhifuBtn;
    private String number;
    private String demandGold;
    private String demandMoney;

    /**
     * Exactly one of these three flags is set by each click or checkbox handler, and payProcess
     * calls only the helper whose flag is true; the first outside channel is the default.
     */
    private boolean isalipay = true;
    private boolean isweipay = false;
    private boolean isbankpay = false;
    private ProgressBar pbLoading;
    /**
     * Set on entry to payProcess and cleared on each failure path below.
     */
    private boolean isPaying = false;//正在支付订单
    private AplipayHelper alipayHelper;
    private WeixinPayHelper weixinPayHelper;
    private BankCardPayHelper bankCardPayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, which shows money, needmoney and name. selectType
        // must run after initView because it writes to the views found there. updateViewByPackType
        // runs last so that a package title and duration replace what selectType wrote.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payway);

        initData();
        initView();
        selectType();
        updateViewByPackType();
    }

    private void initData() {
        // An empty balance becomes "0.00". Commas are stripped before parsing, so "1,234.50"
        // becomes 1234.5; any other non-numeric text would make Float.valueOf throw.
        String stringMoney = Account.getInstance().getMoney();
        if (TextUtils.isEmpty(stringMoney))
            stringMoney = "0.00";
        money = Float.valueOf(stringMoney.replace(",", ""));

        //真实支付金额
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Falls back to 1 when the extra is absent.
        needmoney = intent.getFloatExtra("needmoney", 1);
        danjia = intent.getStringExtra("danjia");
        name = intent.getStringExtra("name");
        param = intent.getStringExtra("param");
        time = intent.getStringExtra("time");
        fuWuId = intent.getStringExtra("fuWuId");
        promoCodeMoney = intent.getStringExtra("promoCodeMoney");
        // Falls back to 1 when the extra is absent. The value is sent as promoCodeId in
        // createServiceOrder.
        promoCodeId = intent.getIntExtra("promoCodeId", 1);
        sid = intent.getStringExtra("sid");
        isCall = intent.getStringExtra("isCall");
        isText = intent.getStringExtra("isText");
        packType = intent.getStringExtra("packType");
        guranteenType = intent.getStringExtra("guranteenType");
        guranteenName = intent.getStringExtra("guranteenName");
        textFrom = intent.getStringExtra("textFrom");
        demandMoney = intent.getStringExtra("demandMoney");
        demandGold = intent.getStringExtra("demandGold");
        number = intent.getStringExtra("number");
        // A negative amount is clamped to 0. The BigDecimal is built from Float.toString so that
        // it keeps the short decimal text: 9.9f gives 9.9 rather than the long binary expansion
        // that new BigDecimal(9.9f) would give.
        needmoney = needmoney < 0 ? 0 : needmoney;
        paymoney = new BigDecimal(Float.toString(needmoney));
    }

    void initView() {

        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        image_yuzi = (ImageView) findViewById(R.id.image_yuzi);
        text_yuzi = (TextView) findViewById(R.id.text_yuzi);
        ImageView btnBack_pay = (ImageView) findViewById(R.id.btnBack_pay);
        text_time = (TextView) findViewById(R.id.text_time);
        text_totalLabel = (TextView) findViewById(R.id.text_totalLabel);
        pay_say = (EditText) findViewById(R.id.pay_say);
        yuecheckBox = (CheckBox) findViewById(R.id.yuecheckBox);
        text_pay_total = (TextView) findViewById(R.id.text_pay_total);
        pay_alipay_are = (RelativeLayout) findViewById(R.id.pay_alipay_are);
        pay_weipay_are = (RelativeLayout) findViewById(R.id.pay_weipay_are);
        pay_bank_are = (RelativeLayout) findViewById(R.id.pay_bank_are);
        zfbcheckBox = (CheckBox) findViewById(R.id.zfbcheckBox);
        weicheckBox = (CheckBox) findViewById(R.id.weicheckBox);
        bankcheckBox = (CheckBox) findViewById(R.id.bankcheckBox);
        pay_say = (EditText) findViewById(R.id.pay_say);
        zhifuBtn = (Button) findViewById(R.id.zhifuBtn);

        // Starting state: the pay button is visible and the spinner is hidden.
        hintLoading();

        //备注最多20个字
        pay_say.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 20 characters is cut back to the first 20. The setText call
                // runs this watcher again, but the length is then exactly 20, so the truncation
                // does not repeat.
                if (s.length() > 20) {
                    showToast("最多输入20个文字", false);
                    pay_say.setText(pay_say.getText().toString().subSequence(0, 20));
                }
            }
        });
        text_username = (TextView) findViewById(R.id.text_username);
        text_username.setText(name);
        TextView yueLabel = (TextView) findViewById(R.id.yueLabel);
        // The balance is shown as the raw float, so 12.5 appears as "￥12.5".
        yueLabel.setText("￥" + money);//设置钱包中的余额
        // Raw amount without a currency sign. The balance checkbox handler later rewrites this
        // label with "￥" and the remainder.
        text_totalLabel.setText("" + needmoney);
        text_pay_total.setText("￥" + MathUtil.formatMoney(needmoney));
        btnBack_pay.setOnClickListener(this);
        pay_alipay_are.setOnClickListener(this);
        pay_weipay_are.setOnClickListener(this);
        pay_bank_are.setOnClickListener(this);
        zfbcheckBox.setOnClickListener(this);
        weicheckBox.setOnClickListener(this);
        bankcheckBox.setOnClickListener(this);
        yuecheckBox.setOnCheckedChangeListener(this);
        zfbcheckBox.setOnCheckedChangeListener(this);
        weicheckBox.setOnCheckedChangeListener(this);
        bankcheckBox.setOnCheckedChangeListener(this);
        // The listeners are registered before the setChecked calls below, so each of those calls
        // that changes a box's state runs onCheckedChanged. That in turn sets payType,
        // balancePayMoney and paymoney.
        zhifuBtn.setOnClickListener(this);

        //余额足够时，将余额支付checkbox打勾
        if (needmoney < money) {
            yuecheckBox.setChecked(true);
            zfbcheckBox.setChecked(false);
            weicheckBox.setChecked(false);
            bankcheckBox.setChecked(false);
            zfbcheckBox.setEnabled(false);
            weicheckBox.setEnabled(false);
            bankcheckBox.setEnabled(false);
            pay_alipay_are.setEnabled(false);
            pay_weipay_are.setEnabled(false);
            pay_bank_are.setEnabled(false);
        } else {
            // A partly covering balance is checked so that it is spent first. A zero balance
            // leaves the box unchecked, so the full amount goes to the outside channel.
            if (money > 0) {
                yuecheckBox.setChecked(true);
            } else {
                yuecheckBox.setChecked(false);
            }
            // This runs after the balance box change. When the default channel box actually
            // changes state, its handler sets payType back to "1", replacing the "0" the balance
            // handler just set.
            zfbcheckBox.setChecked(true);
            zfbcheckBox.setEnabled(true);
            weicheckBox.setEnabled(true);
            bankcheckBox.setEnabled(true);
            pay_alipay_are.setEnabled(true);
            pay_weipay_are.setEnabled(true);
            pay_bank_are.setEnabled(true);
        }

    }

    private void updateMoneyView() {

    }

    /**
     * 根据套餐类型更新界面（标题、时长、图标）
     */
    private void updateViewByPackType() {
        // Only a non-empty packType changes the screen. "1" to "3" show a call package with the
        // minutes from "time", "11" to "13" show a text package with a fixed duration, and any
        // other value changes only the image.
        if (!TextUtils.isEmpty(packType)) {
            Picasso.with(this).load(R.drawable.combo_pay).into(image_yuzi);
            if (packType.equals("1") || packType.equals("2") || packType.equals("3")) {
                text_yuzi.setText("通话套餐");
                text_time.setText("时长" + time + "分钟");
            }
            if (packType.equals("11") || packType.equals("12") || packType.equals("13")) {
                text_yuzi.setText("文字套餐");
                if (packType.equals("11"))
                    text_time.setText("时长一周");
                if (packType.equals("12"))
                    text_time.setText("时长两周");
                if (packType.equals("13"))
                    text_time.setText("时长一月");
            }
        }
    }

    /**
     * 更新 第三方支付 checkbox 的是否选中（根据余额是否大于当前所需支付金额）
     */
    private void updateBalanceBoxStatus() {
        // Same rule as the first branch in initView, but it leaves the balance box alone because
        // it is called from that box's handler. Checking the default channel here runs its
        // listener, which sets payType to "1".
        if (needmoney < money) {
            zfbcheckBox.setChecked(false);
            weicheckBox.setChecked(false);
            bankcheckBox.setChecked(false);
            zfbcheckBox.setEnabled(false);
            weicheckBox.setEnabled(false);
            bankcheckBox.setEnabled(false);
            pay_alipay_are.setEnabled(false);
            pay_weipay_are.setEnabled(false);
            pay_bank_are.setEnabled(false);
        } else {
            zfbcheckBox.setChecked(true);
            zfbcheckBox.setEnabled(true);
            weicheckBox.setEnabled(true);
            bankcheckBox.setEnabled(true);
            pay_alipay_are.setEnabled(true);
            pay_weipay_are.setEnabled(true);
            pay_bank_are.setEnabled(true);
        }
    }


    /**
     * Marks the order's service status, "2" when its service type is "2" and "1" otherwise, then
     * opens HintWebActivity with request code 1. onActivityResult forwards the order it returns to
     * this activity's caller.
     */
    public void finishOnSuccess(OrderEntity order) {
        if ("2".equals(order.getServiceType())) {
            order.setServiceStatus("2");
        } else {
            order.setServiceStatus("1");
        }

        Intent intent = new Intent();
        intent.setClass(this, HintWebActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; other results leave this screen open. requestCode is not
        // compared, and data is read without a null check. The returned order replaces the field
        // and is passed back with RESULT_OK.
        if (resultCode == RESULT_OK) {
            order = (OrderEntity) data.getParcelableExtra("order");
            //返回数据
            Intent intent = new Intent();
            intent.putExtra("order", order);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }


    /**
     * 支付完成
     */
    private void paySuccess() {
        // finish() does not end this method. For "17" the chain below still runs, and the else
        // branch matches GUOBI_TYPE, so the guranteenType checks and the button reset also run.
        if (type.equals("17")) {//果币充值返回
            finish();
        }
        // Types 16, 5, 11, 12 and 14 only return RESULT_OK and close, without restoring the pay
        // button.
        if (NEED_PAY_TYPE.equals(type)) {
            setResult(RESULT_OK);
            finish();
        } else if ("5".equals(type)) {
            setResult(RESULT_OK);
            finish();
        } else if ("11".equals(type)) {
            //支付群组返回
            setResult(RESULT_OK);
            finish();
        } else if (LIVE_PAY_TYPE.equals(type)) {
            //直播支付返回结果
            setResult(RESULT_OK);
            finish();
        } else if (PLAY_BACK_PAY_TYPE.equals(type)) {//回放支付成功
            setResult(RESULT_OK);
            finish();
        } else {
            // Reward (3, 13), guarantee (4) and "17" payments end here. guranteenType "8" opens
            // GuranteenSucActivity and closes, "6" closes only after the dialog button is pressed,
            // and reward types close at once. A type 4 payment with another guranteenType stays
            // open. Any remaining type, such as 1, 2 or -3, goes to finishOnSuccess.
            if ("3".equals(type) || "4".equals(type)
                    || TYPE_ZHIBO_REWARD.equals(type) || GUOBI_TYPE.equals(type)) {
                if ("8".equals(guranteenType)) {
                    startActivity(new Intent(this, GuranteenSucActivity.class));
                    setResult(RESULT_OK);
                    finish();
                }

                if ("6".equals(guranteenType)) {
                    showPGDialog(this, "返回设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                }
                if ("3".equals(type) || TYPE_ZHIBO_REWARD.equals(type)) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                finishOnSuccess(order);
            }

            // Restores the pay button for the paths that leave this screen open, such as the "6"
            // dialog or the HintWebActivity round trip.
            zhifuBtn.setEnabled(true);
            hintLoading();
        }
    }


    /**
     * Hides the pay button while a payment is in progress; hintLoading reverses this.
     */
    private void showLoading() {
        zhifuBtn.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
    }


    private void hintLoading() {
        zhifuBtn.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 支付主流程
     */
    public void payProcess() {
        // The three helpers are rebuilt on each press and exist before createOrder starts, so
        // whichever one the order callback picks is ready. Each failure callback clears isPaying
        // and restores the button; each success callback goes to paySuccess.
        isPaying = true;
        showLoading();

        alipayHelper = new AplipayHelper(PaywayActivity.this, new AplipayHelper.AplipayListener() {
            @Override
            public void onSucceed() {
                paySuccess();
            }

            @Override
            public void onFailed(Result result) {
                isPaying = false;
                Toast.makeText(getApplicationContext(), result.getResult(), Toast.LENGTH_SHORT)
                        .show();
                zhifuBtn.setEnabled(true);
                hintLoading();
            }
        });

        //微信支付
        weixinPayHelper = new WeixinPayHelper(this);
        // The outside channel's result arrives through a listener registered with a static method
        // of WXPayEntryActivity, not through weixinPayHelper itself.
        WXPayEntryActivity.setOnPayListener(new WXPayEntryActivity.OnPayListener() {
            @Override
            public void onSuccess() {
                paySuccess();
            }

            @Override
            public void onFail() {
                isPaying = false;
                zhifuBtn.setEnabled(true);
                hintLoading();
            }
        });

        //银行卡支付
        bankCardPayHelper = new BankCardPayHelper(PaywayActivity.this,
                new BankCardPayHelper.BankCardPayListener() {
                    @Override
                    public void onSucceed() {
                        paySuccess();
                    }

                    @Override
                    public void onFailed(String msg) {
                        isPaying = false;
                        zhifuBtn.setEnabled(true);
                        hintLoading();
                    }
                });

        //创建订单 并进行第三方支付
        createOrder(new GetOrderCallBack() {
            @Override
            public void onSuccess(String... order_param) {
                // A remainder above zero goes to the outside channel chosen by the flags.
                // alipayHelper gets the trade number, paymoney and order_param[0] and [1]. The
                // bank helper is given needmoney rather than paymoney, and gets order_param[2]
                // only when createServiceOrder supplied three values.
                if (paymoney.floatValue() > 0) {
                    if (isalipay) {
                        alipayHelper.pay(PaywayActivity.this.order.getTradeNO(), paymoney + "",
                                order_param[0], order_param[1], PaywayActivity.this);
                    }
                    if (isweipay) {
                        weixinPayHelper.pay(PaywayActivity.this.order.getPrepay_id());
                    }
                    if (isbankpay) {
                        bankCardPayHelper.pay(order_param[0], Account.getInstance().getUid(), String.valueOf(PaywayActivity.this.needmoney), PaywayActivity.this.order.getTradeNO(), order_param.length > 2 ? order_param[2] : "");
                    }
                    // Only swaps the spinner back to the button; zhifuBtn stays disabled from
                    // onClick until a helper callback enables it.
                    hintLoading();
                } else {//余额足够支付时
                    Map<String, String> param = new HashMap<>();
                    param.put("id", PaywayActivity.this.order.getId());

                    RequestParams params = HttpClient.getRequestParams(param);
                    HttpClient.postAsync("https://www.payapp.example/order/order-finish", params, new HttpResponseHandler() {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            // paySuccess runs before the local balance is lowered. With money 50
                            // and balancePayMoney "30", money becomes 20, which is saved to
                            // Account and sent as the "balance" extra of a broadcast. The second
                            // setAction replaces the first, so only the later action is broadcast.
                            paySuccess();
                            showToast("支付成功", false);
                            money = MathUtil.floatSub(money, Float.parseFloat(balancePayMoney));
                            Account.getInstance().setMoney("" + money);
                            Intent intent = new Intent("refreshBalance");
                            intent.setAction("refreshBalance");
                            intent.setAction("com.pinealgland.action.is.zhuli");
                            intent.putExtra("balance", "" + money);
                            sendBroadcast(intent);
                        }

                        @Override
                        protected void onFail(Throwable error, String code, String msg) {
                            zhifuBtn.setEnabled(true);
                            isPaying = false;
                            ToastHelper.toast(mActivity, "余额支付失败，请重试！" + msg);
                            hintLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据不同的参数类型type 创建订单
     */
    private void createOrder(final GetOrderCallBack getOrderCallBack) {
        // Dispatches on the "type" extra, which must be non-null here. 3 and 13 become reward
        // orders, 4 guarantee, 5 popular, 11 group, 12, 14 and 16 live, and 17 the coin order.
        // Anything else, including 1, 2 and -3, becomes a service order.
        if (type.equals(TYPE_REWARD)) {
            createRewardOrder(getOrderCallBack);
        } else if (type.equals(TYPE_ZHIBO_REWARD)) {
            createRewardOrder(getOrderCallBack);
        } else if (type.equals(TYPE_GURANTEEN)) {
            createGuaranteeOrder(getOrderCallBack);
        } else if (type.equals(TYPE_POPULAR)) {
            createPopularOrder(getOrderCallBack);
        } else if (type.equals(TYPE_GROUP)) {
            createGroupOrder(getOrderCallBack);
        } else if (type.equals(LIVE_PAY_TYPE)) {
            createLiveOrder(getOrderCallBack);
        } else if (type.equals(PLAY_BACK_PAY_TYPE)) {//点击回放支付
            createLiveOrder(getOrderCallBack);
        } else if (type.equals(NEED_PAY_TYPE)) {
            createLiveOrder(getOrderCallBack);
        } else if (type.equals(GUOBI_TYPE)) {
            createGuoBiOrder(getOrderCallBack);
        } else {
            createServiceOrder(getOrderCallBack);
        }
    }

    /**
     * Builds a purchase order with a fixed toUid and isSmart "1", sending both the balance share
     * and the outside share. On success, the callback gets two fixed strings as the product name
     * and description.
     */
    private void createGuoBiOrder(final GetOrderCallBack getOrderCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", Account.getInstance().getUid());
        param.put("param", this.param);
        param.put("type", type);
        param.put("isSmart", "1");//是否是智能支付
        param.put("toUid", "30000");
        param.put("cost", danjia);

        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额
        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    // A missing "data" object is routed into this handler's own onFail, so a bad
                    // reply ends the same way as a failed request.
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // Unlike the other builders, this failure path shows no message; it only cancels
                // the loading dialog and clears isPaying.
                cancelLoadingDialog();
                isPaying = false;
            }
        });
    }

    /**
     * Shared by live, playback and reward-request types. The activity type is sent unchanged, and
     * toUid is the service provider from "fuWuId".
     */
    private void createLiveOrder(final GetOrderCallBack getOrderCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", Account.getInstance().getUid());
        param.put("param", this.param);
        param.put("type", type);
        param.put("toUid", fuWuId);
        param.put("cost", danjia);

        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额
        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                // Shows the server message; "" + msg would show the text "null" when no message is
                // given.
                Log.e("info",msg);
                ToastHelper.toast(mActivity,msg+"");
            }
        });
    }


    /**
     * 保证金支付订单创建
     */
    private void createGuaranteeOrder(final GetOrderCallBack getOrderCallBack) {
        // The server "type" here is guranteenType, not the activity type. isText and isCall are
        // sent only when guranteenType is "6", and the "param" extra is not sent.
        Map<String, String> param = new HashMap<>();
        param.put("uid", Account.getInstance().getUid());
        param.put("toUid", fuWuId);
        param.put("type", guranteenType);
        param.put("cost", danjia);
        if ("6".equals(guranteenType)) {
            param.put("isText", isText);
            param.put("isCall", isCall);
        }
        param.put("isSmart", "1");//是否是智能支付
        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额
        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                Log.v("response", "" + response);
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                ToastHelper.toast(mActivity, "" + msg);
            }
        });
    }

    /**
     * 购买群组订单创建
     */
    private void createGroupOrder(final GetOrderCallBack getOrderCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", Account.getInstance().getUid());
        param.put("param", this.param);
        param.put("type", TYPE_GROUP);
        // When "isBuild" is "1", payment goes to the group owner from the "group_owner_id" extra;
        // otherwise it goes to a fixed toUid.
        if ("1".equals(getIntent().getStringExtra("isBuild"))) {
            param.put("toUid", getIntent().getStringExtra("group_owner_id"));
        } else {
            param.put("toUid", "30000");
        }
        param.put("cost", danjia);
        param.put("isSmart", "1");//是否是智能支付
        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额

        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                Log.v("response", "" + response);
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                ToastHelper.toast(mActivity, "" + msg);
            }
        });
    }


    /**
     * 推广展示位支付订单创建
     */
    private void createPopularOrder(final GetOrderCallBack getOrderCallBack) {
        // Sent to the server as type "7" with a fixed toUid, and carries the ad ids and intro from
        // the Intent extras. It posts to a differently named create path from the other purchase
        // orders.
        Map<String, String> param = new HashMap<>();


        param.put("uid", Account.getInstance().getUid());
        param.put("toUid", "30000");
        param.put("type", "7");
        param.put("cost", danjia);

        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额

        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        param.put("isSmart", "1");
        param.put("adTId", getIntent().getStringExtra("adTId"));
        param.put("adId", getIntent().getStringExtra("adId"));
        param.put("adIntro", getIntent().getStringExtra("adIntro"));


        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/CreateOrder", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                Log.v("response", "" + response);
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                ToastHelper.toast(mActivity, "" + msg);
            }
        });
    }

    /**
     * 创建服务订单
     */
    private void createServiceOrder(final GetOrderCallBack getOrderCallBack) {
        // Posts to the order create endpoint, not the purchase one. It adds the remark, the promo
        // code id and orderType "1", and omits payType when that is empty.
        String orderType = "1";

        //传递给的服务器的参数
        Map<String, String> param = new HashMap<>();

        param.put("sid", sid);
        param.put("uid", Account.getInstance().getUid());
        param.put("serve_uid", fuWuId);
        param.put("price", danjia);
        param.put("balancePayMoney", balancePayMoney);
        param.put("remark", "" + pay_say.getText().toString());
        param.put("promoCodeId", String.valueOf(promoCodeId));
        param.put("orderType", orderType);
        param.put("thirdPayMoney", String.valueOf(paymoney));

        // Call and video orders send the chosen minutes as the duration; all other service types
        // send "1".
        if ((type.equals(TYPE_CALL) || type.equals(TYPE_VIDEO))) {
            param.put("duration", time);
        } else {
            param.put("duration", "1");
        }

        if (!TextUtils.isEmpty(payType)) {
            param.put("payType", payType);
        }

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/order/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                Log.v("response", "" + response);
                order = new OrderEntity();
                try {
                    // The reply nests the order under data.orderData, and prepay_id is kept for
                    // weixinPayHelper. productName, productDescription and userCreate become
                    // order_param[0], [1] and [2]. Any missing key throws and is routed to onFail.
                    order.parse(response.getJSONObject("data").getJSONObject("orderData"));
                    order.setPrepay_id(response.getJSONObject("data").getString("prepay_id"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess(response.getJSONObject("data").getString("productName"),
                                response.getJSONObject("data").getString("productDescription"),
                                response.getJSONObject("data").getString("userCreate"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                ToastHelper.toast(mActivity, "" + msg);
            }
        });
    }


    /**
     * 打赏支付订单创建
     */
    private void createRewardOrder(final GetOrderCallBack getOrderCallBack) {
        // Live rewards (13) keep their own server type and also send "param". Other rewards are
        // sent as TYPE_POPULAR, the value "5".
        Map<String, String> param = new HashMap<>();


        param.put("uid", Account.getInstance().getUid());
        param.put("toUid", fuWuId);
        if (type.equals(TYPE_ZHIBO_REWARD)) {
            param.put("type", type);
        } else {
            param.put("type", TYPE_POPULAR);
        }
        param.put("isSmart", "1");
        param.put("cost", danjia);
        //余额支付金额
        param.put("balancePayMoney", balancePayMoney);
        //第三方支付金额

        param.put("thirdPayMoney", String.valueOf(paymoney));
        //支付方式  0 余额支付 1 支付宝支付  2 微信支付 3.银联支付
        param.put("payType", payType);

        if (type.equals(TYPE_ZHIBO_REWARD))
            param.put("param", this.param);

        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                Log.v("response", "" + response);
                order = new OrderEntity();
                try {
                    order.parse(response.getJSONObject("data"));
                    if (getOrderCallBack != null)
                        getOrderCallBack.onSuccess("示例商城","示例商城");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isPaying = false;
                    onFail(null, "", "服务器数据格式错误！");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                isPaying = false;
                ToastHelper.toast(mActivity, "" + msg);
            }
        });
    }


    /**
     * The annotation covers View.setBackground, added in API 16, which the live, playback and
     * reward-request branches call with null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void selectType() {
        // Fills the header, image and remark box according to the "type" extra, which must be
        // non-null. A type not listed here leaves the layout's defaults.
        if (type.equals(TYPE_TEXT)) {// 文字
            image_yuzi.setBackgroundResource(R.drawable.image_pay_yuwenzi);
            text_yuzi.setText("文字服务");
            text_time.setText(textFrom);
            pay_say.setVisibility(View.VISIBLE);
        } else if (TYPE_CALL.equals(type)) {//电话
            text_time.setText("时长" + time + "分钟");
            pay_say.setVisibility(View.VISIBLE);
        } else if (TYPE_VIDEO.equals(type)) {//视频
            text_yuzi.setText("视频通话");
            text_time.setText("时长" + time + "分钟");
            Picasso.with(this).load(R.drawable.pay_video)
                    .into(image_yuzi);
            pay_say.setVisibility(View.VISIBLE);
        } else if (TYPE_REWARD.equals(type) || TYPE_ZHIBO_REWARD.equals(type)) {//打赏
            text_yuzi.setText("表心意");
            text_time.setText("感谢：" + name);
            text_username.setText("");
            // The reward image is the provider's picture from User.getUserPic for "fuWuId", not a
            // bundled drawable.
            Picasso.with(this).load(User.getUserPic(fuWuId, "normal.png"))
                    .into(image_yuzi);
            pay_say.setVisibility(View.VISIBLE);
            pay_say.setHint("打赏备注");
        } else if (TYPE_GURANTEEN.equals(type)) {//保证金
            text_yuzi.setText(name);
            text_username.setText(guranteenName);
            text_time.setText("保证金");
            Picasso.with(this).load(R.drawable.baozhengjin_)
                    .into(image_yuzi);
            pay_say.setVisibility(View.GONE);
        } else if (TYPE_POPULAR.equals(type)) {//推广
            String popType = getIntent().getStringExtra("popType");
            String popDate = getIntent().getStringExtra("popDate");

            pay_say.setVisibility(View.GONE);
            text_yuzi.setText("展示位置：" + popType);
            text_time.setText(popDate);
            text_username.setText("展示位");
            Picasso.with(this).load(R.drawable.icon_pay_popular)
                    .into(image_yuzi);
        } else if (TYPE_GROUP.equals(type)) {//群组
            text_yuzi.setText("付费群组");
            text_time.setText("付费群组");
            pay_say.setVisibility(View.GONE);
            text_username.setText("示例群组");
            Picasso.with(this).load(R.drawable.icon_buy_group)
                    .into(image_yuzi);
        } else if (LIVE_PAY_TYPE.equals(type)) {
            // text_username is set twice in this branch; the later "直播支付" text is what shows.
            text_yuzi.setText(name);
            text_username.setText(name);
            text_time.setText("");
            pay_say.setVisibility(View.GONE);
            text_username.setText("直播支付");
            image_yuzi.setImageResource(R.drawable.bg_pay_zhibo);
            image_yuzi.setBackground(null);
        } else if (PLAY_BACK_PAY_TYPE.equals(type)) {//回放
            text_yuzi.setText("回放购买");
            text_time.setText(time);
            pay_say.setVisibility(View.GONE);
            text_username.setText("回放购买");
            // The background is cleared so that only the image resource set next is shown.
            image_yuzi.setBackground(null);
            image_yuzi.setImageResource(R.drawable.bg_pay_huifang);
        } else if (NEED_PAY_TYPE.equals(type)) {//悬赏
            text_yuzi.setText("支付悬赏");
            text_time.setText("");
            pay_say.setVisibility(View.GONE);
            text_username.setText("支付悬赏");
            image_yuzi.setBackground(null);
            Picasso.with(this).load(R.drawable.pay_chengyijin)
                    .into(image_yuzi);
        } else if (GUOBI_TYPE.equals(type)) {
            text_yuzi.setText("果币充值");
            text_time.setText(number);
            pay_say.setVisibility(View.GONE);
            image_yuzi.setBackground(null);
            Picasso.with(this).load(R.drawable.big_big_guobi)
                    .into(image_yuzi);
        }
    }

    @Override
    public void onClick(View v) {
        // An area and its checkbox perform the same action. Each sets one channel flag, the
        // matching payType and the box states, replacing a "0" set by the balance box. A checkbox
        // click first toggles the box, so setChecked(true) here re-checks a box the user just
        // unchecked.
        switch (v.getId()) {
            case R.id.btnBack_pay:
                this.setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.pay_alipay_are://如果点击的是支付宝
                zfbcheckBox.setChecked(true);
                weicheckBox.setChecked(false);
                bankcheckBox.setChecked(false);
                isalipay = true;
                isweipay = false;
                isbankpay = false;
                payType = "1";
                break;

            case R.id.zfbcheckBox:
                zfbcheckBox.setChecked(true);
                weicheckBox.setChecked(false);
                bankcheckBox.setChecked(false);
                isalipay = true;
                isweipay = false;
                isbankpay = false;
                payType = "1";
                break;

            case R.id.pay_weipay_are://如果点击的是微信
                zfbcheckBox.setChecked(false);
                bankcheckBox.setChecked(false);
                weicheckBox.setChecked(true);
                isalipay = false;
                isweipay = true;
                isbankpay = false;
                payType = "2";
                break;
            case R.id.weicheckBox:
                zfbcheckBox.setChecked(false);
                weicheckBox.setChecked(true);
                bankcheckBox.setChecked(false);
                isalipay = false;
                isweipay = true;
                isbankpay = false;
                payType = "2";
                break;

            case R.id.pay_bank_are:
            case R.id.bankcheckBox:
                zfbcheckBox.setChecked(false);
                bankcheckBox.setChecked(true);
                weicheckBox.setChecked(false);
                isalipay = false;
                isweipay = false;
                isbankpay = true;
                payType = "3";
                break;

            //确认付款
            case R.id.zhifuBtn:
                //防双击
                if (System.currentTimeMillis() - lastOnClickTime >= 3000) {
                    lastOnClickTime = System.currentTimeMillis();
                    zhifuBtn.setEnabled(false);
                    payProcess();
                }
                break;

        }
    }

    /**
     * Time of the last accepted pay press in milliseconds; it starts at 0, so the first press
     * always passes.
     */
    long lastOnClickTime;

    /**
     * 支付方式选中状态变化
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the balance box and the first two channel boxes are handled here. The bank box's
        // choice is set by onClick alone.
        switch (buttonView.getId()) {
            case R.id.yuecheckBox:
                //若 余额 checkbox 被选中
                if (yuecheckBox.isChecked()) {
                    // Must come before payType is set to "0", because updateBalanceBoxStatus may
                    // check the default channel, whose listener sets payType to "1".
                    updateBalanceBoxStatus();
                    //变成余额支付
                    payType = "0";
                    Log.e("payType", "" + payType);
                    // The balance is split against the amount owed. For needmoney 30 and money
                    // 12.5, balancePayMoney becomes "12.5" and paymoney becomes 17.5 from
                    // floatSub1. For money 40, everything comes from the balance and paymoney is
                    // 0.
                    if (money >= needmoney) {//余额支持支付
                        text_totalLabel.setText("￥0.00");
                        balancePayMoney = String.valueOf(needmoney);
                        paymoney = new BigDecimal("0");
                        Log.e("balancePayMoney", balancePayMoney);
                    } else {//余额不足时
                        text_totalLabel.setText("￥" + MathUtil.floatSub1(needmoney, money));
                        balancePayMoney = String.valueOf(money);
                        paymoney = MathUtil.floatSub1(needmoney, money);
                        Log.e("balancePayMoney", balancePayMoney);
                        Log.e("paymoney", "" + paymoney);
                    }
                }
                //若 余额 checkbox 被取消
                else {
                    // Unchecking the balance turns every channel back on and re-checks the default
                    // one. The balance share is reset to "0" and the full amount is owed again
                    // through the outside channel.
                    zfbcheckBox.setChecked(true);
                    zfbcheckBox.setEnabled(true);
                    weicheckBox.setEnabled(true);
                    bankcheckBox.setEnabled(true);
                    pay_alipay_are.setEnabled(true);
                    pay_weipay_are.setEnabled(true);
                    pay_bank_are.setEnabled(true);

                    balancePayMoney = "0";
                    text_totalLabel.setText("￥" + needmoney);
                    payType = "1";
                    paymoney = new BigDecimal(Float.toString(needmoney));
                }
                break;
            case R.id.zfbcheckBox://如果是支付宝
                // Only acts on checking; unchecking a channel box changes no flags or payType.
                if (zfbcheckBox.isChecked()) {
                    weicheckBox.setChecked(false);
                    bankcheckBox.setChecked(false);
                    isalipay = true;
                    isweipay = false;
                    isbankpay = false;
                    payType = "1";
                }
                break;
            case R.id.weicheckBox:
                if (weicheckBox.isChecked()) {
                    zfbcheckBox.setChecked(false);
                    bankcheckBox.setChecked(false);
                    isalipay = false;
                    isweipay = true;
                    isbankpay = false;
                    payType = "2";
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }


    /**
     * Passes order details from a create*Order method to payProcess. Most builders pass two fixed
     * strings; createServiceOrder passes three values from the reply, and payProcess reads the
     * third only when it is present.
     */
    private interface GetOrderCallBack {
        void onSuccess(String... param);
    }
}
