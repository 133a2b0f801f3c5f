/*
 * Holds one riddle's data and its responses, and derives its behaviour from the options string
 * rather than from separate flags. Each is-or-has check asks whether options contains a marker
 * constant of ApplicationUtilities, after passing options through StringUtilities.checkString. The
 * number of taps needed to reveal the riddle is read from the same string with a regular
 * expression.
 */
package g02.info2051.ulg.ac.be.lostinwild.models;

import g02.info2051.ulg.ac.be.lostinwild.utilities.ApplicationUtilities;
import g02.info2051.ulg.ac.be.lostinwild.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A riddle and its responses. Its rules are read from the markers of ApplicationUtilities that
 * its options hold.
 */
public class Riddle {

    private long id;
    private String name;
    private String description;
    private String hint;
    /**
     * Starts as an empty string, so a riddle whose options are never set answers false to every
     * marker check.
     */
    private String options = "";
    /**
     * Short state code; the tests set "A" to make a riddle the active one and read "S" back from
     * riddle 1.
     */
    private String status;
    private String image;
    private int type;
    private int difficulty;
    private int reward;
    /**
     * Area number from 1 to 4 as the tests use it; it does not follow the menu's button order,
     * since area 1 opens the second button's map and area 2 the first.
     */
    private int area;
    private boolean done;
    /**
     * Null until setResponses is called; getResponses returns this same list, so changes made
     * through it show in the riddle.
     */
    private ArrayList<Response> responses;

    /**
     * A plain substring test, so the order of the markers and what separates them in options do
     * not matter.
     */
    private boolean hasOption(String marker) {
        return StringUtilities.checkString(options).contains(marker);
    }

    public boolean isHidden() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_HIDDEN);
    }

    public boolean isFound() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_FOUND);
    }

    public boolean isCode() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_CODE);
    }

    public boolean isMultiChoice() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_MULTI_CHOICE);
    }

    public boolean isSensorBased() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_SENSOR);
    }

    public boolean needLargeImage() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_LARGE_IMAGE);
    }

    public boolean hasBonusClue() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_BONUS_CLUE);
    }

    public boolean isClueDisplayed() {
        return hasOption(ApplicationUtilities.RIDDLE_OPTION_CLUE_DISPLAYED);
    }

    /**
     * @return n of #COUNTER=n#, or 1 (a single tap) when there is no counter or no digit
     */
    public int getTapCounterToReveal() {
        // RIDDLE_OPTION_COUNTER is used as a pattern whose group 1 holds the digits, and only its
        // first match is read; by the contract above, options holding "#COUNTER=3#" give 3.
        Matcher matcher = Pattern.compile(ApplicationUtilities.RIDDLE_OPTION_COUNTER).matcher(StringUtilities.checkString(options));
        // An empty group 1 falls back to a single tap instead of letting Integer.parseInt throw on
        // "".
        if (matcher.find() && !matcher.group(1).equals("")) {
            return Integer.parseInt(matcher.group(1));
        }
        return 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public ArrayList<Response> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<Response> responses) {
        this.responses = responses;
    }
}
