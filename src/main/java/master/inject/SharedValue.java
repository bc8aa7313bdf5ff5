/*
 * Holds one process-wide String in a static field. setValue overwrites it, and getValue returns
 * the last value set, or null before any set.
 */
package master.inject;

public class SharedValue {
	private static String value;

	public static String getValue() {
		return value;
	}

	public static void setValue(String value) {
		SharedValue.value = value;
	}
}
