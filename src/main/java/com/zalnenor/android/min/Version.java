/*
 * Represents a version as integer components compared element by element, with the shorter one
 * padded with zeros. So 1.2 equals 1.2.0, and 1.10 ranks above 1.9.
 */
package com.zalnenor.android.min;

import java.util.Arrays;

public final class Version implements Comparable<Version> {
    public final int[] components;

    public Version(int... components) {
        // The array is copied, so later changes by the caller don't alter the version.
        this.components = Arrays.copyOf(components, components.length);
    }

    @Override
    public int compareTo(Version o) {
        int[] s1 = components;
        int[] s2 = o.components;
        if(s1.length != s2.length) {
            if(s1.length > s2.length)
                s2 = Arrays.copyOf(s2, s1.length);
            else
                s1 = Arrays.copyOf(s1, s2.length);
        }
        for (int i = 0; i < s1.length; i++) {
            // Returns the raw difference rather than -1, 0 or 1; for example, 1.5 against 1.2
            // gives 3.
            int c = s1[i] - s2[i];
            if (c != 0)
                return c;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || Version.class != o.getClass()) return false;
        return compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zeros are ignored so versions that are equal share a hash code.
        int n = components.length;
        while (n > 0 && components[n - 1] == 0) n--;
        return Arrays.hashCode(Arrays.copyOf(components, n));
    }

    @Override
    public String toString() {
        return "Version{" +
                "version=" + Arrays.toString(components) +
                '}';
    }
}
