/*
 * Holds two mutable static values that are shared by every user of the class.
 */
package unnamed;

public final class GlobalState {

    public static int state = -1;

    public static String label = "";

}
