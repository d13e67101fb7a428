/*
 * A value holder for one database row; only id and link are read back, for the row text and the
 * bookmark calls.
 */
package centra.com.mehandiart.mains;

/**
 * One stored design: its id, style name, link and favourite flag "yes" or "no".
 */
public class Mehandi {
    String id, styleName, link, isFav;

    public Mehandi(String id, String styleName, String link, String isFav) {
        this.id = id;
        this.styleName = styleName;
        this.link = link;
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
