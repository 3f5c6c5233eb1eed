package com.app.sxy.entity;

/**
 * 代金券：VoucherActivity 对同一 user-promo-code 答复中优惠券行的称呼，见 CouponEntity
 */
public class VoucherEntity extends CouponEntity {
}
