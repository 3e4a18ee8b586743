/*
 * Checks GroupDatabase on a fresh start. At first only the default group exists. Adding a named
 * group gives it the type after DEFAULT_TYPE, and afterwards exists(), the group count and
 * getGroupList all see the new group.
 */
package com.uu.engine.data.local.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.model.GroupItem;
import com.uu.uunavi.uicell.base.GlobalApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collection's mark point groups as the add-group screen uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupDatabaseTest {

    @Test
    public void aNewGroupTakesTheNextTypeAfterTheDefaultAndANameIsKeptOnce() throws Exception {
        GlobalApplication.init(RuntimeEnvironment.getApplication());
        // The static helper field is set to null through reflection, so no helper left by an
        // earlier test in the same JVM is reused. The count of 1 that follows expects only the
        // default group.
        java.lang.reflect.Field helper = GroupDatabase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        assertEquals(1, GroupDatabase.getLocalGroupQty());

        GroupItem item = new GroupItem();
        item.setName("常去的饭馆");
        assertFalse(GroupDatabase.exists(item));
        assertTrue(GroupDatabase.add(item));
        // add() sets the type on the item it is given, so the item can be read back here without
        // another query.
        assertEquals(GroupDatabase.DEFAULT_TYPE + 1, item.getType());
        assertTrue(GroupDatabase.exists(item));

        assertEquals(2, GroupDatabase.getLocalGroupQty());
        // getGroupList(2) returns both groups, with the new one second, while getGroupList(1)
        // returns a single item.
        assertEquals("常去的饭馆", ((GroupItem) GroupDatabase.getGroupList(2).getItems().get(1)).getName());
        assertEquals(1, GroupDatabase.getGroupList(1).getItems().size());
    }
}
