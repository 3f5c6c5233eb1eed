/*
 * Drives the order screen's choice of service and its price. setAdapter and initPaidModel must run
 * first; initPaidModel stores the view and counsellor, hides the text option when there is no
 * positive text price, and loads packages. After loading, showServerTypes shows or hides the
 * package and video sections. Choosing an option or package sets packType, time and combo, and
 * updatePrice recomputes list price and amount due with BigDecimal. gotoPaid packs type, unit
 * price, duration, amount and coupon into an intent for the view to launch.
 */
package com.app.sxy.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.sxy.R;
import com.app.sxy.activity.view.IPaidView;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.model.Combo;
import com.app.sxy.utils.MathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 下单页：服务类型（文字、通话、视频、套餐）、购买时长、优惠券与价格，最后带着订单信息去支付页 PaywayActivity
 */
public class PaidPresenter {
    private static final String TYPE_CALL = "1";
    private static final String TYPE_TEXT = "2";
    private static final String TYPE_VIDEO = "-3";
    /** 通话默认购买分钟数 */
    private static final String DEFAULT_TIME = "10";
    private static final String MIN_TIME = "1";
    /** 文字服务的时长 */
    public static final String TEXT_TIME = "24小时";

    private IPaidView view;
    private UserEntity user;
    private ABaseAdapter<Combo, ?> adapter;
    /** 进入时的服务类型：文字 "2" 时列出文字套餐，其余列出通话套餐 */
    private String type;
    private String sid;
    /** 选中的套餐类型，非套餐为 "" */
    private String packType = "";
    /** 选中套餐的分钟数 */
    private String time = "";
    /**
     * The last selected package, null until selectCombo. It is kept when another option is chosen,
     * so returning to the package option restores it.
     */
    private Combo combo;
    /**
     * The coupon amount as a decimal string; it must parse as a BigDecimal, because payMoney
     * builds one from it.
     */
    private String promoCodeMoney = "0";
    private int promoCodeId = 0;

