/*
 * Wraps a single response string kept under the key "response"; getResponse returns it, and
 * getParam returns null for any other key.
 */
package com.solvero.txngw.core;

import java.util.HashMap;

public class Response {
    private HashMap<String, String> dataMap = new HashMap<>();

    public String getParam(String key) {
        return dataMap.get(key);
    }

    public Response(String resData) {
        dataMap.put("response", resData);
    }

    public String getResponse() {
        return dataMap.get("response");
    }
}
