package jp.obnotia.sscore.vamp;

public final class BuildConfig {
}
