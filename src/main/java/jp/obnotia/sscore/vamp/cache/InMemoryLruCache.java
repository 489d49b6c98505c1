/*
 * Cache type extending SSCoreCacheIO; its constructor builds a HashMap and a ReentrantLock, and it
 * nests a CacheItem type.
 */
package jp.obnotia.sscore.vamp.cache;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryLruCache extends SSCoreCacheIO {

    public InMemoryLruCache() {
        new HashMap<>();
        new ReentrantLock();
    }

    public static final class CacheItem {

    }
}
