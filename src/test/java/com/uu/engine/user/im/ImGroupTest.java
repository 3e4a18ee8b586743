/*
 * Runs group-chat flows under Robolectric against TestServer. A crowd is created with
 * IMCrowdRequest, then loaded, renamed, left and grown through ImContactManager's group store.
 * FriendLocationRegistry starts a location share for a group and hands back its members'
 * positions. Each test logs in first. Each asynchronous call becomes a blocking wait: a
 * CountDownLatch is released by the callback, and a one-element array carries the callback's value
 * back to the test thread.
 */
package com.uu.engine.user.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.engine.user.im.business.listener.GroupChangeListener;
import com.uu.engine.user.im.server.IMCrowdRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.server.LocationShareRequest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import localserver.TestServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Group chats through ImContactManager's group store and the group location share, against the local stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImGroupTest {

    /**
     * Each test starts logged out, so the account used by an earlier test does not carry over into
     * this one.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
    }

    /**
     * Every test account uses the same password, and a refused login fails the test at once,
     * before any group call runs.
     */
    private static void login(String uucode) {
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    /**
     * Turns a callback-style ImContactManager call into a blocking one. The call receives the
     * listener, the listener stores the result and releases the latch, and the helper waits up to
     * 10 seconds. It fails on timeout, so it never returns a result that has not arrived.
     */
    private static ImResult await(java.util.function.Consumer<ImResultListener> call) throws InterruptedException {
        // An array because the anonymous listener can only capture effectively final locals but
        // must hand a value back.
        final ImResult[] out = new ImResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        call.accept(new ImResultListener() {
            @Override
            public void onResult(ImResult result) {
                out[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void aGroupIsFetchedRenamedAndLeft() throws Exception {
        login("80000001");
        // The crowd is created straight through the request object, not through ImContactManager,
        // so the manager has to fetch it with requestGroupInfo below.
        final String id = new IMCrowdRequest().createCrowd(new long[] { 80000002L }).getData().getCrowdId();
        final CountDownLatch told = new CountDownLatch(1);
        GroupChangeListener listener = new GroupChangeListener() {
            @Override
            public void onGroupChanged(GroupInfo group) {
                // The listener may also be told about other groups, so only the new crowd's id
                // releases the latch.
                if (id.equals(group.getId())) {
                    told.countDown();
                }
            }
        };
        ImContactManager.getInstance().addGroupListener(listener);
        ImContactManager.getInstance().requestGroupInfo(id);
        assertTrue(told.await(10, TimeUnit.SECONDS));
        // Removed so this listener on the singleton manager cannot fire during later tests.
        ImContactManager.getInstance().removeGroupListener(listener);
        // The creator, 80000001, is stored as the group's leader.
        assertEquals("80000001", ImContactManager.getInstance().getGroupInfo(id).getLeader().getUser().getUucode());

        assertTrue(await(l -> ImContactManager.getInstance().changeGroupName(id, "周末爬山", l)).isSuccess());
        assertEquals("周末爬山", ImContactManager.getInstance().getGroupInfo(id).getName());

        // Leaving drops the group from the local store, so getGroupInfo returns null, and leaving
        // it again fails with error code -8.
        assertTrue(await(l -> ImContactManager.getInstance().exitGroup(id, l)).isSuccess());
        assertNull(ImContactManager.getInstance().getGroupInfo(id));
        assertEquals(-8, await(l -> ImContactManager.getInstance().exitGroup(id, l)).getError().getErrorCode());
    }

    @Test
    public void aGroupMadeFromPickedPeopleIsKnownWithThemAndTakesMore() throws Exception {
        login("80000001");
        final GroupInfo[] made = new GroupInfo[1];
        final CountDownLatch created = new CountDownLatch(1);
        // createGroup reports the new group through a GroupChangeListener. The list holds only the
        // other member, and the creator joins without being listed.
        ImContactManager.getInstance().createGroup(java.util.Arrays.asList("80000002"), new GroupChangeListener() {
            @Override
            public void onGroupChanged(GroupInfo group) {
                made[0] = group;
                created.countDown();
            }
        });
        assertTrue(created.await(10, TimeUnit.SECONDS));
        final String id = made[0].getId();
        // Two members: the creator plus the one picked.
        assertEquals(2, ImContactManager.getInstance().getGroupInfo(id).getLstUser().size());
        assertTrue(ImContactManager.getInstance().getGroups().contains(made[0]));
        // a group without a name shows its members' names, the ones it has now
        assertEquals(2, ImContactManager.getInstance().getGroupInfo(id).getShowName().split("、").length);

        // Adding 80000003 grows the member list to 3, and the shown name is rebuilt with 3 names.
        // Adding an unknown uucode is refused.
        assertTrue(await(l -> ImContactManager.getInstance().addGroupMembers(id, java.util.Arrays.asList("80000003"), l)).isSuccess());
        assertEquals(3, ImContactManager.getInstance().getGroupInfo(id).getLstUser().size());
        assertEquals(3, ImContactManager.getInstance().getGroupInfo(id).getShowName().split("、").length);
        assertFalse(await(l -> ImContactManager.getInstance().addGroupMembers(id, java.util.Arrays.asList("89999999"), l)).isSuccess());
    }

    @Test
    public void aSharingGroupTellsItsMembersPositions() throws Exception {
        // 80000002 reports his own position first, so the group share has a position to return for
        // him.
        login("80000002");
        assertTrue(new LocationShareRequest().report(31.23, 121.47, 15));
        AccountManager.getInstance().logout();
        login("80000001");
        // A crowd just made is not sharing until startShare is called for it.
        final String id = new IMCrowdRequest().createCrowd(new long[] { 80000002L }).getData().getCrowdId();
        assertFalse(FriendLocationRegistry.INSTANCE.isSharing(id));

        final boolean[] state = new boolean[1];
        final CountDownLatch started = new CountDownLatch(1);
        // startShare answers through GroupShareStateListener with the group id and the new state,
        // expected true here.
        FriendLocationRegistry.INSTANCE.startShare(id, new GroupShareStateListener() {
            @Override
            public void onGroupShareChanged(String groupId, boolean sharing) {
                state[0] = sharing;
                started.countDown();
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        assertTrue(state[0]);
        assertTrue(FriendLocationRegistry.INSTANCE.isSharing(id));

        final SharedLocation[][] got = new SharedLocation[1][];
        final CountDownLatch heard = new CountDownLatch(1);
        GroupLocationListener listener = new GroupLocationListener() {
            @Override
            public void onGroupLocations(String groupId, SharedLocation[] locations) {
                got[0] = locations;
                heard.countDown();
            }
        };
        // No positions are requested here. The test only adds a listener for the group and waits
        // up to 10 seconds for the registry to deliver them.
        FriendLocationRegistry.INSTANCE.groupObservers.addLocationListener(id, listener);
        assertTrue(heard.await(10, TimeUnit.SECONDS));
        FriendLocationRegistry.INSTANCE.groupObservers.removeLocationListener(id, listener);
        boolean found = false;
        for (SharedLocation l : got[0]) {
            // Accepts a match anywhere in the array, without relying on its order. The latitude is
            // a double, so it is compared within 1e-9.
            found |= l.getUucode() == 80000002L && Math.abs(l.getLatitude() - 31.23) < 1e-9;
        }
        assertTrue(found);
    }
}
