/*
 * Plain holder with one getter and setter per field and no validation or other logic.
 */
package com.ralrodor.viewandutil;

/**
 * A gift from gift/giftList: picture, name, price in coins, id, animation type and series.
 */
public class GifeMessage {
    private String mImgUrl;
    private String mName;
    /**
     * The coin price is stored as text rather than a number.
     */
    private String mCoin;
    private int mNumber;
    /**
     * Holds a String, not a boolean.
     */
    private String isAnim;
    private int series;

    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmCoin() {
        return mCoin;
    }

    public void setmCoin(String mCoin) {
        this.mCoin = mCoin;
    }

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public String getIsAnim() {
        return isAnim;
    }

    public void setIsAnim(String isAnim) {
        this.isAnim = isAnim;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }
}
