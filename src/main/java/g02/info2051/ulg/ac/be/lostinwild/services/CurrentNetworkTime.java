/*
 * Fetches the current time from the Date header of an HTTP answer on a background thread, then
 * passes it to the UI thread, where applyTime compares it with the player's last recorded date. On
 * the first call the date is only recorded; later, once DELTA_BETWEEN_2_CALLS has passed, the new
 * date is recorded and one clue is added while the player holds fewer than
 * PLAYER_TIME_BONUS_MAX_CLUE. Both changes are written through PlayerDAO before the screen is
 * refreshed.
 */
package g02.info2051.ulg.ac.be.lostinwild.services;

import android.app.Activity;
import android.util.Log;

import g02.info2051.ulg.ac.be.lostinwild.data.PlayerDAO;
import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.session.PlayerSession;
import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the time server for the current time and gives the player a clue each time
 * DELTA_BETWEEN_2_CALLS has passed since the last one (never more than PLAYER_TIME_BONUS_MAX_CLUE
 * in hand).
 */
public class CurrentNetworkTime {

    public static void requestTime(final Activity activity) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApplicationUtilities.TIME_SERVER_URL).openConnection();
                    // Each timeout is five seconds, so an unreachable server ends the thread
                    // instead of leaving it waiting.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // The "Date" header of the answer, 0 when there is none
                    final long time = connection.getHeaderFieldDate("Date", 0);
                    connection.disconnect();
                    // A missing or unreadable header gives 0, which is dropped without touching
                    // the player.
                    if (time > 0) {
                        // The player, the database writes and the screen refresh all run on the UI
                        // thread, never on this network thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                applyTime(activity, time);
                            }
                        });
                    }
                } catch (Throwable t) {
                    // Any failure, including the refused local port the tests point to, is only
                    // logged and gives no bonus.
                    Log.w("<<< CurrentNetworkTime", "requestTime - ERROR " + t);
                }
            }
        }).start();
    }

    private static void applyTime(Activity activity, long time) {
        Player player = PlayerSession.getInstance().getPlayer();
        if (player == null) {
            return;
        }
        boolean firstTime = player.getLast_date() == null;
        // Example: with a last date of 1000, a time of 1000 + DELTA_BETWEEN_2_CALLS - 1 stops
        // here, while exactly 1000 + DELTA_BETWEEN_2_CALLS goes on.
        if (!firstTime && time - Long.parseLong(player.getLast_date()) < ApplicationUtilities.DELTA_BETWEEN_2_CALLS) {
            return;
        }
        player.setLast_date(Long.toString(time));
        PlayerDAO playerDAO = new PlayerDAO(activity);
        playerDAO.open();
        playerDAO.updateLastDate(player);
        // The first recorded date never earns a clue, and a player already at the cap still gets
        // the new date saved but no clue.
        if (!firstTime && player.getClue() < ApplicationUtilities.PLAYER_TIME_BONUS_MAX_CLUE) {
            player.incrementClue();
            playerDAO.updateClue(player.getId(), player.getClue());
        }
        playerDAO.close();
        ApplicationUtilities.manageUI(activity);
    }
}