    public void setAdapter(ABaseAdapter<Combo, ?> adapter) {
        this.adapter = adapter;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void initPaidModel(Activity activity, IPaidView view, UserEntity user) {
        this.view = view;
        this.user = user;
        // A missing, empty or zero text price counts as no text service.
        if (!hasPrice(user.getExtends().getTextPrice())) {
            view.hideMessageView();
        }
        // adapter must already be set, because the response handler adds items to it.
        loadCombos();
    }

    /**
     * 读取咨询师的套餐；之后默认选中套餐，没有套餐时选中视频，也没有视频服务时选中通话
     */
    private void loadCombos() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", user.getUid());
        HttpClient.postAsync("http://www.app-service.example/package/getPackage", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        try {
                            JSONArray list = response.getJSONObject("data").getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                Combo c = new Combo();
                                c.parse(list.getJSONObject(i));
                                // A package is kept only when its text-pack flag matches the entry
                                // type. With type "2" only text packs are listed; with any other
                                // type only the non-text packs are listed.
                                if (c.isTextPack() == TYPE_TEXT.equals(type)) {
                                    adapter.addItem(c);
                                }
                            }
                        } catch (JSONException e) {
                            // Packages parsed before a malformed entry stay listed, and the
                            // section visibility is still updated below.
                            e.printStackTrace();
                        }
                        // Called on both success and failure, so the package and video sections
                        // are always settled after loading.
                        showServerTypes();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        view.showPayTips(msg);
                        showServerTypes();
                    }
                });
    }

    private void showServerTypes() {
        boolean hasVideo = hasPrice(user.getExtends().getVideoPrice());
        // Video is hidden whenever its price is not positive, with or without packages. The
        // package section shows only with at least one item.
        if (adapter.getCount() > 0) {
            if (!hasVideo) {
                view.hodeVideoView();
            }
            view.displayComboView();
        } else {
            view.hideComboView();
            if (!hasVideo) {
                view.hodeVideoView();
            }
        }
    }

    public String getPackType() {
        return packType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void selectCombo(Combo combo) {
        // Clears every item's flag, so exactly one package appears selected.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setIsSelected(false);
        }
        combo.setIsSelected(true);
        adapter.notifyDataSetChanged();
        this.combo = combo;
        packType = combo.getPackType();
        // The package's minutes become time; for example, a 30-minute pack sets time to "30".
        time = combo.getCallTime();
        view.setPackType(packType);
        // Prices the order as the package option, which ignores the coupon.
        updatePrice(R.id.rb_combo);
    }

    /** 切换服务类型 */
    public void selectServerType(int radioId) {
        if (radioId == R.id.rb_combo) {
            // Re-selects the previously chosen package, so its price and packType come back.
            if (combo != null) {
                selectCombo(combo);
            } else if (adapter.getCount() > 0) {
                // 与套餐格子默认选中的第 2 个一致（只有一个套餐时选第 1 个）
                selectCombo(view.getDefaultCombo(adapter.getCount() > 1 ? 1 : 0));
            }
            return;
        }
        // Any non-package option clears packType, so the view and later orders no longer carry it.
        packType = "";
        view.setPackType(packType);
        if (radioId == R.id.messageTB) {
            view.displayTextView(TEXT_TIME);
        } else if (radioId == R.id.speedTB) {
            view.displayCallView(MIN_TIME);
            // Fills in 10 minutes only when the field is empty, keeping a value the user already
            // typed.
            if (TextUtils.isEmpty(view.getETTime())) {
                view.setETTime(DEFAULT_TIME);
            }
        } else if (radioId == R.id.videoTB) {
            view.displayVideoView(videoTime());
        }
        updatePrice(radioId);
    }

    /** 购买分钟数加 1（超过 90 由输入框提示并改回 90） */
    public void insTime() {
        // An empty field counts as 0, so one tap gives 1.
        view.setETTime(String.valueOf(etTime() + 1));
    }

    /** 购买分钟数减 1，最少 1 分钟 */
    public void desTime() {
        int t = etTime();
        // Values of 1 or less stay as they are; for example, 1 stays 1 and 5 becomes 4.
        if (t > 1) {
            view.setETTime(String.valueOf(t - 1));
        }
    }

    /** 显示原价和减去优惠券后需支付的金额（套餐不用优惠券） */
    public void updatePrice(int radioId) {
        BigDecimal total = total(radioId);
        // pay never drops below zero; for example, a total of 50.00 with a 60 coupon pays 0.
        BigDecimal pay = payMoney(radioId, total);
        view.setTotalMoney("￥" + MathUtil.formatMoney(total.floatValue()));
        view.setPayTotalMoney("￥" + MathUtil.formatMoney(pay.floatValue()));
    }

    /** 原价（未减优惠券），例如 "50.00" */
    public String getTotal(int radioId) {
        return MathUtil.formatMoney(total(radioId).floatValue());
    }

    public void setPromoCodeMoney(String promoCodeMoney) {
        this.promoCodeMoney = promoCodeMoney;
    }

    public void setPromoCodeId(int promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    /** 带着服务类型、单价、时长、金额和优惠券去支付页 */
    public void gotoPaid(int radioId) {
        String payType;
        String danjia;
        String payTime;
        Intent intent = new Intent();
        if (radioId == R.id.speedTB) {
            // An empty field reads as 0 and is rejected here.
            if (etTime() < 1) {
                view.showPayTips("请输入购买时长");
                return;
            }
            payType = TYPE_CALL;
            danjia = user.getExtends().getCallPrice();
            payTime = String.valueOf(etTime());
        } else if (radioId == R.id.messageTB) {
            payType = TYPE_TEXT;
            danjia = user.getExtends().getTextPrice();
            // Text service is bought as one 24-hour unit, so time is "1" and textFrom carries the
            // label.
            payTime = "1";
            intent.putExtra("textFrom", TEXT_TIME);
        } else if (radioId == R.id.videoTB) {
            payType = TYPE_VIDEO;
            danjia = user.getExtends().getVideoPrice();
            payTime = videoTime();
        } else if (radioId == R.id.rb_combo && combo != null) {
            // A text pack pays as text service with time "1"; any other pack pays as call service
            // with its minutes.
            payType = combo.isTextPack() ? TYPE_TEXT : TYPE_CALL;
            danjia = combo.getPrice();
            payTime = combo.isTextPack() ? "1" : combo.getCallTime();
            intent.putExtra("packType", combo.getPackType());
        } else {
            view.showPayTips("请选择服务");
            return;
        }
        // Uses the same calculation as updatePrice, so the amount sent matches the amount shown.
        BigDecimal pay = payMoney(radioId, total(radioId));
        boolean useCoupon = radioId != R.id.rb_combo;
        intent.putExtra("type", payType);
        intent.putExtra("needmoney", pay.floatValue());
        intent.putExtra("danjia", danjia);
        intent.putExtra("time", payTime);
        intent.putExtra("name", user.getUsername());
        intent.putExtra("fuWuId", user.getUid());
        intent.putExtra("sid", sid);
        // Packages never use a coupon: they send "0" and id 0 whatever coupon was selected.
        intent.putExtra("promoCodeMoney", useCoupon ? promoCodeMoney : "0");
        intent.putExtra("promoCodeId", useCoupon ? promoCodeId : 0);
        view.gotoPaid(intent);
    }

    private BigDecimal total(int radioId) {
        if (radioId == R.id.speedTB) {
            // Call price times minutes; for example, 3.50 per minute for 10 minutes gives 35.00.
            return price(user.getExtends().getCallPrice()).multiply(new BigDecimal(etTime()));
        } else if (radioId == R.id.messageTB) {
            return price(user.getExtends().getTextPrice());
        } else if (radioId == R.id.videoTB) {
            // Video price times the minimum video minutes; for example, 5 per minute with
            // videoFrom 20 gives 100.
            return price(user.getExtends().getVideoPrice()).multiply(new BigDecimal(videoTime()));
        } else if (radioId == R.id.rb_combo && combo != null) {
            return price(combo.getPrice());
        }
        // No option, or the package option with no package chosen, totals zero.
        return BigDecimal.ZERO;
    }

    private BigDecimal payMoney(int radioId, BigDecimal total) {
        if (radioId == R.id.rb_combo) {
            return total;
        }
        BigDecimal pay = total.subtract(new BigDecimal(promoCodeMoney));
        // The coupon is subtracted and the result clamped at zero; for example, 35.00 minus 10
        // gives 25.00.
        return pay.signum() < 0 ? BigDecimal.ZERO : pay;
    }

    /** 视频服务的分钟数（咨询师设置的起购分钟数，不足 1 分钟按 1 分钟） */
    private String videoTime() {
        // videoFrom is parsed as a decimal and truncated: "15.8" gives 15, while "", "0" or "0.5"
        // give 1.
        int videoFrom = (int) price(user.getExtends().getVideoFrom()).floatValue();
        return String.valueOf(videoFrom < 1 ? 1 : videoFrom);
    }

    private int etTime() {
        String t = view.getETTime();
        // Only digits are accepted; a non-numeric string makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(t) ? 0 : Integer.parseInt(t);
    }

    private static BigDecimal price(String price) {
        // Null or empty means zero. Any other text must be a valid decimal, or the BigDecimal
        // constructor throws NumberFormatException.
        return TextUtils.isEmpty(price) ? BigDecimal.ZERO : new BigDecimal(price);
    }

    private static boolean hasPrice(String price) {
        // Only a price above zero counts, so a zero or empty price means the service is not
        // offered.
        return price(price).signum() > 0;
    }
}
