package com.uu.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.uu.view.d.ProgramSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped map style: lines by scale, areas at every scale, the plain style when it is off. */
@RunWith(RobolectricTestRunner.class)
public class MapStyleTest {

	@Test
	public void linesAreDrawnInTheirScaleRangesAndUnstyledOnesPlain() {
		MapSettings.setStyleEnabled(RuntimeEnvironment.getApplication(), true);
		MapStyle style = MapSettings.style;
		// streets (11) show up to 1:200000 with a casing wider than the line
		ProgramSettings street = style.getLine(11, 1000);
		assertNotNull(street);
		assertEquals(0.05, street.getWidth(), 1e-9);
		assertEquals(0.065, street.getAlpha(), 1e-9);
		assertNull(style.getLine(11, 500000));
		// the subway line is patterned
		assertEquals(2, style.getLine(20, 1000).getPassCount());
		// an id the style does not name is drawn grey, lines and areas alike
		assertNotNull(style.getLine(99, 1000));
		assertEquals(0xDD, style.getArea(99, 1000).color.red);
		assertEquals(0xAA, style.getArea(1, 1000000).color.red);

		MapSettings.setStyleEnabled(RuntimeEnvironment.getApplication(), false);
		assertNotNull(MapSettings.style.getLine(11, 500000));
		assertEquals(MapStyle.DEFAULT_BACKGROUND, MapSettings.style.getBackgroundColor(1000));
		MapSettings.setStyleEnabled(RuntimeEnvironment.getApplication(), true);
	}
}
