/*
 * Builds a table at class load that maps a CompressFormat ordinal to a case number: PNG gives 1,
 * WEBP gives 2, and any other format gives 0.
 */
package app.runner;

import android.graphics.Bitmap;

public abstract class BitmapFormatMap {
	// Switch table from a compress format's ordinal to its case number.
	public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

	static {
		int[] table = new int[Bitmap.CompressFormat.values().length];
		// Separate try blocks keep one missing constant from skipping the other.
		try {
			table[Bitmap.CompressFormat.PNG.ordinal()] = 1;
		} catch (NoSuchFieldError e) { }
		try {
			table[Bitmap.CompressFormat.WEBP.ordinal()] = 2;
		} catch (NoSuchFieldError e) { }
		$SwitchMap$android$graphics$Bitmap$CompressFormat = table;
	}
}
