package com.melnenix.entity;

/**
 * 服务器应答 {errorState, description, result}，result 为 T
 */
public class RequestInfo2<T> {

    private int errorState;
    private T result;

    public int getErrorState() {
        return errorState;
    }

    public T getResult() {
        return result;
    }
}
