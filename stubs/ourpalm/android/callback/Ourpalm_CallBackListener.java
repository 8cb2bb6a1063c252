/*
 * Stand-in for the Ourpalm SDK's listener type: the members the game implements.
 */
package ourpalm.android.callback;

public interface Ourpalm_CallBackListener {
	void Ourpalm_InitSuccess();

	void Ourpalm_LoginFail(int code);

	void Ourpalm_LoginSuccess(String userId, String token);

	void Ourpalm_LogoutFail(int code);

	void Ourpalm_LogoutSuccess();

	void Ourpalm_SwitchingAccount(boolean success, String userId, String token);

	void Ourpalm_ExitGame();
}
