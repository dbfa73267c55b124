// Stand-in for the support-library helper that PinSizeSettings calls as n.d.a(Context, float):
// it turns a size in pixels into sp, so that setTextSize(COMPLEX_UNIT_SP, ...) keeps the size.
package android.support.v4.app;

import android.content.Context;

public final class n {
	public static final n d = new n();

	public float a(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
