package com.ixnevex.matrixnum.bean;

/**
 * A plate (section) an article can be published in.
 */
public class AdvisoryPlat {
    public int id;
    public String name;
}
