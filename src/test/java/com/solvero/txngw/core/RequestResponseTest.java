/*
 * Checks how RequestResponse reads params and builds a response.
 */
package com.solvero.txngw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RequestResponseTest {

    @Test
    public void readsParams() {
        RequestResponse rr = new RequestResponse("{\"op_code\":\"7\",\"amount\":25}");
        // setParam overrides a parsed value, and the number 25 reads back as "25".
        rr.setParam("op_code", "9");
        assertEquals("9", rr.getParam("op_code"));
        assertEquals("25", rr.getParam("amount"));
        assertNull(rr.getParam("missing"));
        // Input that is not JSON gives null params, not an exception.
        assertNull(new RequestResponse("not json").getParam("amount"));
    }

    @Test
    public void createsResponse() {
        RequestResponse rr = new RequestResponse("{}");
        rr.setParam("response", "{\"ok\":true}");
        assertEquals("{\"ok\":true}", rr.createResponse().getResponse());
    }
}
