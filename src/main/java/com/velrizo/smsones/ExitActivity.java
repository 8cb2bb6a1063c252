/*
 * Activity whose onCreate is empty, so it sets up no view or state.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	}
	
}
