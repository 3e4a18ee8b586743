package com.uu.uunavi.biz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.bean.LoginResponse;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.CaptchaCallback;
import com.uu.uunavi.biz.route.place.PlaceManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.track.TrackManager;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.favorite.FavoriteSync;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.geo.GeoPoint;

import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The start-up's cloud sync of the signed-in account against the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSyncManagerTest {

    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** What the user's other device does: a call of the account on the server (the marker list's test makes it too). */
    public static int call(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "token " + AccountModule.getInstance().getSecret());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c.getResponseCode();
    }

    /**
     * The account logs in as the login page does, which goes on once the login is reported, after the app's modules have
     * taken in the account (they switch to it on the main thread after the session is online).
     */
    public static void login(String uucode) throws Exception {
        final LoginResponse[] in = new LoginResponse[1];
        AccountModule.getInstance().login(null, uucode, "uu123456", new CaptchaCallback() {
            @Override
            public void onCaptchaResult(SerialInfo serial) {
            }

            @Override
            public void onPhoneResult(LoginResponse response) {
                in[0] = response;
            }
        });
        idleUntil(() -> in[0] != null);
        assertTrue(in[0].isSuccess());
    }

    /** Another device's car, destination, track and home, put on the server: the start-up's sync brings each down. */
    @After
    public void logOut() {
        AccountModule.getInstance().logout();
        // the sync modules leave the account on the main thread, before the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStartUpSyncBringsTheAccountsCarsDestinationsTracksAndPlacesDown() throws Exception {
        String base = TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        // as the start-up does: the sync modules follow the account
        FavoriteSyncManager.getInstance();
        PlaceManager.getInstance();
        login("80000003");

        assertEquals(200, call("PUT", base + "/cars/car-1", "{\"province\":\"京\",\"licence\":\"A12345\",\"brand\":\"大众\","
                + "\"model\":\"速腾\",\"engine\":\"12348888\",\"type_code\":\"02\",\"model_code\":\"100302\",\"oil_code\":\"1\",\"vin\":\"123456\",\"buy_date\":\"2015-06-01\",\"cities\":[\"110100\"],\"time\":1700000000}"));
        assertEquals(200, call("PUT", base + "/favorites/dests/d-1", "{\"name\":\"国贸\",\"lat\":39.9088,\"lon\":116.4608,"
                + "\"address\":\"建国门外大街\",\"time\":1700000000}"));
        assertEquals(200, call("PUT", base + "/favorites/tracks/t-1", "{\"name\":\"上班\",\"start_time\":1700000000,"
                + "\"travel_time\":1200,\"distince\":8000,\"points\":[{\"lat\":39.9073,\"lon\":116.3752},"
                + "{\"lat\":39.9088,\"lon\":116.4608}],\"time\":1700000000}"));
        assertEquals(200, call("PUT", base + "/place/home", "{\"name\":\"家\",\"lat\":39.9073,\"lon\":116.3752,"
                + "\"address\":\"西单\",\"created_time\":1700000000}"));
        // what biz.startup.ServiceInitTask runs
        PlaceManager.getInstance().startSync();
        FavoriteSyncManager.getInstance().syncAll();
        idleUntil(() -> TrackManager.getInstance().findPoint("t-1") != null
                && VehicleManager.getInstance().queryByStatus(1).size() == 1
                && SyncDao.loadRecord(1).getDests().size() == 1
                && PlaceManager.getInstance().getAllPlaces().size() == 1);

        assertEquals("A12345", VehicleManager.getInstance().queryByStatus(1).get(0).licence);
        // with its model's picture fetched to a file
        assertTrue(new java.io.File(VehicleManager.getInstance().queryByStatus(1).get(0).iconPath).isFile());
        assertEquals("国贸", SyncDao.loadRecord(1).getDests().get(0).getName());
        assertEquals(8000, TrackManager.getInstance().findPoint("t-1").getDistance());
        assertEquals("西单", PlaceManager.getInstance().getAllPlaces().get(0).getAddress());
    }

    /** A home that the other device takes off the server goes from this one at the next sync. */
    @Test
    public void aHomeTakenOffTheServerGoesAtTheNextSync() throws Exception {
        String base = TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        PlaceManager.getInstance();
        login("80000003");
        assertEquals(200, call("PUT", base + "/place/home", "{\"name\":\"家\",\"lat\":39.9073,\"lon\":116.3752,"
                + "\"address\":\"西单\",\"created_time\":1700000000}"));
        PlaceManager.getInstance().startSync();
        idleUntil(() -> PlaceManager.getInstance().getAllPlaces().size() == 1);
        assertEquals((int) (39.9073 * 3600 * 2560), PlaceManager.getInstance().getAllPlaces().get(0).getLat());

        assertEquals(204, call("DELETE", base + "/place/home", null));
        PlaceManager.getInstance().startSync();
        idleUntil(() -> PlaceManager.getInstance().getAllPlaces().isEmpty());
        assertEquals(0, PlaceManager.getInstance().getAllPlaces().size());
    }

    /** A destination saved here stays, as synced, once the server takes it up. */
    @Test
    public void aDestinationSentUpStaysMarkedAsSynced() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        UserConfigManager.getInstance().setUserPreferences(new UserPreferences());
        AccountModule.getInstance().logout();
        FavoriteSyncManager.getInstance();
        login("80000008");
        idleUntil(() -> SyncDao.getValue(1) > 0); // the login's own sync is done
        FavoriteDestination dest = new FavoriteDestination();
        dest.setId("dest-up");
        dest.setName("西单");
        dest.setPoint(new GeoPoint(367785677, 1072513843));
        dest.setTime(1700000100000L);
        dest.setRemark(AccountModule.getInstance().getUserId());
        assertTrue(SyncDao.saveItem(dest)); // as arriving saves it: status 2

        try {
            // the sync's upload, without the pull that would bring it down again
            new FavoriteSync().uploadFavorite(SyncDao.loadRecord(2).getDests().get(0));
            idleUntil(() -> SyncDao.getFlag(2) == 0);
            assertTrue(SyncDao.loadRecord(1).getDests().stream().anyMatch(d -> "dest-up".equals(d.getId())));
        } finally {
            // the account's other tests start with no destination on the server
            call("DELETE", TestServer.baseUrl() + "/favorites/dests/dest-up", null);
        }
    }
}
