package com.zalnenor.android.min;

import java.util.Random;

/**
 * A random number (0 to 2^31 - 2) as the URL macro RANDOM.
 */
public final class RandomParameter extends NameValuePair {

    public RandomParameter() {
        super("RANDOM", String.valueOf(new Random().nextInt(Integer.MAX_VALUE)));
    }
}
