/*
 * A bean with one link, built empty and then filled through setLink, as Firebase's mapping needs.
 */
package centra.com.mehandiart;

/**
 * One design as Firebase maps it.
 */
public class MehandiClass {
    String link;

    public MehandiClass() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
