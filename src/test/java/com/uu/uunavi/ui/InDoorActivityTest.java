package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.UUINViewParm;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The indoor map screen loads its drawing styles from the shipped style files. */
@RunWith(RobolectricTestRunner.class)
public class InDoorActivityTest {

    @Test
    public void opensWithTheStylesOfItsStyleFiles() {
        SessionHolder.getInstance().setSession(new Session());
        Robolectric.buildActivity(InDoorActivity.class).setup();

        // a type with no record of its own is drawn with the last loaded area style
        UUIDStyle_Poly area = UUINViewParm.GetIntance().getDrawParByElementsType(0x1234, 3);
        assertTrue(area.isFill);
        assertEquals(0xE8 / 255f, area.fillcolor.red, 1e-6);
        assertEquals(25f, UUINViewParm.GetIntance().getSelectPoiStyle().font_size, 0f);
    }
}
