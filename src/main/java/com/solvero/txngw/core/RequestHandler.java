/*
 * Contract for code that takes a RequestResponse and returns one.
 */
package com.solvero.txngw.core;

public interface RequestHandler {
    RequestResponse handle(RequestResponse reqRes);
}
