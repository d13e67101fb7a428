/*
 * Exposes one permission name as a string constant for other code to reference.
 */
package centra.com.mehandiart;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mehandi.design.permission.C2D_MESSAGE";
    }
}
