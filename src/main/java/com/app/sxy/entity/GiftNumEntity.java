/*
 * Holds one user's three gift totals and payout account details (bank card and Alipay fields), all
 * as strings read from a JSONObject. The fields are declared in between the accessors rather than
 * together, but each has a plain getter and setter. parse is the only method that reads JSON.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftNumEntity {
    private String uid;
    /**
     * gift1_total, gift2_total and gift3_total are kept as strings. Summing them requires parsing
     * each one and deciding what a null or non-numeric total means.
     */
    private String gift1_total;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_username() {
        return bank_username;
    }

   public  void setBank_username(String bank_username) {
        this.bank_username = bank_username;
    }

    private String gift2_total;

    public String getAlipay_user_mobile() {
        return alipay_user_mobile;
    }

    public void setAlipay_user_mobile(String alipay_user_mobile) {
        this.alipay_user_mobile = alipay_user_mobile;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getAlipay_username() {
        return alipay_username;
    }

    public void setAlipay_username(String alipay_username) {
        this.alipay_username = alipay_username;
    }

    public String getBank_card_no() {
        return bank_card_no;
    }

    public void setBank_card_no(String bank_card_no) {
        this.bank_card_no = bank_card_no;
    }

    public String getBank_user_mobile() {
        return bank_user_mobile;
    }

    public void setBank_user_mobile(String bank_user_mobile) {
        this.bank_user_mobile = bank_user_mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Payout fields are stored exactly as read, with no checking or formatting of card numbers,
     * account names or phone numbers in this class.
     */
    private String bank_name;
    private String bank_username;
    private String alipay_user_mobile;
    private String alipay_account;
    private String alipay_username;
    private String bank_card_no;
    private String bank_user_mobile;
    private String gift3_total;

    public String getGift1_total() {
        return gift1_total;
    }

    public void setGift1_total(String gift1_total) {
        this.gift1_total = gift1_total;
    }

    public String getGift2_total() {
        return gift2_total;
    }

    public void setGift2_total(String gift2_total) {
        this.gift2_total = gift2_total;
    }

    public String getGift3_total() {
        return gift3_total;
    }

    public void setGift3_total(String gift3_total) {
        this.gift3_total = gift3_total;
    }

    /**
     * Copies only the keys present, so an absent key keeps the field's earlier value, which is
     * null on a new instance. Because of the has checks, an absent key cannot raise the declared
     * JSONException. Any JSONException that does occur propagates to the caller instead of being
     * caught here.
     */
    public void parse(JSONObject jso) throws JSONException {

        if (jso.has("uid")) {
            uid = jso.getString("uid");
        }
        if (jso.has("gift1_total")) {
            gift1_total = jso.getString("gift1_total");
        }
        if (jso.has("gift2_total")) {
            gift2_total = jso.getString("gift2_total");
        }
        if (jso.has("gift3_total")) {
            gift3_total = jso.getString("gift3_total");
        }
        if (jso.has("bank_name")) {
            bank_name = jso.getString("bank_name");
        }
        if (jso.has("bank_username")) {
            bank_username = jso.getString("bank_username");
        }
        if (jso.has("alipay_user_mobile")) {
            alipay_user_mobile = jso.getString("alipay_user_mobile");
        }
        if (jso.has("alipay_account")) {
            alipay_account = jso.getString("alipay_account");
        }
        if (jso.has("alipay_username")) {
            alipay_username = jso.getString("alipay_username");
        }
        if (jso.has("bank_card_no")) {
            bank_card_no = jso.getString("bank_card_no");
        }
        if (jso.has("bank_user_mobile")) {
            bank_user_mobile = jso.getString("bank_user_mobile");
        }

    }

}
