/*
 * Checks that PointItem.measure gives a plain text label the same height whether it is measured
 * first or after the same item measured a label drawn on a background image. height() sets the
 * style on the item, measures a fixed label and returns the label's height. Native graphics mode
 * gives real text metrics, so the heights are non-zero.
 */
package com.solvevel.android.maps.datamanage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.solvevel.android.maps.style.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointItemTest {

    private static int height(PointItem item, TextStyle style) {
        Label label = new Label();
        label.text = "天安门";
        item.style = style;
        item.measure(label);
        return label.height;
    }

    /** A plain label measured after one on a background image of the same text size is as tall as when measured first. */
    @Test
    public void aPlainLabelAfterOneOnABackgroundImageOfItsSizeIsAsTall() {
        TextStyle plain = new TextStyle(1, 20, Color.BLACK);
        int first = height(new PointItem(), plain);
        // A positive height shows that real text metrics are in use.
        assertTrue(first > 0);

        TextStyle onImage = new TextStyle(2, 20, Color.BLACK);
        onImage.fillMode = 1;
        onImage.imageKey = "label_bg.png";
        PointItem item = new PointItem();
        // Reusing the same item means the plain measure that follows runs after the image-styled
        // one.
        height(item, onImage);
        assertEquals(first, height(item, plain));
    }
}
