/*
 * Package-private cache type extending SSCoreCacheIO and adding no members of its own.
 */
package jp.obnotia.sscore.vamp.cache;

final class DiskCache extends SSCoreCacheIO {
}
