/*
 * Text and bitmap helpers: rounding a size up to a power of two, measuring a string's drawn width
 * and height, and saving a bitmap as a PNG.
 */
package com.solvevel.uuindoor.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StringUtil {

  /**
   * Shared across calls; getTextDrawSize resets its text size on each call.
   */
  private static TextPaint textPaint = new TextPaint();

  public static int pow2(int size) {
    // Floor of log2(size); if the floating-point log rounds low, the second return still gives the
    // next power. 5 gives 8, and zero or a negative size gives 1.
    int small = (int) (Math.log(size) / Math.log(2));

    if ((1 << small) >= size)
      return 1 << small;

    return 1 << (small + 1);
  }


  public static Size getTextDrawSize(String text, int fontSize) {
    Paint paint = new Paint();
    final android.graphics.Rect textBounds = new android.graphics.Rect(); // 文字区域
    Size size = null;

    if (text != null && text.length() != 0) { // 文字为空时尺寸为0
      paint.getTextBounds(text, 0, 1, textBounds); // 测算文字边界
      textPaint.setTextSize(fontSize);
      float width = textPaint.measureText(text);
      // The ascent is negative, so this sum spans both the part above and the part below the
      // baseline.
      float height = textPaint.descent() - textPaint.ascent();

      size = new Size(height, width);
    } else {
      size = new Size(0, 0);
    }

    return size;
  }

  public void saveMyBitmap(Bitmap bitmap) {
    // Writes bitmap.png at the external storage root and replaces any earlier file; failures are
    // only printed.
    File f = new File(Environment.getExternalStorageDirectory() + "/bitmap.png");
    FileOutputStream fOut = null;
    try {
      fOut = new FileOutputStream(f);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    }
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    try {
      fOut.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      fOut.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
