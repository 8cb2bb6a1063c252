/*
 * Receives Release's outcome: the charge type on exit, or -1.
 */
package com.velrizo.smsones;

public interface ExitCallback {
	public void SmsonesExitGame(int chargeType);
}
