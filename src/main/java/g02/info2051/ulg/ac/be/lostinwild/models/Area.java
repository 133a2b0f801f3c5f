package g02.info2051.ulg.ac.be.lostinwild.models;

/**
 * An area of the map (snow, forest, village, desert).
 */
public class Area {

    private int id;
    private String name;
    private String description;

    public Area(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
