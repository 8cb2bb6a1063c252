/*
 * Stand-in for China Mobile SDK's logo screen: it shows no logo and goes straight on to the game's
 * entry activity (string _game_entry_activity_), handing it the result its own caller waits for.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = new Intent(this, Class.forName(getString(getResources()
					.getIdentifier("_game_entry_activity_", "string", getPackageName()))));
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
