package unnamed;

import java.util.Random;

public final class RandomUtil {

    private static Random random = new Random();

    /**
     * Returns 0 to i - 1 for positive i and 0 for i == 0; flag is unused.
     */
    public static int nextRandom(int i, boolean flag) {
        int j;
        if (i != 0)
            j = (random.nextInt() >>> 1) % i;
        else
            j = 0;
        return j;
    }

}
