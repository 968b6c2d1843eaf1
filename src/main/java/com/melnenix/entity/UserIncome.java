/*
 * Holds a user's balance as a mutable int that starts at 0.
 */
package com.melnenix.entity;

/**
 * 用户余额
 */
public class UserIncome {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
