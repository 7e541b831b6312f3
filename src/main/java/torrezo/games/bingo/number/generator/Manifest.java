/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package torrezo.games.bingo.number.generator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="torrezo.games.bingo.number.generator.permission.C2D_MESSAGE";
    }
}
