// Stand-in for the game and account servers: one decoded request (form fields, session, role).
package com.dravitia.knight.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the handlers see it: the fields of the GS query or of the TZ form body (decoded),
 * the PROTOCOL number, and the game user and role that the session cookie belongs to.
 */
public class Request {

	/** "GS" for the account server, else the TZ path: "LOGIN", "TZGAME" or "REPORT". */
	public final String path;
	public final Map<String, String> params;
	/** The PROTOCOL field of a TZGAME body; 0 for the other paths. */
	public final int protocol;
	public final GameState state;
	/** The session id from the request's cookie, or null when it sent none. */
	public final String session;
	/** The game user of the session (or of the last TZ login when there is no session); may be null. */
	public GameState.GameUser user;
	/** The role of that user; null while the user has not created one. */
	public GameState.Role role;

	public Request(String path, Map<String, String> params, GameState state, String session) {
		this.path = path;
		this.params = params;
		this.state = state;
		this.session = session;
		this.protocol = "TZGAME".equals(path) ? num("PROTOCOL") : 0;
	}

	/** The field's text, or null when absent. */
	public String str(String key) {
		return params.get(key);
	}

	public String str(String key, String def) {
		String v = params.get(key);
		return v != null ? v : def;
	}

	/** The field as an int; 0 when absent or blank. */
	public int num(String key) {
		String v = params.get(key);
		return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
	}

	public long lng(String key) {
		String v = params.get(key);
		return v == null || v.trim().isEmpty() ? 0 : Long.parseLong(v.trim());
	}

	/** A flag sent as 1/0 or true/false. */
	public boolean flag(String key) {
		String v = params.get(key);
		return v != null && (v.trim().equals("1") || v.trim().equalsIgnoreCase("true"));
	}

	/** The session's role; refuses with 1209 (no such role) when there is none. */
	public GameState.Role role() {
		if (role == null) {
			throw new Refusal(GameState.NO_ROLE);
		}
		return role;
	}

	// ---- decoding ----

	/**
	 * Reads "a=1&b=2" into fields. The client sends the GS query and the TZ body through an
	 * encoder applied to the whole text (the TZ body twice, after its string values were already
	 * form-encoded), so: a text with no '=' is decoded as a whole first; empty pieces ("&&") are
	 * skipped; each value is percent-decoded while it still holds an escape (at most three times).
	 * '+' means a space only in form-encoded TZ values.
	 */
	public static Map<String, String> parseForm(String raw, Charset charset, boolean plusIsSpace) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null) {
			return map;
		}
		String text = raw.trim();
		for (int i = 0; i < 3 && text.indexOf('=') < 0 && hasEscape(text); i++) {
			text = percentDecode(text, charset);
		}
		for (String piece : text.split("&")) {
			if (piece.isEmpty()) {
				continue;
			}
			int eq = piece.indexOf('=');
			String key = eq < 0 ? piece : piece.substring(0, eq);
			String value = eq < 0 ? "" : piece.substring(eq + 1);
			for (int i = 0; i < 3 && hasEscape(value); i++) {
				value = percentDecode(value, charset);
			}
			if (plusIsSpace) {
				value = value.replace('+', ' ');
			}
			map.put(percentDecode(key, charset).trim(), value);
		}
		return map;
	}

	private static boolean hasEscape(String s) {
		for (int i = s.indexOf('%'); i >= 0 && i + 2 < s.length(); i = s.indexOf('%', i + 1)) {
			if (isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** Replaces %XX escapes by the bytes they stand for, read in the charset; other text stays. */
	public static String percentDecode(String s, Charset charset) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
				continue;
			}
			if (bytes.size() > 0) {
				out.append(new String(bytes.toByteArray(), charset));
				bytes.reset();
			}
			out.append(c);
		}
		if (bytes.size() > 0) {
			out.append(new String(bytes.toByteArray(), charset));
		}
		return out.toString();
	}
}
