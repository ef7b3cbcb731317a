/*
 * Generic over data, the payload, whose type each request chooses.
 */
package com.lorvario.wardrobe.base;

/**
 * The server's reply envelope: code 200 is success, 401 a missing or expired session.
 */
public class BaseResponse<T> {
    public int code;
    public T data;
    public String msg;
}
