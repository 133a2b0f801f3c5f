/*
 * Tests of the maps' time bonus against a local HTTP server whose replies carry only a Date header
 * built from serverTime. startServer points ApplicationUtilities.TIME_SERVER_URL at the server,
 * and each answered request raises requests so resume can wait for the map's call. Results are
 * checked on the session's player and on the stored copy read through stored(); stopServer closes
 * the socket after each test.
 */
package g02.info2051.ulg.ac.be.lostinwild;

import android.os.Looper;
import android.widget.TextView;

import g02.info2051.ulg.ac.be.lostinwild.activities.SnowActivity;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The time bonus of the maps, against a time server on this machine. */
public class TimeBonusTest extends GameTestBase {

    /**
     * A fixed time in milliseconds, so the expected last_date strings are exact.
     */
    private static final long NOW = 1_800_000_000_000L;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Written by the test thread and read by the server thread, hence volatile.
     */
    private volatile long serverTime = NOW;
    private ServerSocket server;

    private void startServer() throws Exception {
        // Port 0 picks a free port; the backlog is 10 and only the loopback address is bound.
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        ApplicationUtilities.TIME_SERVER_URL = "http://127.0.0.1:" + server.getLocalPort() + "/";
        Thread thread = new Thread(() -> {
            // The HTTP date format uses English day and month names in GMT and keeps only whole
            // seconds, so serverTime loses its milliseconds on the way.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    // One read takes in the request, whose content is ignored.
                    in.read(buffer);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nDate: " + format.format(new Date(serverTime))
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                    out.flush();
                    // The count rises only after the reply has been flushed.
                    requests.incrementAndGet();
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // As a daemon the thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws Exception {
        // server stays null in tests that never call startServer.
        if (server != null) {
            server.close();
        }
    }

    /** Resumes the map, waits for the time server's answer and runs what it posted. */
    private void resume(ActivityController<SnowActivity> map) throws Exception {
        // Waits up to 250 × 20 ms = 5 s for the count to move, then 200 ms more for the reply to
        // be handled before the main looper is idled.
        int before = requests.get();
        map.pause().resume();
        for (int i = 0; i < 250 && requests.get() == before; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aClueComesEachTimeTheDelayHasPassedUpToTheCap() throws Exception {
        play();
        ActivityController<SnowActivity> map = Robolectric.buildActivity(SnowActivity.class).setup();
        startServer();
        Player player = PlayerSession.getInstance().getPlayer();
        int clues = player.getClue();

        // The first answer only records the server time; no clue is given.
        resume(map);
        assertEquals("" + NOW, player.getLast_date());
        assertEquals("" + NOW, stored(map.get()).getLast_date());
        assertEquals(clues, player.getClue());

        // One millisecond short of the delay changes nothing; exactly the delay gives one clue and
        // moves last_date to the new time.
        serverTime = NOW + ApplicationUtilities.DELTA_BETWEEN_2_CALLS - 1;
        resume(map);
        assertEquals("" + NOW, player.getLast_date());
        assertEquals(clues, player.getClue());

        serverTime = NOW + ApplicationUtilities.DELTA_BETWEEN_2_CALLS;
        resume(map);
        assertEquals(clues + 1, player.getClue());
        assertEquals(clues + 1, stored(map.get()).getClue());
        assertEquals("" + serverTime, stored(map.get()).getLast_date());
        assertEquals("" + (clues + 1), ((TextView) map.get().findViewById(R.id.riddle_player_clue)).getText().toString());

        // Each step, i = 2 up to the cap + 1, adds one more delay; the count ends at max(clues,
        // cap), so it never passes the cap and is not lowered when already above it.
        for (int i = 2; i <= ApplicationUtilities.PLAYER_TIME_BONUS_MAX_CLUE + 1; i++) {
            serverTime = NOW + i * ApplicationUtilities.DELTA_BETWEEN_2_CALLS;
            resume(map);
        }
        assertEquals(Math.max(clues, ApplicationUtilities.PLAYER_TIME_BONUS_MAX_CLUE), player.getClue());
        assertEquals("" + serverTime, player.getLast_date());
    }

    @Test
    public void aFailedRequestChangesNothing() throws Exception {
        play();
        ActivityController<SnowActivity> map = Robolectric.buildActivity(SnowActivity.class).setup();
        // No server is started here; after the resume last_date stays null in the session and in
        // storage.
        map.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PlayerSession.getInstance().getPlayer().getLast_date());
        assertNull(stored(map.get()).getLast_date());
    }
}
