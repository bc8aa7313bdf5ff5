/*
 * Holds an empty nested Placeholder class that has no members.
 */
package master.util;

public class Placeholders {
    public static class Placeholder {

    }
}
