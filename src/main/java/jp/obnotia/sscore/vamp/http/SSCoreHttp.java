package jp.obnotia.sscore.vamp.http;

/**
 * A class to create an HTTP client.
 * You can create an HttpClient by calling {@link SSCoreHttp#create}.
 */
public final class SSCoreHttp {
    /**
     * Returns a new HttpClient instance.
     */
    public static SSCoreHttpClient create() {
        // Always returns the HttpClient implementation, never AggregationRequest.
        return new HttpClient();
    }
}
