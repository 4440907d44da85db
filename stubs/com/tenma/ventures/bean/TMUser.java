/*
 * Stand-in for the host platform's signed-in user (com.tenma.ventures.bean.TMUser), with the
 * members the matrix code reads. Sign-in itself is the host's and is not rebuilt.
 */
package com.tenma.ventures.bean;

public class TMUser {
    private int member_id;
    private String member_name;
    private String head_pic;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
