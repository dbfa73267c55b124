/*
 * Lists the security modes from the security_settings string array, marks the current one from
 * LockerUtils.getSecurityType, and acts on the row the user taps. A tap records the row position
 * and passes the row label to performNavigation. onNavigate then returns to LockScreenSettings,
 * clears both stored secrets, or starts a verify screen with a requestCode.
 */
package com.app.free.studio.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsListAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class SecuritySettings extends SettingsActivity implements AdapterView.OnItemClickListener {
    
    private ListView settingsList;
    
    private int selectedItem;
    private int selectedIndex;
	private SettingsListAdapter adapter;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        setBackText(getString(R.string.app_name));
    	super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.security_settings_title));
        
        selectedIndex = LockerUtils.getSecurityType(this);
        
        settingsList = findViewById(R.id.list);
        ArrayList<SettingsListAdapter.Item> mlist = new ArrayList<SettingsListAdapter.Item>();
        String[] items = this.getResources().getStringArray (R.array.security_settings);
        // Rounds the top of the first row and the bottom of the last; with three items, rows 0, 1
        // and 2 get top, rectangle and bottom. A single row gets only top rounding because the
        // first test wins.
        for(int i=0,n=items.length;i<n; i++) {
        	SettingsListAdapter.CornerType cornerType = SettingsListAdapter.CornerType.RECT;
        	// check mark is visible only on the active mode
        	int checkVisibility = (i == selectedIndex) ? View.VISIBLE : View.INVISIBLE;
        	if (i == 0) {
    			cornerType = SettingsListAdapter.CornerType.ROUND_CORNER_TOP;
    		} else if (i == n - 1) {
    			cornerType = SettingsListAdapter.CornerType.ROUND_CORNER_BOTTOM;
    		}
        	mlist.add (new SettingsListAdapter.Item (null, cornerType, items[i], -1, checkVisibility));
        }
        adapter = new SettingsListAdapter (mlist, this);
        settingsList.setAdapter (adapter);
        settingsList.setOnItemClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read by onNavigate to decide which mode was chosen.
		selectedItem = position;
		performNavigation (((TextView)view.findViewById(R.id.textValue)).getText().toString());
	}

	@Override
	public void onNavigate(String text) {
		// The back label is the app name, so text equal to it means going back rather than a list
		// row.
		if (getString(R.string.app_name).equals(text)) {
			switchTo (LockScreenSettings.class);
		} else {
			if (selectedItem != 0) {
				final Intent intent = new Intent();
				// Row 1 opens PasswordVerify with code 1, where the user sets a new PIN; every row
				// from 2 up opens PatternVerify with code 4.
				int code = selectedItem == 1 ? 1 : 4;
				intent.putExtra("requestCode", code);
				intent.setClass(this, selectedItem == 1 ? PasswordVerify.class : PatternVerify.class);
				this.startActivityForResult (intent, code);
				overridePendingTransition (R.anim.push_left_in, R.anim.push_left_out);
				finish();
			} else {
				// Row 0 empties both the PIN and the pattern; commit writes them synchronously
				// before leaving.
				SharedPreferences.Editor editor = LockerUtils.getPreferences(this).edit();
				editor.putString("key_password", "");
				editor.putString("lock_pattern", "");
				editor.commit ();
				LockerUtils.openActivity(this, LockScreenSettings.class, true);
			}
		}
	}
}
