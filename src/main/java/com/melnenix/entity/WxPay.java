/*
 * Holds six payment-order strings with no accessors, so code outside this class can set or read
 * them only by reflection.
 */
package com.melnenix.entity;

/**
 * 微信支付下单结果 (wxpay/pay 的 result)
 */
public class WxPay {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packages;
    private String sign;
}
