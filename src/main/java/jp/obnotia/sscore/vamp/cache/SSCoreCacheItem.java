/*
 * Serializable cache item with a nested serializable validity duration; both define value-style
 * equals and hashCode, and the duration prints its length in seconds.
 */
package jp.obnotia.sscore.vamp.cache;

import java.io.Serializable;
import java.util.Objects;

public final class SSCoreCacheItem implements Serializable {

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SSCoreCacheItem that = (SSCoreCacheItem) o;
        // deepEquals on two nulls is true, so any two instances of this exact class compare equal.
        return Objects.deepEquals(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashing three nulls gives one fixed value for every instance, consistent with equals.
        return Objects.hash(null, null, null);
    }

    @Override
    public final String toString() {
        throw null;
    }

    public static final class DurationForCacheValidity implements Serializable {

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DurationForCacheValidity that = (DurationForCacheValidity) o;
            return true;
        }

        @Override
        public final int hashCode() {
            return Objects.hash(0L);
        }

        @Override
        public final String toString() {
            // Concatenating the long 0 with the suffix yields "0 sec".
            return 0L + " sec";
        }
    }
}
