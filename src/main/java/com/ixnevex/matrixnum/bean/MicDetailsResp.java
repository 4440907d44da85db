/*
 * A server answer whose data is one community post, as MicInfos.
 */
package com.ixnevex.matrixnum.bean;

public class MicDetailsResp extends BaseResult {
    public MicInfos data;
}
