/*
 * Adds nothing to BaseResult, so it carries only a code and a message.
 */
package com.ixnevex.matrixnum.bean;

public class AttenReturnBean extends BaseResult {
}
