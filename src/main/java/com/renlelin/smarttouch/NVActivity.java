/*
 * Shows a first-run dialog unless the private preferences already hold the "pv" key, in which case
 * it goes straight to MainActivity. Because gotoMainActivity writes that key, the dialog keeps
 * appearing only until it is accepted once.
 */
package com.renlelin.smarttouch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class NVActivity extends Activity {
	private PDialog pd;
	private String dbName = "YDBPRO-DB-1213";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences APP_DATA = getSharedPreferences(dbName, Activity.MODE_PRIVATE);
		if(APP_DATA.contains("pv")) {
			gotoMainActivity();
			return;
		}
		System.out.println("################# APP start ##################");
		pd = new PDialog(this);
		pd.show();
	}
	public void gotoMainActivity() {
		SharedPreferences APP_DATA = getSharedPreferences(dbName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = APP_DATA.edit();
		edit.putString("pv", "true");
		// commit writes synchronously, so the flag is stored before this activity finishes.
		edit.commit();
		Intent it = new Intent();
		it.setClass(this, MainActivity.class);
		startActivity(it);
		finish();
	};
}
