/*
 * A server answer whose data field holds a list of T items.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class BasePerPageResp<T> extends BaseResult {
    public List<T> data;
}
