/*
 * Builds a request task that uses the requesting flag to keep one request in flight per instance:
 * the task logs the URL, sets a clear flag before starting, and only logs "Already requesting"
 * when the flag is already set.
 */
package jp.obnotia.sscore.vamp.http;

import jp.obnotia.sscore.vamp.logger.SSCoreLogger;

final class AggregationRequest extends SSCoreHttpClient {
    public boolean requesting;

    @Override
    public final void send(SSCoreHttpRequest request, OnRequestCompleteListener listener) {
        // The task is built but never submitted; this method always ends in a NullPointerException.
        Runnable task = () -> {
            SSCoreLogger logger = SSCoreLogger.dev;
            logger.debug("Requesting " + request.url);

            if (listener != null) {
                request.url.toString();
                throw null;
            }

            // The completion callback below clears the flag again, so a later call can start a new
            // request.
            if (!this.requesting) {
                this.requesting = true;

                OnRequestCompleteListener onFinished = result -> {
                    SSCoreLogger.dev.debug("Request finished " + request.url);
                    this.requesting = false;
                    request.url.toString();
                    throw null;
                };
                throw null;
            }

            logger.debug("Already requesting " + request.url);
        };
        throw null;
    }
}
