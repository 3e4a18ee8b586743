/*
 * Two Robolectric tests cover how fixes reach guide code. The first initialises CommonModule and
 * RouteMatchModule, starts GuideModule and registers a GuideBusiness that records its fix. It then
 * passes one Location to RouteMatchModule.processLocation and waits up to five seconds for it. The
 * second queues four PoolRunnables on ThreadModule that block on a shared release latch, and
 * expects them to run one after another in submission order.
 */
package com.uu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;

import com.uu.common.CommonModule;
import com.uu.common.thread.ThreadModule;
import com.uu.common.thread.cthread.runnable.PoolRunnable;
import com.uu.rm.RouteMatchModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuideModuleFixesTest {

	@Test
	public void aFixGoesThroughRoadMatchingToTheGuideBusinesses() throws Exception {
		CommonModule.getInstance().init(RuntimeEnvironment.getApplication(), "uunavi", "uunavi", "1.0", "uuid");
		RouteMatchModule.getInstance().init();
		GuideModule.getInstance().start();
		final CountDownLatch got = new CountDownLatch(1);
		final Location[] seen = new Location[1];
		GuideModule.getInstance().register(new GuideBusiness() {
			@Override
			void onLocation(Location location) {
				seen[0] = location;
				got.countDown();
			}

			@Override
			void start() {
			}
		});

		Location fix = new Location("gps");
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		// a fix already in the map's coordinates, as the log receiver hands them on
		Bundle extras = new Bundle();
		extras.putBoolean("decrypted", true);
		fix.setExtras(extras);
		RouteMatchModule.getInstance().processLocation(fix);

		assertTrue(got.await(5, TimeUnit.SECONDS));
		// The fix is expected to arrive with the same coordinates it was given, within 1e-5
		// degrees.
		assertEquals(116.4, seen[0].getLongitude(), 1e-5);
		assertEquals(39.9, seen[0].getLatitude(), 1e-5);
	}

	@Test
	public void fixesHandedToThePoolWhileTheGuideIsBusyAllRunInTurn() throws Exception {
		final CountDownLatch busy = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch all = new CountDownLatch(4);
		final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
		// busy has a count of one. The first task opens it, and the await inside the loop returns
		// at once for tasks 1 to 3. Task 0 then blocks on release for up to five seconds while the
		// other three are queued behind it.
		for (int i = 0; i < 4; i++) {
			final int fix = i;
			// as the guide's location listener hands each fix on
			ThreadModule.getInstance().execute(new PoolRunnable() {
				@Override
				public void run() {
					ran.add(fix);
					all.countDown();
					busy.countDown();
					try {
						release.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			});
			assertTrue(busy.await(5, TimeUnit.SECONDS));
		}
		// Opening release lets task 0 finish. Every later task then passes its own release.await
		// at once.
		release.countDown();

		assertTrue(all.await(5, TimeUnit.SECONDS));
		// The list is synchronized because the tasks add to it from pool threads. The expected 0,
		// 1, 2, 3 means the queued tasks ran in submission order.
		assertEquals(Arrays.asList(0, 1, 2, 3), ran);
	}
}
