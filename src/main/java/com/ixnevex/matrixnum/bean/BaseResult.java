package com.ixnevex.matrixnum.bean;

/**
 * The fields every server answer carries: code 200 is success, and message is shown to the user.
 */
public class BaseResult {
    public int code;
    public String message;
}
