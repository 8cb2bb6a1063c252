/*
 * Stand-in for China Telecom's egame SMS pay listener type. CTCC's pay is left empty in this
 * project, so no stand-in calls it.
 */
package cn.egame.terminal.smspay;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
