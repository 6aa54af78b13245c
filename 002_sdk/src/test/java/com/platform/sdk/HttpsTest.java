package com.platform.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubs.capability.CapabilityServer;

public class HttpsTest {
    @Test
    public void httpsAddressGoesThroughSSLUtil() throws Exception {
        CapabilityServer server = new CapabilityServer(0, "client-1", "s3cret", true);
        try {
            PlatformCallCOPM copm = PlatformCallCOPM.getInstance("client-1", "s3cret", server.address());
            assertTrue(server.address().startsWith("https://127.0.0.1:"));
            assertTrue(copm.call("col", "ab", "save", "1", HttpMethod.POST, "{}", null, null, null).startsWith("{\"code\":\"0\""));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
