package com.uu.uunavi.biz.mine.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uu.uunavi.biz.bo.TargetBo;
import com.uu.uunavi.biz.bo.UpdateBo;
import com.uu.uunavi.biz.bo.UpdaterBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check: no reply, market-only replies, versions not newer than the installed one, a forced update. */
@RunWith(RobolectricTestRunner.class)
public class SoftWareUpdateCheckTest {

    private static UpdateBo reply(int offeredVersion, int level, int updaterType, int tipFrequency) {
        UpdateBo bo = new UpdateBo();
        TargetBo target = new TargetBo();
        target.setTargetId(offeredVersion);
        target.setAddress("http://localhost/app.apk");
        bo.setTarget(target);
        UpdaterBo updater = new UpdaterBo();
        updater.setVersionCode(level);
        updater.setPriority(updaterType);
        updater.setSize(tipFrequency);
        bo.setUpdater(updater);
        return bo;
    }

    @Test
    public void onlyANewerForcedVersionIsReadyToInstall() {
        SoftWareUpdateMangaer checker = new SoftWareUpdateMangaer();
        assertEquals(0, checker.checkSoftUpdate(null, "[]"));
        assertFalse(SoftWareUpdateMangaer.hasUpdateInfo(reply(5, 0, 7, 0)));
        // level 1 only points at the markets
        assertEquals(1, checker.checkSoftUpdate(reply(5, 1, 7, 0), "[]"));
        // the manifest's versionCode is 1: version 1 is not newer
        assertEquals(1, checker.checkSoftUpdate(reply(1, 2, 7, 0), "[]"));
        assertFalse(checker.isUpdateReady());
        // an unknown update type is not offered
        assertEquals(1, checker.checkSoftUpdate(reply(5, 2, 3, 0), "[]"));
        assertEquals(2, checker.checkSoftUpdate(reply(5, 2, 7, 0), "[]"));
        assertTrue(checker.isUpdateReady());
    }
}
