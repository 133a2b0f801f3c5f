/*
 * Keeps one player's state in memory: money, score, clues in hand, language code and the date of
 * the last time bonus, stored as text. Score and clue only move one step at a time through their
 * increment and decrement methods, and nothing here bounds them, so any cap, such as
 * CurrentNetworkTime's limit on clues, is checked by the caller.
 */
package g02.info2051.ulg.ac.be.lostinwild.models;

/**
 * The player: money, score, clues in hand, language code ("FR" or "EN") and the date of the last
 * time bonus.
 */
public class Player {

    private long id;
    private int money;
    private int score;
    private int clue;
    /**
     * "EN" stays only for a player built with the no-argument constructor; the full constructor
     * overwrites it with whatever it is given, null included.
     */
    private String code_lang = "EN";
    /**
     * Milliseconds since the epoch as decimal text, as CurrentNetworkTime writes and parses it;
     * null means no bonus date was ever recorded.
     */
    private String last_date;

    public Player() {
    }

    public Player(long id, int money, int score, int clue, String code_lang, String last_date) {
        this.id = id;
        this.money = money;
        this.score = score;
        this.clue = clue;
        this.code_lang = code_lang;
        this.last_date = last_date;
    }

    public long getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getScore() {
        return score;
    }

    public void incrementScore() {
        score++;
    }

    public void decrementScore() {
        score--;
    }

    public int getClue() {
        return clue;
    }

    public void incrementClue() {
        clue++;
    }

    public void decrementClue() {
        clue--;
    }

    public String getCode_lang() {
        return code_lang;
    }

    public void setCode_lang(String code_lang) {
        this.code_lang = code_lang;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    @Override
    public String toString() {
        return "Player{id=" + id + ", money=" + money + ", score=" + score + ", clue=" + clue
                + ", code_lang=" + code_lang + ", last_date=" + last_date + "}";
    }
}
