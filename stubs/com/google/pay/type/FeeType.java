/*
 * Stand-in for the uucun fee SDK's fee types.
 */
package com.google.pay.type;

public class FeeType {
	public static final int FEE_TYPE_PROPS = 1;
	public static final int FEE_TYPE_REGEDIT = 2;
}
