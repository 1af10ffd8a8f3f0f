/*
 * Wraps one shared Random to give integers whose range includes both ends.
 */
package jp.caldelix.touchcouple.utils;

import java.util.Random;

/** Random numbers with both ends of the range included. */
public class RandomUtility {

    private static final Random random = new Random();

    /** A number from 0 to max. */
    public static int getRandomNumberFrom0(int max) {
        // nextInt excludes its bound, hence max + 1: max 5 gives 0 to 5, and max 0 always gives 0.
        return random.nextInt(max + 1);
    }

    /** A number from 1 to max. */
    public static int getRandomNumberFrom1(int max) {
        // Shifting 0..max-1 up by one gives 1..max; max must be at least 1, or nextInt throws
        // IllegalArgumentException.
        return random.nextInt(max) + 1;
    }
}
