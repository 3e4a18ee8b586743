package localserver;

import com.uu.uunavi.config.Configure;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the local stand-in of the app's REST service once per JVM on a free loopback port and points the app at
 * it (the system property server_base_url, which config.Configure and the map view's config.AppConfig read again). The codes it texts are read off its log, as a user reads the SMS.
 */
public final class TestServer {
    private static final Pattern SMS = Pattern.compile("SMS to (\\d+): your code is (\\d+) \\(serie ([0-9a-f]+)\\)");
    private static final Pattern PICTURE = Pattern.compile("verification code (\\S+): (\\d+)");

    private TestServer() {
    }

    public static synchronized String baseUrl() throws Exception {
        String url = System.getProperty("server_base_url");
        if (url == null) {
            Logger.getLogger("localserver").addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    Matcher m = SMS.matcher(String.valueOf(record.getMessage()));
                    if (m.find()) {
                        System.setProperty("test.sms." + m.group(1), m.group(2));
                    }
                    Matcher p = PICTURE.matcher(String.valueOf(record.getMessage()));
                    if (p.find()) {
                        System.setProperty("test.picture." + p.group(1), p.group(2));
                    }
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            url = LocalServer.start(0).getBaseUrl();
            System.setProperty("server_base_url", url);
        }
        // Configure keeps the hosts it read first (maybe before the setting pointed here): let it read them again. Under
        // the lock its getInstance holds, so that an app thread building it meanwhile is not left with none.
        Field configured = Configure.class.getDeclaredField("instance");
        configured.setAccessible(true);
        synchronized (Configure.class) {
            configured.set(null, null);
        }
        // so does the map view's data server address
        Field mapServer = com.uu.view.config.AppConfig.class.getDeclaredField("instance");
        mapServer.setAccessible(true);
        synchronized (com.uu.view.config.AppConfig.class) {
            mapServer.set(null, null);
        }
        return url;
    }

    /** The code the picture of the violation query's driver_id shows, as a user reads it. */
    public static String pictureCode(String driverId) {
        return System.getProperty("test.picture." + driverId);
    }

    /** From now on, keeps the requests that the stand-in answers, as its log gives them ("GET /path?query -> 200"). */
    public static List<String> keepRequests() {
        List<String> asked = new CopyOnWriteArrayList<String>();
        Logger.getLogger("localserver").setLevel(Level.FINE);
        Logger.getLogger("localserver").setFilter(r -> asked.add(r.getMessage()));
        return asked;
    }

    public static void stopKeepingRequests() {
        Logger.getLogger("localserver").setFilter(null);
        Logger.getLogger("localserver").setLevel(null);
    }

    /** The last code the stand-in texted to the mobile number. */
    public static String smsCode(String mobile) {
        return System.getProperty("test.sms." + mobile);
    }
}
