/*
 * Public static fields holding a Paint, a Bitmap, a Canvas, integers, a boolean, an int array and
 * a SparseArray, all null or zero at the start.
 */
package vi.com.gdi.bgl.android.java;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

public class EnvDrawText {

	/**
	 * Holds the simple class name "EnvDrawText".
	 */
	private static final String i = EnvDrawText.class.getSimpleName();

	// These are shared globals for drawing text
	public static Paint a = null;
	public static int b = 0;
	public static int c = 0;
	public static boolean d = false;
	public static Bitmap e = null;
	public static Canvas f = null;
	public static int[] g = null;
	public static SparseArray<a> h = null;

}
