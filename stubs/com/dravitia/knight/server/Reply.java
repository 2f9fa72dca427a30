// Stand-in for the game and account servers: the reply being built (TZ XML document or GS text).
package com.dravitia.knight.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to one request. For TZ requests it is the XML document
 * {@code <RESPONSE><PROTOCOL>n</PROTOCOL>...</RESPONSE>}: PROTOCOL starts as the request's own and
 * handlers add children with {@link #add} and {@link #node}. For GS requests it is plain text set
 * with {@link #text}.
 */
public class Reply {

	/** One XML element: text or child elements. The client reads only element names and text. */
	public static class Node {
		public final String name;
		public String text;
		public final List<Node> children = new ArrayList<Node>();

		public Node(String name) {
			this.name = name;
		}

		/** Adds a child element holding the value's text; returns this node for chaining. */
		public Node add(String name, Object value) {
			Node child = new Node(name);
			child.text = String.valueOf(value);
			children.add(child);
			return this;
		}

		/** Adds an empty child element and returns it, to fill with children. */
		public Node node(String name) {
			Node child = new Node(name);
			children.add(child);
			return child;
		}

		void write(StringBuilder sb) {
			sb.append('<').append(name).append('>');
			if (text != null) {
				escape(text, sb);
			}
			for (Node child : children) {
				child.write(sb);
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** Packs values into the client's '|'-separated text records, e.g. pack(100001, 1, 0, 0) = "100001|1|0|0". */
	public static String pack(Object... values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append('|');
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	public final Node root = new Node("RESPONSE");
	private int protocol;
	private String text;
	/** Extra header of the HTTP reply (the LOGIN handler's Set-Cookie). */
	public String setCookie;

	/** Sets the PROTOCOL code of the reply (the request's own unless a handler changes it). */
	public Reply protocol(int code) {
		this.protocol = code;
		return this;
	}

	public int protocol() {
		return protocol;
	}

	public Reply add(String name, Object value) {
		root.add(name, value);
		return this;
	}

	public Node node(String name) {
		return root.node(name);
	}

	/** Sets the plain-text body of a GS reply (sent as it is, no trailing newline). */
	public Reply text(String body) {
		this.text = body;
		return this;
	}

	public String text() {
		return text;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<RESPONSE><PROTOCOL>").append(protocol).append("</PROTOCOL>");
		for (Node child : root.children) {
			child.write(sb);
		}
		sb.append("</RESPONSE>");
		return sb.toString();
	}

	static void escape(String s, StringBuilder sb) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			default:
				sb.append(c);
			}
		}
	}
}
