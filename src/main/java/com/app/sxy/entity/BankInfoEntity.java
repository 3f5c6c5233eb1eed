/*
 * Keeps a user's two payout accounts, Alipay and bank card, as plain strings filled from one JSON
 * object by parse. Fields start as empty strings, so the getters return non-null text even before
 * parse runs.
 */
package com.app.sxy.entity;

import org.json.JSONObject;

/**
 * 提现账户：支付宝（alipay_*）和银行卡（bank_*）两套资料，未绑定的为空串
 */
public class BankInfoEntity {
    /**
     * There are no setters, so parse is the only way to change these values.
     */
    private String alipay_username = "";
    private String alipay_account = "";
    /**
     * The confirmation copy is kept as sent and is not compared with the main account here.
     */
    private String alipay_confirm_account = "";
    private String alipay_user_mobile = "";
    private String bank_username = "";
    private String bank_name = "";
    private String bank_sub_name = "";
    private String bank_card_no = "";
    private String bank_confirm_card_no = "";
    private String bank_user_mobile = "";

    /**
     * optString gives an empty string for a missing key, so an unbound account stays "" rather
     * than null. Every field is overwritten on each call.
     */
    public void parse(JSONObject jso) {
        alipay_username = jso.optString("alipay_username");
        alipay_account = jso.optString("alipay_account");
        alipay_confirm_account = jso.optString("alipay_confirm_account");
        alipay_user_mobile = jso.optString("alipay_user_mobile");
        bank_username = jso.optString("bank_username");
        bank_name = jso.optString("bank_name");
        bank_sub_name = jso.optString("bank_sub_name");
        bank_card_no = jso.optString("bank_card_no");
        bank_confirm_card_no = jso.optString("bank_confirm_card_no");
        bank_user_mobile = jso.optString("bank_user_mobile");
    }

    public String getAlipay_username() {
        return alipay_username;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_confirm_account() {
        return alipay_confirm_account;
    }

    public String getAlipay_user_mobile() {
        return alipay_user_mobile;
    }

    public String getBank_username() {
        return bank_username;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public String getBank_confirm_card_no() {
        return bank_confirm_card_no;
    }

    public String getBank_user_mobile() {
        return bank_user_mobile;
    }
}
