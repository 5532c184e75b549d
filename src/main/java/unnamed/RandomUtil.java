package unnamed;

import java.util.Random;

public final class RandomUtil {

    private static Random random = new Random();

    /**
     * Returns 0 to bound - 1 for positive bound and 0 for bound == 0; flag is unused.
     */
    public static int nextRandom(int bound, boolean flag) {
        int result;
        if (bound != 0)
            result = (random.nextInt() >>> 1) % bound;
        else
            result = 0;
        return result;
    }

}
