/*
 * A server answer whose data is a list of short videos, one VideoItem each.
 */
package com.ixnevex.matrixnum.bean;

import java.util.List;

public class GroupOrTopicOfShort extends BaseResult {
    public List<VideoItem> data;
}
