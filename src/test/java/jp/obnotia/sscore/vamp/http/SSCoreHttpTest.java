/*
 * Exercises the HTTP client end to end against a local JDK HttpServer started before each test on
 * a free loopback port. The server records the last request's body and Content-Type and answers
 * "ok": 404 for /missing, 200 for any other path. Tests send requests through a blocking helper,
 * then inspect the Result, the recorded body or the thread that ran the callback. The cases cover
 * status handling, thread cleanup, form, JSON and raw POST bodies, and parameters that throw while
 * building the body.
 */
package jp.obnotia.sscore.vamp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.obnotia.sscore.vamp.type.Optional;
import jp.obnotia.sscore.vamp.type.Result;

@RunWith(RobolectricTestRunner.class)
public class SSCoreHttpTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile. Each
     * request overwrites them, so an assertion must follow its matching send.
     */
    private volatile String receivedBody;
    private volatile String receivedContentType;
    /**
     * The thread that ran the most recent callback, kept so a test can join it and confirm it has
     * ended.
     */
    private static volatile Thread worker;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back below to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // Reads the request body with the client's own readFully helper, then copies the
            // buffer's available bytes into a UTF-8 string.
            ByteArrayInputStream body = SSCoreHttpClient.Response.readFully(exchange.getRequestBody());
            byte[] bytes = new byte[body.available()];
            body.read(bytes);
            receivedBody = new String(bytes, StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
            // The content length is sent up front as the reply's byte count, 2 for "ok".
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, freeing it before the next test starts its own.
        server.stop(0);
    }

    private static Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> send(SSCoreHttpRequest request)
            throws InterruptedException {
        AtomicReference<Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        SSCoreHttp.create().send(request, r -> {
            result.set(r);
            worker = Thread.currentThread();
            done.countDown();
        });
        // Fails rather than hangs if the callback does not fire within ten seconds. The latch also
        // makes the result set on the callback thread visible here.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    private SSCoreHttpRequest post(Optional<SSCoreHttpRequest.Headers> headers, SSCoreHttpRequest.Parameters parameters)
            throws IOException {
        // POST to /post with five-second timeouts for both arguments; the given parameters supply
        // the body.
        return new SSCoreHttpRequest(new URL(baseUrl + "/post"), SSCoreHttpRequest.Method.POST, headers,
                Optional.of(parameters), SSCoreHttpRequest.Timeout.ofSeconds(5), SSCoreHttpRequest.Timeout.ofSeconds(5));
    }

    @Test
    public void getAnswersWithStatusAndErrorStatusCode() throws Exception {
        Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> ok = send(new SSCoreHttpRequest.Builder(baseUrl + "/ok").build());
        assertEquals(200, ok.value.get().responseCode);

        Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> missing = send(new SSCoreHttpRequest.Builder(baseUrl + "/missing").build());
        // A 404 reply comes back as an error with ERROR_STATUS_CODE, not as a response.
        assertEquals(SSCoreHttpClient.Error.Code.ERROR_STATUS_CODE, missing.error.get().code);
    }

    @Test
    public void sendLeavesNoWorkerThreadRunning() throws Exception {
        send(new SSCoreHttpRequest.Builder(baseUrl + "/ok").build());
        // Waits up to five seconds for the callback's thread to end; if it is still alive after
        // that, the test fails.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void postDeliversEachKindOfBody() throws Exception {
        HashMap<String, Object> query = new HashMap<>();
        query.put("a", 1);
        query.put("q", "x y&z");
        send(post(Optional.empty(), new SSCoreHttpRequestQueryParameters.Builder(query).build()));
        // Compares the pairs as sets because HashMap iteration order is not fixed. The space must
        // be encoded as + and the ampersand as %26.
        assertEquals(new HashSet<>(Arrays.asList("a=1", "q=x+y%26z")), new HashSet<>(Arrays.asList(receivedBody.split("&"))));

        SSCoreHttpRequestJsonParameters.Builder json = new SSCoreHttpRequestJsonParameters.Builder();
        json.json.put("name", "テスト");
        SSCoreHttpRequest.Headers headers = new SSCoreHttpRequest.Headers();
        headers.values.put("Content-Type", "application/json");
        send(post(Optional.of(headers), json.build()));
        // The Japanese text must arrive as unescaped UTF-8 JSON, and the explicit header must
        // reach the server unchanged.
        assertEquals("{\"name\":\"テスト\"}", receivedBody);
        assertEquals("application/json", receivedContentType);

        send(post(Optional.empty(), new SSCoreHttpRequestDataParameters(new byte[]{'r', 'a', 'w'})));
        assertEquals("raw", receivedBody);
    }

    @Test
    public void failingParametersGiveInvalidRequestParameter() throws Exception {
        // The lambda implements the parameters with a body builder that always throws.
        Result<SSCoreHttpClient.Response, SSCoreHttpClient.Error> result = send(post(Optional.empty(), () -> {
            throw new SSCoreHttpRequest.InvalidRequestParameterException("bad body");
        }));

        // The exception's message must be carried into the error unchanged.
        assertEquals(SSCoreHttpClient.Error.Code.INVALID_REQUEST_PARAMETER, result.error.get().code);
        assertEquals("bad body", result.error.get().message);
    }
}
