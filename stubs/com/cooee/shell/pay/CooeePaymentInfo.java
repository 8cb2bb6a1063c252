/*
 * Stand-in for the Cooee shell pay SDK's payment info: the order id the game reads from it.
 */
package com.cooee.shell.pay;

public class CooeePaymentInfo {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
