/*
 * A server answer whose data is a single value of type T.
 */
package com.ixnevex.matrixnum.bean;

public class TResult<T> extends BaseResult {
    public T data;
}
