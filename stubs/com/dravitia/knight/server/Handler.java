// Stand-in for the game and account servers: one request kind, registered with GameServer by PROTOCOL number or GS method.
package com.dravitia.knight.server;

/**
 * Answers one kind of request: reads the request, changes the state and writes what changed into
 * the reply. A refusal is thrown as {@link Refusal}; the reply then carries only the error code.
 */
public interface Handler {
	void handle(Request req, Reply out);
}
