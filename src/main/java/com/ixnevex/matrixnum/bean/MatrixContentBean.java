/*
 * A server answer whose data is a list of Matrixlist content items.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class MatrixContentBean extends BaseResult {
    public List<Matrixlist> data;
}
