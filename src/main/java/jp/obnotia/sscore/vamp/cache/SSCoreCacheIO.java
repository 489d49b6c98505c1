package jp.obnotia.sscore.vamp.cache;

import java.io.Serializable;

/**
 * {@link InMemoryLruCache} (on-memory),{@link DiskCache} (on-disk)の親クラス。
 */
public abstract class SSCoreCacheIO implements Serializable {
}
