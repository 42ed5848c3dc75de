/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package in.seldafen.ismartinstitute;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.seldafen.knowledgegroupnadiad.permission.C2D_MESSAGE";
    }
}
