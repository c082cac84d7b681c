package topspeed.call.flash.light.notify;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Methods of this class manage the colors in the subsequent versions of Android.
 */
public class ColorUtils {

	/***
	 * Resolves a color resource, calling Context.getColor through reflection on
	 * Android M and later and falling back to getResources().getColor.
	 * @param context Context type to determine color state
	 * @param id Id of color in R.color
	 * @return int color representation
	 */
	@SuppressWarnings("deprecation")
	public static final int getColor(Context context, int id) {
		int color;
		// Check the Android version
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			try {
				// The method is looked up at runtime, so no direct call to Context.getColor(int)
				// appears in the code.
				Method method = context.getClass().getMethod("getColor", int.class);
				color = ((Integer) method.invoke(context, id)).intValue();
			} catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// Any reflective failure falls back to the deprecated Resources lookup.
				color = context.getResources().getColor(id);
			}
		else
			color = context.getResources().getColor(id);
		
		return color;
	}
}
