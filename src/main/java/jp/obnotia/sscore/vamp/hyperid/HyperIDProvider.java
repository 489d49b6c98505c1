/*
 * Obtains a HyperID by generating a random UUID, sending it as a query parameter in an HTTP
 * request, and returning that same UUID as the ID when the server answers 200. request builds and
 * sends the request. The client's callback goes to onHttpResult, which separates transport errors
 * and passes the rest to onHttpResponse, which checks the status. The caller's Completable travels
 * wrapped in an Optional through all three methods. Every outcome completes it through ifPresent,
 * so a null Completable means the result is simply dropped.
 */
package jp.obnotia.sscore.vamp.hyperid;

import java.net.MalformedURLException;
import java.util.UUID;

import jp.obnotia.sscore.vamp.http.SSCoreHttpClient;
import jp.obnotia.sscore.vamp.http.SSCoreHttpRequest;
import jp.obnotia.sscore.vamp.logger.SSCoreLogger;
import jp.obnotia.sscore.vamp.type.Optional;
import jp.obnotia.sscore.vamp.type.Result;

final class HyperIDProvider extends SSCoreHyperIDProvider {

    public final SSCoreHttpClient httpClient;
    public final String urlTemplate;

    public HyperIDProvider(final SSCoreHttpClient httpClient) {
        this.httpClient = httpClient;
        // Holds one %s slot, which request fills with the generated UUID.
        urlTemplate = "https://hyperid.example/sync?snowflake=%s";
    }

    @Override
    public final void request(final Completable completable) {
        // Wrapping here lets a null completable pass through every later step without separate
        // checks.
        final Optional<Completable> holder = Optional.of(completable);
        // This string is both the query value and, on success, the returned ID.
        final String snowflake = UUID.randomUUID().toString();

        SSCoreHttpRequest request;
        try {
            final String url = String.format(urlTemplate, snowflake);
            SSCoreHttpRequest.Builder builder = new SSCoreHttpRequest.Builder(url);
            builder.connectTimeout = SSCoreHttpRequest.Timeout.ofSeconds(3);
            request = builder.build();
        } catch (MalformedURLException|SSCoreHttpRequest.InvalidRequestParameterException e) {
            final SSCoreHyperIDException exception = new SSCoreHyperIDException(e.toString());
            SSCoreLogger.release.logErrorWithException("Failed to create request for HyperID.", exception);
            holder.ifPresent(heldCompletable -> {
                heldCompletable.complete(Result.error(exception));
            });
            return;
        }

        SSCoreLogger.release.debug("Start requesting HyperID.");
        // Completion happens only inside this callback, on whatever thread the client invokes it.
        httpClient.send(request, result -> {
            onHttpResult(holder, snowflake, result);
        });
    }

    public static void onHttpResult(final Optional<Completable> holder, final String snowflake,
                                    final Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> result) {
        // A present error takes priority; the value side is examined only when the error is empty.
        final Object error = result.error.value;
        if (error != null) {
            final SSCoreHyperIDException exception = new SSCoreHyperIDException(error.toString());
            SSCoreLogger.release.logErrorWithException("Failed to request HyperID.", exception);
            holder.ifPresent(completable -> {
                completable.complete(Result.error(exception));
            });
        } else {
            onHttpResponse(result, snowflake, holder);
        }
    }

    public static void notifySuccess(final String snowflake, final Completable completable) {
        // Success carries the generated UUID itself, with no error.
        completable.complete(new Result<>(snowflake, null));
    }

    public static void onHttpResponse(final Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> result,
                                      final String snowflake,
                                      final Optional<Completable> holder) {
        final Object value = result.value.value;
        if (value != null) {
            final SSCoreHttpClient.Response response = (SSCoreHttpClient.Response) value;
            final Optional.Consumer<Completable> resultConsumer;
            // Only exactly 200 counts as success; a 204, for example, completes with the error
            // "statusCode is 204" and is logged at debug level rather than as an error.
            if (response.responseCode == 200) {
                // write log
                SSCoreLogger.release.debug("Succeed to request HyperID.");
                SSCoreLogger.dev.debug("HyperID: " + snowflake);
                resultConsumer = completable -> {
                    HyperIDProvider.notifySuccess(snowflake, completable);
                };
            } else {
                final SSCoreHyperIDException exception = new SSCoreHyperIDException("statusCode is " + response.responseCode);
                SSCoreLogger.release.debug("Not support HyperID. " + exception);
                resultConsumer = completable -> {
                    completable.complete(Result.error(exception));
                };
            }

            holder.ifPresent(resultConsumer);
        } else {
            final SSCoreHyperIDException exception = new SSCoreHyperIDException("HyperID response is empty!");
            SSCoreLogger.release.logErrorWithException("Failed to request HyperID.", exception);
            holder.ifPresent(completable -> {
                completable.complete(Result.error(exception));
            });
        }
    }
}
