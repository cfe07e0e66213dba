/*
 * Checks a condition and, when it fails, ends the call with an unchecked exception raised by
 * indexing the always-null array, so the failure carries no message.
 */
package unnamed;

public final class Assert {
    public static void assertTrue(boolean b) {
        if (!b) {
            int[] i = nullArray; // throw NPE
            int k = 4 / i[0];
        }
    }

    public static void assertNotNull(Object o) {
        if (o == null) {
            int[] i = nullArray; // throw NPE
            int k = 4 / i[0];
        }
    }

    public static void assertNonZero(int v) {
        if (v == 0) {
            int[] i = nullArray; // throw NPE
            int k = 4 / i[0];
        }
    }

    private static final int[] nullArray = null;
}
