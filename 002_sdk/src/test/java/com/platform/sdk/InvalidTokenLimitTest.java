package com.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.capability.CapabilityServer;

public class InvalidTokenLimitTest {
    @Test
    public void wrongSecretEndsAfterHundredTriesWithTheInvalidTokenReply() throws Exception {
        CapabilityServer server = new CapabilityServer(0, "client-1", "s3cret", false);
        PlatformCallCOPM copm = PlatformCallCOPM.getInstance("client-1", "wrong", server.address());
        // Standard output is swapped for a buffer because the try counter is only visible in what
        // the SDK prints; finally restores it even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        String reply;
        try {
            reply = copm.callByParametere("col", "ab", "list", "1", HttpMethod.GET, null, null, null, null);
        } finally {
            System.setOut(out);
            server.stop();
        }
        assertEquals("{\"code\":\"9812\",\"msg\":\"invalid token\"}", reply);
        assertTrue(printed.toString("UTF-8").contains("tryTime[100]"));
        assertFalse(printed.toString("UTF-8").contains("tryTime[101]"));
        assertEquals(0, copm.getTokenTryTime());
    }
}
