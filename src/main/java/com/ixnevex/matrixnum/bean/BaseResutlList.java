/*
 * A server answer whose data field holds a list of T items.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class BaseResutlList<T> extends BaseResult {
    public List<T> data;
}
