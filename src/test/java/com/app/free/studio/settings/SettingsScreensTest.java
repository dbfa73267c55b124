/*
 * Robolectric tests that drive the settings screens. Each test starts activities with or without a
 * requestCode extra and then clicks rows, types digits or draws gestures. It checks which screen
 * opened next, which prompt shows and what was written to the default SharedPreferences.
 * Preferences written in one step are read by later steps of the same test, so step order within a
 * test matters.
 */
package com.app.free.studio.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * -1 adds no extra, which matches the verify-mode default that PatternVerify keeps when the
	 * extra is absent.
	 */
	private static <T extends Activity> T start(Class<T> cls, int requestCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (requestCode != -1) {
			intent.putExtra("requestCode", requestCode);
		}
		// setup runs create, start and resume, so views and listeners exist on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void put(String key, String value) {
		LockerUtils.putString(RuntimeEnvironment.getApplication(), key, value);
	}

	private static String stored(String key) {
		return LockerUtils.getString(RuntimeEnvironment.getApplication(), key, "");
	}

	/**
	 * A fresh activity is started each time, so preferences changed between calls decide the
	 * routing.
	 */
	private static Activity clickRow(Class<? extends Activity> cls, int position) {
		Activity activity = start(cls, -1);
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(position);
		return activity;
	}

	// the activity opened next, with the requestCode it was opened for (-1 for none)
	private static void assertOpened(Activity activity, Class<?> cls, int requestCode) {
		// Takes the next started intent off the shadow's queue, so repeated calls on one activity
		// check successive navigations.
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(cls.getName(), opened.intent.getComponent().getClassName());
		assertEquals(requestCode, opened.requestCode);
	}

	private static void type(Activity activity, String digits) {
		// Keys are found by the names pin_btn0 to pin_btn9. A non-digit character finds no view
		// and throws.
		for (char c : digits.toCharArray()) {
			activity.findViewById(activity.getResources().getIdentifier("pin_btn" + c, "id",
					activity.getPackageName())).performClick();
		}
	}

	private static void assertPrompt(Activity activity, int stringId) {
		assertEquals(activity.getString(stringId),
				((TextView) activity.findViewById(R.id.enter_passcode)).getText().toString());
	}

	private static void assertDark(View dot) {
		assertEquals(R.drawable.pin_step_off,
				shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Runs main-looper tasks due within 100 ms, so anything the screen posted with a short delay
	 * has run before the next input.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void launcherOpensSecurityByLockAndPinSize() {
		// Row 0 follows the lock type: with no keys stored it opens SecuritySettings, and once a
		// PIN is stored it opens PasswordVerify.
		assertOpened(clickRow(LockScreenSettings.class, 0), SecuritySettings.class, -1);
		assertOpened(clickRow(LockScreenSettings.class, 1), PinSizeSettings.class, -1);
		put("key_password", "1234");
		assertOpened(clickRow(LockScreenSettings.class, 0), PasswordVerify.class, -1);
	}

	@Test
	public void securitySettingsMarksModeAndSwitchesIt() {
		put("key_password", "1234");
		ListView list = start(SecuritySettings.class, -1).findViewById(R.id.list);
		// With a PIN stored, only row 1 shows its check mark.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.check).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.check).getVisibility());
		// Choosing PIN or pattern opens the matching screen with requestCode 1 or 4.
		assertOpened(clickRow(SecuritySettings.class, 1), PasswordVerify.class, 1);
		assertOpened(clickRow(SecuritySettings.class, 2), PatternVerify.class, 4);
		put("lock_pattern", "012");
		// Row 0, with both keys set, empties both and returns to the launcher screen.
		assertOpened(clickRow(SecuritySettings.class, 0), LockScreenSettings.class, -1);
		assertEquals("", stored("key_password") + stored("lock_pattern"));
		Activity security = start(SecuritySettings.class, -1);
		security.findViewById(R.id.back).performClick();
		assertOpened(security, LockScreenSettings.class, -1);
	}

	@Test
	public void setPinTwiceStoresIt() {
		Activity verify = start(PasswordVerify.class, 1);
		// Typing 12, then cancel, then 234 is expected to finish a first entry of 1234. That needs
		// cancel to drop only the last digit, which is also why step 2 goes dark.
		type(verify, "12");
		verify.findViewById(R.id.cancel).performClick();
		assertDark(verify.findViewById(R.id.pin_step_2));
		type(verify, "234");
		assertPrompt(verify, R.string.re_enter_your_password);
		type(verify, "5");
		// One digit after the prompt stores nothing. A wrong confirmation brings the try-again
		// prompt, and the matching 1234 is stored and returns to the launcher.
		assertEquals("", stored("key_password"));
		idle();
		type(verify, "9999");
		assertPrompt(verify, R.string.password_try_again);
		idle();
		assertDark(verify.findViewById(R.id.pin_step_1));
		type(verify, "1234");
		assertEquals("1234", stored("key_password"));
		assertOpened(verify, LockScreenSettings.class, -1);
		verify = start(PasswordVerify.class, 1);
		// Cancel with nothing typed leaves set mode for SecuritySettings.
		verify.findViewById(R.id.cancel).performClick();
		assertOpened(verify, SecuritySettings.class, -1);
	}

	@Test
	public void checkPinBeforeSecuritySettings() {
		put("key_password", "1234");
		// With no extra, a wrong PIN shows error_password and the right one opens
		// SecuritySettings.
		Activity verify = start(PasswordVerify.class, -1);
		type(verify, "0000");
		assertPrompt(verify, R.string.error_password);
		idle();
		type(verify, "1234");
		assertOpened(verify, SecuritySettings.class, -1);
	}

	@Test
	public void turnPinOff() {
		put("key_password", "1234");
		// With requestCode 2, entering the stored PIN clears it and sets RESULT_OK. With 3 and no
		// PIN, two equal entries store it, and a later request-3 screen given that PIN clears it
		// again.
		Activity verify = start(PasswordVerify.class, 2);
		type(verify, "0000");
		assertPrompt(verify, R.string.password_try_again);
		idle();
		type(verify, "1234");
		assertEquals("", stored("key_password"));
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		verify = start(PasswordVerify.class, 3);
		type(verify, "5678");
		idle();
		type(verify, "5678");
		assertEquals("5678", stored("key_password"));
		type(start(PasswordVerify.class, 3), "5678");
		assertEquals("", stored("key_password"));
	}

	@Test
	public void pinSizeScalesKeypadAndIsStored() {
		// 0.7 shows as progress 20 and progress 0 shows as 0.5, consistent with progress = (size -
		// 0.5) * 100. The key text then scales by 0.5 / 0.7 = 5/7.
		LockerUtils.putFloat(RuntimeEnvironment.getApplication(), "key_pin_size", 0.7f);
		Activity sizes = start(PinSizeSettings.class, -1);
		SeekBar seekBar = sizes.findViewById(R.id.seekBar);
		assertEquals(20, seekBar.getProgress());
		TextView button = sizes.findViewById(R.id.pin_btn1);
		float textSize = button.getTextSize();
		seekBar.setProgress(0);
		assertEquals("0.5", ((TextView) sizes.findViewById(R.id.pin_size_title)).getText());
		assertEquals(textSize * 5 / 7, button.getTextSize(), 1);
		// Back stores the chosen size and returns to the launcher.
		sizes.onBackPressed();
		assertEquals(0.5f, LockerUtils.getFloat(sizes, "key_pin_size", 1f), 0);
		assertOpened(sizes, LockScreenSettings.class, -1);
	}

	@Test
	public void themeWallpaperStandsBehindPinScreen() {
		// Theme 2 is expected to show wallpaper_2 behind the PIN screen's bg_id view.
		LockerUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("key_set_theme", 2).commit();
		View background = start(PasswordVerify.class, -1).findViewById(R.id.bg_id);
		assertEquals(R.drawable.wallpaper_2, shadowOf(background.getBackground()).getCreatedFromResId());
	}

	// touches down on the first dot, moves across the others and lifts the finger
	private static ViewGroup draw(Activity activity, int... dots) {
		ViewGroup grid = activity.findViewById(R.id.pattern_grid);
		// Runs dots.length + 1 times, with the index clamped so the final UP repeats the last dot.
		// For 0, 4, 8 it sends DOWN at 0, MOVE at 4 and at 8, then UP at 8.
		for (int i = 0; i <= dots.length; i++) {
			View dot = grid.getChildAt(dots[Math.min(i, dots.length - 1)]);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			// A point 5 px in from the dot's top-left corner, in grid coordinates, falls inside
			// the rect that getHitRect reports.
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dot.getLeft() + 5, dot.getTop() + 5, 0));
		}
		return grid;
	}

	@Test
	public void setAndCheckPattern() {
		Activity pattern = start(PatternVerify.class, 4);
		// 0, 4, 8, 4 records "048" as the first draw. The grid is reset afterwards, so dot 4 is
		// dark.
		assertDark(draw(pattern, 0, 4, 8, 4).getChildAt(4));
		// A matching second draw stores "048" and returns to the launcher.
		draw(pattern, 0, 4, 8);
		assertEquals("048", stored("lock_pattern"));
		assertOpened(pattern, LockScreenSettings.class, -1);
		pattern = start(PatternVerify.class, -1);
		// Verify mode rejects "012" and accepts the stored "048".
		draw(pattern, 0, 1, 2);
		assertPrompt(pattern, R.string.error_pattern);
		draw(pattern, 0, 4, 8);
		assertOpened(pattern, SecuritySettings.class, -1);
	}
}
