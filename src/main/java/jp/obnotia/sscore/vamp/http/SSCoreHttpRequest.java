/*
 * Holds everything HttpClient needs to open one connection: the URL, method, optional headers and
 * body parameters, and two timeouts. Builder turns a URL string into a request with GET and 5 and
 * 10 second timeout defaults. Parameters implementations supply the POST body bytes.
 */
package jp.obnotia.sscore.vamp.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import jp.obnotia.sscore.vamp.type.Optional;

public final class SSCoreHttpRequest {
    public enum Method {
        GET, POST
    }

    /**
     * Thrown by Parameters.getBody when a body cannot be produced; execute reports it as
     * INVALID_REQUEST_PARAMETER.
     */
    public final static class InvalidRequestParameterException extends Exception {
        public InvalidRequestParameterException(String message) {
            super(message);
        }
    }

    public static final class Headers {
        public final HashMap<String, String> values = new HashMap<>();
    }

    public interface Parameters {
        byte[] getBody() throws SSCoreHttpRequest.InvalidRequestParameterException;
    }

    public static final class Timeout {
        public final int millis;

        public Timeout(int millis) {
            this.millis = millis;
        }

        /**
         * For example, ofSeconds(5) gives 5000 ms. The int product overflows above 2147483
         * seconds.
         */
        public static Timeout ofSeconds(int seconds) {
            return new Timeout(seconds * 1000);
        }

        @Override
        public final String toString() {
            return this.millis + "ms";
        }
    }

    /**
     * The only constructor sets this to false and retryCount to 0, so execute starts with no
     * retries left.
     */
    public final boolean useCaches;
    public final int retryCount;

    public final URL url;
    public final Method method;
    /**
     * Read with getOrThrow in openConnection. An absent value means no extra headers or, for
     * parameters, no body.
     */
    public final Optional<Headers> headers;
    public final Optional<Parameters> parameters;
    /**
     * Passed in milliseconds to setConnectTimeout and setReadTimeout, where 0 means no timeout.
     */
    public final Timeout connectTimeout;
    public final Timeout readTimeout;

    public SSCoreHttpRequest(URL url,
                             Method method,
                             Optional<Headers> headers,
                             Optional<Parameters> parameters,
                             Timeout connectTimeout,
                             Timeout readTimeout) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.parameters = parameters;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.useCaches = false;
        this.retryCount = 0;
    }

    @Override
    public final String toString() {
        return "SSCoreHttpRequest {"
                + "\n" + "url: " + this.url
                + ",\n" + "method: " + this.method.name()
                + ",\n" + "headers: " + this.headers
                + ",\n" + "parameters: " + this.parameters
                + ",\n" + "connectTimeout: " + this.connectTimeout
                + ",\n" + "readTimeout: " + this.readTimeout
                + ",\n" + "useCaches: " + this.useCaches
                + ",\n" + "retryCount: " + this.retryCount
                + ",\n" + "}";
    }

    public static final class Builder {
        public final String url;
        public Method method = Method.GET;
        public Timeout connectTimeout = Timeout.ofSeconds(5);
        public Timeout readTimeout = Timeout.ofSeconds(10);

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Builds the request.
         */
        public final SSCoreHttpRequest build() throws MalformedURLException, InvalidRequestParameterException {
            // new URL throws MalformedURLException for a string it cannot parse, such as one
            // without a protocol. Headers and parameters are both built around null.
            return new SSCoreHttpRequest(new URL(this.url),
                    this.method,
                    new Optional<>(null),
                    new Optional<>(null),
                    this.connectTimeout,
                    this.readTimeout
            );
        }
    }
}
