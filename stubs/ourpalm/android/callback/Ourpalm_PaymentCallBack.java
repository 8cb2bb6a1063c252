/*
 * Stand-in for the Ourpalm SDK's payment callback type.
 */
package ourpalm.android.callback;

public abstract class Ourpalm_PaymentCallBack {
	public abstract void Ourpalm_OrderSuccess(int code, String orderId, String productId);

	public abstract void Ourpalm_PaymentFail(int code, String orderId, String productId);

	public abstract void Ourpalm_PaymentSuccess(int code, String orderId, String productId);
}
