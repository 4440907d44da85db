/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ixnevex.matrixnum.bean;

public class MatrixBean {
}
