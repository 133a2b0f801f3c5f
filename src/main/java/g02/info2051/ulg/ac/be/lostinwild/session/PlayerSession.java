package g02.info2051.ulg.ac.be.lostinwild.session;

import g02.info2051.ulg.ac.be.lostinwild.models.Player;
import g02.info2051.ulg.ac.be.lostinwild.models.Riddle;

import java.util.ArrayList;

/**
 * Class representing a player session.
 * A PlayerSession object contains all the data the player might need for its game.
 */
public class PlayerSession {

    private static PlayerSession playerSession;
    private Player player;                                                    // Currently logged player
    private Riddle riddleSelected;                                      // Riddle selected (used to display contents)
    private ArrayList<Riddle> riddles = new ArrayList<>(); // All riddles related to the current player

    /**
     * Private so that getInstance is the only way to obtain a session.
     */
    private PlayerSession() {
    }

    /**
     * Creates the single session on first call and returns that same object on every later call.
     */
    public static PlayerSession getInstance() {
        if (playerSession == null) {
            playerSession = new PlayerSession();
        }
        return playerSession;
    }

    /**
     * Indicates whether if the session has expired or not.
     * This is determined by the fact the player is logged or not.
     *
     * @return True if the session has expired, false otherwise.
     */
    public boolean isTimeOut() {
        // The session counts as expired exactly when no player is set, so setPlayer(null) ends it.
        return player == null;
    }

    /**
     * Retrieve the Riddle object related to a given riddle id.
     *
     * @param id is the id of the riddle to find.
     * @return The riddle to retrieve. If the id is not in the list, the method returns null.
     */
    public Riddle getRiddleById(long id) {
        // Linear scan where the first riddle with a matching id wins if ids repeat; an empty list
        // or no match gives null.
        for (Riddle riddle : riddles) {
            if (riddle.getId() == id) {
                return riddle;
            }
        }
        return null;
    }
    public ArrayList<Riddle> getRiddles() {
        // Returns the held list itself, so changes made by the caller are seen by the session.
        return riddles;
    }

    public Player getPlayer() {
        return player;
    }

    public Riddle getRiddleSelected() {
        return riddleSelected;
    }

    public void setRiddles(ArrayList<Riddle> riddles) {
        // Replaces the list reference, and getRiddleById scans this new list from then on.
        this.riddles = riddles;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setRiddleSelected(Riddle riddleSelected) {
        this.riddleSelected = riddleSelected;
    }



}
