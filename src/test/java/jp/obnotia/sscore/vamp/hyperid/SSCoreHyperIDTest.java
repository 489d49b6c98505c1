/*
 * Tests the HyperID provider against a local HTTPS server on port 443. The server serves /sync,
 * records each query string and replies with a status the test can change. Its TLS key comes from
 * the same PKCS12 store the JVM uses as its trust store, so the client accepts the certificate.
 * Tests toggle the static enabled flag, and stopServer clears it so the state does not carry into
 * the next test.
 */
package jp.obnotia.sscore.vamp.hyperid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import jp.obnotia.sscore.vamp.type.Result;

/**
 * hyperid.example can't be reached here: the test run maps it to 127.0.0.1 (see the argLine in
 * pom.xml), and this HTTPS server on port 443 stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SSCoreHyperIDTest {

    private HttpsServer server;
    /**
     * Status sent for every /sync reply. Tests set it before requesting, and the server thread
     * reads it, hence volatile.
     */
    private volatile int status = 200;
    /**
     * Appended under its own lock on the server thread while the test thread reads it.
     */
    private final List<String> receivedQueries = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The trust store path and password come from system properties; if either is missing,
        // setup fails before the server starts.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source select the defaults; the server only needs
        // to present its own key.
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/sync", exchange -> {
            synchronized (receivedQueries) {
                receivedQueries.add(exchange.getRequestURI().getQuery());
            }
            // A length of -1 tells the JDK server to send no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the static flag so that a test which enabled HyperID cannot affect later ones.
        SSCoreHyperID.enabled = false;
    }

    private static List<Result<String, SSCoreHyperIDException>> request() throws InterruptedException {
        List<Result<String, SSCoreHyperIDException>> results = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        SSCoreHyperID.provider().request(result -> {
            synchronized (results) {
                results.add(result);
            }
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Waits briefly after the first result, so an unexpected second callback would still be
        // collected and fail the size checks.
        Thread.sleep(100);
        synchronized (results) {
            return new ArrayList<>(results);
        }
    }

    @Test
    public void enabledGivesTheSnowflakeTheServerReceived() throws Exception {
        SSCoreHyperID.enabled = true;

        List<Result<String, SSCoreHyperIDException>> results = request();

        assertEquals(1, results.size());
        assertEquals(1, receivedQueries.size());
        // The snowflake returned to the caller must equal the one sent in the query string.
        assertEquals("snowflake=" + results.get(0).value.get(), receivedQueries.get(0));
    }

    @Test
    public void otherStatusGivesAnError() throws Exception {
        SSCoreHyperID.enabled = true;
        status = 204;

        List<Result<String, SSCoreHyperIDException>> results = request();

        assertFalse(results.get(0).value.isPresent());
        // A 204 counts as failure even though it is a 2xx code, and the code appears in the
        // message.
        assertEquals("statusCode is 204", results.get(0).error.get().getMessage());
    }

    @Test
    public void disabledIsNotAvailableAndSendsNothing() throws Exception {
        // The flag is left false here, so no request may reach the server.
        List<Result<String, SSCoreHyperIDException>> results = request();

        assertEquals("HyperID is not available", results.get(0).error.get().getMessage());
        assertTrue(receivedQueries.isEmpty());
    }
}
