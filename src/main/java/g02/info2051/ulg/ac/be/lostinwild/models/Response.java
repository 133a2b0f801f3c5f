/*
 * Holds one proposition of a riddle: its own id, the id of the riddle it belongs to, its text and
 * whether it is the right answer. Nothing here checks how many responses of a riddle are marked
 * correct.
 */
package g02.info2051.ulg.ac.be.lostinwild.models;

/**
 * A proposition of a riddle, and whether it is the right one.
 */
public class Response {

    private long id;
    /**
     * Must match Riddle.getId() of the riddle whose response list holds this object.
     */
    private long idRiddle;
    private String proposition;
    private boolean correct;

    public Response() {
    }

    public Response(long id, long idRiddle, String proposition, boolean correct) {
        this.id = id;
        this.idRiddle = idRiddle;
        this.proposition = proposition;
        this.correct = correct;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdRiddle() {
        return idRiddle;
    }

    public void setIdRiddle(long idRiddle) {
        this.idRiddle = idRiddle;
    }

    public String getProposition() {
        return proposition;
    }

    public void setProposition(String proposition) {
        this.proposition = proposition;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
