package com.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubs.capability.CapabilityServer;

public class PlatformCallCOPMTest {
    private static CapabilityServer server;
    private static PlatformCallCOPM copm;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CapabilityServer(0, "client-1", "s3cret", false);
        copm = PlatformCallCOPM.getInstance("client-1", "s3cret", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void tokenIsFetchedAndUsed() throws Exception {
        String reply = copm.getToken();
        assertEquals("{\"abilityCT\":\"" + copm.getAbilityCT() + "\"}", reply);
        assertTrue(copm.callByParametere("col", "ab", "list", "1", HttpMethod.GET, null, null, AuthenticationType.TOKEN)
                .startsWith("{\"code\":\"0\""));
    }

    @Test
    public void callByParametersSignsSortedParamsLeavingNullsOut() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "x y&z");
        params.put("a", 1);
        params.put("n", null);
        // "x y&z" comes back whole, so it was encoded in the query. The business header echoes
        // parent "trade" and id "sub" from the last two arguments.
        assertEquals("{\"code\":\"0\",\"method\":\"GET\",\"api\":\"list\",\"params\":{\"a\":\"1\",\"b\":\"x y&z\"},"
                + "\"body\":\"\",\"business\":{\"id\":\"sub\",\"parent\":\"trade\"}}",
                copm.callByParametere("col", "ab", "list", "1", HttpMethod.GET, params, null, "trade", "sub"));
    }

    @Test
    public void callByParametersTakesParamsFromTheApi() throws Exception {
        // Params written after ? in the api are split off, so the api is echoed as plain "list".
        String reply = copm.callByParametere("col", "ab", "list?b=2&a=1", "1", HttpMethod.GET, null, null, null, null);
        assertTrue(reply, reply.contains("\"api\":\"list\",\"params\":{\"a\":\"1\",\"b\":\"2\"}"));
        // Traced: the leading slash is dropped, "a=" gives an empty value, only the first = splits
        // "b=x=y", and "c" without = gives an empty value.
        reply = copm.callByParametere("col", "ab", "/list?a=&b=x=y&c", "1", HttpMethod.GET, null, null, null, null);
        assertTrue(reply, reply.contains("\"api\":\"list\",\"params\":{\"a\":\"\",\"b\":\"x=y\",\"c\":\"\"}"));
    }

    @Test
    public void callPostsTheJsonBody() throws Exception {
        String body = "{\"name\":\"box\"}";
        // A POST with a body carries no query params, and the body is echoed as a JSON string,
        // hence the escaped quotes.
        assertTrue(copm.call("col", "ab", "save", "1", HttpMethod.POST, body, null, null, null)
                .contains("\"method\":\"POST\",\"api\":\"save\",\"params\":{},\"body\":\"{\\\"name\\\":\\\"box\\\"}\""));
        assertTrue(copm.call("col", "ab", "save", "1", HttpMethod.POST, body, null, AuthenticationType.TOKEN)
                .startsWith("{\"code\":\"0\""));
        assertTrue(copm.call("save", HttpMethod.POST, body, AuthenticationType.SHA).startsWith("{\"code\":\"0\""));
        assertTrue(copm.call("col", "ab", "/save", "1", HttpMethod.POST, body, null, null, null).startsWith("{\"code\":\"0\""));
    }

    @Test
    public void concurrentCallsEachSendTheirOwnSign() throws Exception {
        // Fetches a token before the threads start; the SDK's printing is sent to a null stream
        // while they run.
        copm.getToken();
        PrintStream out = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<Integer>> refused = new ArrayList<>();
            for (int t = 0; t < 4; t++) {
                String api = "save" + t;
                refused.add(pool.submit(() -> {
                    int count = 0;
                    for (int i = 0; i < 100; i++) {
                        count += copm.call("col", "ab", api, "1", HttpMethod.POST, "{}", null, null, null).startsWith("{\"code\":\"0\"") ? 0 : 1;
                    }
                    return count;
                }));
            }
            for (Future<Integer> f : refused) {
                // get() also rethrows any exception a thread's calls threw, wrapped in an
                // ExecutionException.
                assertEquals(0, (int) f.get());
            }
        } finally {
            pool.shutdown();
            System.setOut(out);
        }
    }

    @Test
    public void staleTokenIsRefreshedAndTheCallRepeated() throws Exception {
        copm.setAbilityCT("sdsdsd");
        assertTrue(copm.call("col", "ab", "save", "1", HttpMethod.POST, "{}", null, null, null).startsWith("{\"code\":\"0\""));
        assertNotEquals("sdsdsd", copm.getAbilityCT());
        assertEquals(0, copm.getTokenTryTime());
    }

    @Test
    public void emptyReplyGivesRequestError() throws Exception {
        assertEquals("Request Error! ResponseCode;404", copm.call("col", "ab", "", "1", HttpMethod.POST, "{}", null, null, null));
    }

    @Test
    public void mainsPrintTheirResults() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // AuthenticationType.main is expected to print first, starting with SHA.
            // PlatformCallCOPM.main should send its last argument, "q=tv", as the param q.
            AuthenticationType.main(new String[0]);
            PlatformCallCOPM.main(new String[] {"client-1", "s3cret", server.address(), "col", "ab", "list", "1", "q=tv"});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.startsWith("result:AuthenticationType{authenticationType='SHA'}"));
        assertTrue(text, text.contains("\"api\":\"list\",\"params\":{\"q\":\"tv\"}"));
    }
}
