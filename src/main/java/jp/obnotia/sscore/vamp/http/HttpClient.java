/*
 * Runs SSCoreHttpRequest objects over HttpURLConnection and reports each outcome as a Result. send
 * hands the work to a background executor, which calls execute. execute calls openConnection to
 * configure the connection, add headers and write any POST body, then reads the status and turns
 * it into a Response or a coded Error. Exceptions while reading the response are retried by
 * calling execute again with one fewer retry.
 */
package jp.obnotia.sscore.vamp.http;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.vamp.logger.SSCoreLogger;
import jp.obnotia.sscore.vamp.type.Optional;
import jp.obnotia.sscore.vamp.type.Result;

/**
 * Each send runs on its own single-thread executor, so the listener is called off the caller's
 * thread; the executor is shut down once the request is handed to it, so its thread ends with it.
 */
final class HttpClient extends SSCoreHttpClient {
    public HttpClient() {}

    /**
     * Headers are applied before the body is written because a connection's request properties can
     * no longer be changed once its output stream has been opened.
     */
    public static HttpURLConnection openConnection(SSCoreHttpRequest request)
            throws IOException, SSCoreHttpRequest.InvalidRequestParameterException {

        // Open connection
        final HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();

        // Configure connection

        connection.setUseCaches(request.useCaches);
        connection.setRequestMethod(request.method.name());
        connection.setConnectTimeout(request.connectTimeout.millis);
        connection.setReadTimeout(request.readTimeout.millis);

        try {
            // An absent headers Optional makes getOrThrow throw NotPresentException, and the catch
            // below lets the request go out with no extra headers.
            final HashMap<String, String> headers = new HashMap<>(request.headers.getOrThrow().values);

            for (final String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        } catch (Optional.NotPresentException ignored) {
        }

        if (request.method == SSCoreHttpRequest.Method.POST) {
            connection.setDoInput(true);
            connection.setDoOutput(true);

            try {
                // Absent parameters make getOrThrow throw, and the catch skips the body; an empty
                // array is not written either.
                final byte[] body = request.parameters.getOrThrow().getBody();

                if (body.length > 0) {
                    BufferedOutputStream bos = null;

                    try {
                        bos = new BufferedOutputStream(connection.getOutputStream());
                        bos.write(body);
                        bos.flush();

                    } catch (IOException e) {
                        SSCoreLogger.release.logError("Failed to write data to output stream.");
                        // Rethrown so that execute reports it as OPEN_CONNECTION_FAILED, a path
                        // that is not retried.
                        throw e;

                    } finally {
                        try {
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (IOException ex) {
                            SSCoreLogger.release.logError("Failed to close output stream.");
                        }
                    }
                }

            } catch (Optional.NotPresentException ignored) {
            }
        }

        // When a body was written, getOutputStream has already connected, and this call has no
        // further effect.
        connection.connect();

        return connection;
    }

    public static Result<Response, Error> execute(SSCoreHttpRequest request,
                                                  int retry) {
        final HttpURLConnection connection;

        try {
            connection = openConnection(request);

        } catch (SSCoreHttpRequest.InvalidRequestParameterException e) {
            SSCoreLogger.release.logErrorWithException("Invalid request parameters.", e);
            final String errorMessage = e.getMessage() != null ? e.getMessage() : "";
            return Result.error(new Error(Error.Code.INVALID_REQUEST_PARAMETER, errorMessage));

        } catch (Exception e) {
            SSCoreLogger.release.logErrorWithException("Failed to open connection.", e);
            final String errorMessage = e.getMessage() != null ? e.getMessage() : "";
            return Result.error(new Error(Error.Code.OPEN_CONNECTION_FAILED, errorMessage));
        }

        try {
            // Send and receive failures surface here as IOException, which the catch below
            // retries.
            final int status = connection.getResponseCode();
            final String message = connection.getResponseMessage();

            SSCoreLogger.release.debug("HTTP request finished. HTTP status code is " + status + ". " + message);

            // Both 2xx and 3xx count as success, for example 204 or 304. A 404 or 500 disconnects
            // and returns ERROR_STATUS_CODE without a retry.
            if (200 <= status && status < 400) {
                connection.getHeaderFields();
                // The Response constructor consumes the whole body here, so a failure while
                // reading it also takes the retry path.
                return new Result<>(new Response(status, connection.getInputStream()), null);
            }

            connection.disconnect();
            return Result.error(new Error(Error.Code.ERROR_STATUS_CODE, "HTTP status code is " + status));

        } catch (Exception e) {
            SSCoreLogger.release.logErrorWithException("HTTP request failed.", e);

            if (retry > 0) {
                // The attempt number counts up from retryCount. With retryCount 2, the first
                // failure logs 1 and the second logs 2, and a third failure reaches retry 0 and
                // returns REQUEST_FAILED. Each retry opens a fresh connection and writes the body
                // again.
                SSCoreLogger.release.debug("Retries HTTP request: " + (request.retryCount - retry + 1) + "count(s)");
                return execute(request, retry - 1);
            }

            SSCoreLogger.release.logErrorWithException("HTTP request finished with error.", e);
            final String errorMessage = e.getMessage() != null ? e.getMessage() : "";
            return Result.error(new Error(Error.Code.REQUEST_FAILED, errorMessage));
        }
    }

    @Override
    public final void send(SSCoreHttpRequest request, OnRequestCompleteListener listener) {
        // A new executor is created on every call and shut down after the one task it runs.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            SSCoreLogger.release.debug("HTTP request is starting...");
            // A null listener is allowed, and the result is then dropped.
            Result<Response, Error> result = execute(request, request.retryCount);
            if (listener != null) {
                listener.onComplete(result);
            }
        });
        executor.shutdown();
    }
}
