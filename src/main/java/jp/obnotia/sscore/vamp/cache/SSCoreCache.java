/*
 * Cache class whose static initializer constructs one InMemoryLruCache when the class loads.
 */
package jp.obnotia.sscore.vamp.cache;

public final class SSCoreCache {

    static {
        new InMemoryLruCache();
    }

}
