/*
 * Checks that NewsListener's onOptionalUpdate, onRequiredUpdate, onMandatoryUpdate and onNoUpdate
 * reach the callbacks a screen overrides. An optional or forced update first calls onNewVersion,
 * then onNewVersionFound or onForceUpdate. No update calls only onNoNewVersion. The anonymous
 * screen appends one word per callback to heard, which is cleared between calls.
 */
package com.uu.uunavi.biz.appupdate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** UpdateManager's results reach each screen under the names that screen listens for. */
public class NewsListenerTest {

    private final StringBuilder heard = new StringBuilder();

    private final NewsListener screen = new NewsListener() {
        @Override
        public void onNewVersion() {
            heard.append("new ");
        }

        @Override
        public void onNewVersionFound() {
            heard.append("optional ");
        }

        @Override
        public void onForceUpdate() {
            heard.append("force ");
        }

        @Override
        public void onNoNewVersion() {
            heard.append("none ");
        }
    };

    @Test
    public void optionalAndForcedUpdatesAreToldApart() {
        screen.onOptionalUpdate();
        assertEquals("new optional ", heard.toString());
        heard.setLength(0);
        screen.onRequiredUpdate();
        assertEquals("new force ", heard.toString());
        heard.setLength(0);
        screen.onMandatoryUpdate();
        assertEquals("new force ", heard.toString());
        heard.setLength(0);
        screen.onNoUpdate();
        assertEquals("none ", heard.toString());
    }
}
