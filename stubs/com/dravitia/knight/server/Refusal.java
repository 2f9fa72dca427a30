// Stand-in for the game and account servers: a refused TZ request, answered with the error code as PROTOCOL.
package com.dravitia.knight.server;

/**
 * Thrown by a handler to refuse a request: the reply becomes
 * {@code <RESPONSE><PROTOCOL>code</PROTOCOL></RESPONSE>}, which the client's TZConnection.checkError
 * turns into its toast. Handlers check before they change the state.
 */
public class Refusal extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public final int code;

	public Refusal(int code) {
		super("refused with " + code);
		this.code = code;
	}
}
