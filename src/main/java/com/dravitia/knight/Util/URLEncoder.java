package com.dravitia.knight.Util;

import java.nio.charset.Charset;

/**
 * Encodes whole query strings and URLs: ASCII stays as it is, every other character becomes
 * %XX of its bytes in the named charset (UTF-8 when the name is unknown).
 */
public class URLEncoder {
	public static String encode(String s, String enc) {
		Charset charset;
		try {
			charset = Charset.forName(enc);
		} catch (Exception e) {
			charset = Charset.forName("UTF-8");
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				sb.append(c);
				continue;
			}
			int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
			for (byte b : s.substring(i, end).getBytes(charset)) {
				sb.append('%').append(String.format("%02X", b & 0xff));
			}
			i = end - 1;
		}
		return sb.toString();
	}
}
