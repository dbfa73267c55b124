/*
 * Top settings screen with two rows, the lock-security entry and the PIN-size entry. A tap is
 * routed through performNavigation into onNavigate by the row's label. The security row checks the
 * stored lock type first, so a set PIN or pattern is verified before security settings open.
 */
package com.app.free.studio.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsListAdapter;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;

public class LockScreenSettings extends SettingsActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.app_name));

		// The top and bottom corners join the two rows into one rounded group. Id -1 gives no item
		// id, and INVISIBLE hides the check mark but keeps its space.
		ArrayList<SettingsListAdapter.Item> mlist = new ArrayList<SettingsListAdapter.Item>();
		mlist.add(new SettingsListAdapter.Item(null, SettingsListAdapter.CornerType.ROUND_CORNER_TOP,
				getString(R.string.security_settings_title), -1, View.INVISIBLE));
		mlist.add(new SettingsListAdapter.Item(null, SettingsListAdapter.CornerType.ROUND_CORNER_BOTTOM,
				getString(R.string.pin_size), -1, View.INVISIBLE));
		ListView settingsList = findViewById(R.id.list);
		settingsList.setAdapter(new SettingsListAdapter(mlist, this));
		settingsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matches by the displayed label, so onNavigate must compare against the same string
		// resources that built the rows.
		performNavigation(((TextView) view.findViewById(R.id.textValue)).getText().toString());
	}

	@Override
	public void onNavigate(String text) {
		if (getString(R.string.security_settings_title).equals(text)) {
			// Type 1 opens PasswordVerify and 2 opens PatternVerify; 0, or any other value, opens
			// SecuritySettings directly.
			switch (LockerUtils.getSecurityType(this)) {
			case 1:
				switchTo(PasswordVerify.class);
				break;
			case 2:
				switchTo(PatternVerify.class);
				break;
			default:
				switchTo(SecuritySettings.class);
				break;
			}
		} else if (getString(R.string.pin_size).equals(text)) {
			switchTo(PinSizeSettings.class);
		}
	}
}
