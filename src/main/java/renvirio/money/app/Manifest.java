/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package renvirio.money.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "renvirio.money.app.permission.C2D_MESSAGE";
    }
}
