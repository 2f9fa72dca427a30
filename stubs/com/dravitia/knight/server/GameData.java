// Stand-in for the game and account servers: the bundled game data (the rows of src/main/sql/knight.sql) read once.
package com.dravitia.knight.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tables of the client's bundled database, read from the SQL text the build turns into the
 * asset, and the client's raw plists, so that the server's ids and numbers are the client's. Every
 * value is kept as text (NULL as null); table and column names are lower-case.
 */
public class GameData {

	/** Where the SQL text is looked for unless the system property knight.sql names a file. */
	public static final String DEFAULT_PATH = "src/main/sql/knight.sql";

	private final Map<String, List<String>> columns = new HashMap<String, List<String>>();
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	/**
	 * Reads the SQL text (system property knight.sql, else {@link #DEFAULT_PATH}) through the
	 * sqlite3 program the build uses, so rows the text generates (WITH ... SELECT) are read too;
	 * without sqlite3 only the literal INSERT rows of the text are read.
	 */
	public static synchronized GameData load() {
		Path path = Paths.get(System.getProperty("knight.sql", DEFAULT_PATH));
		if (loaded != null && loadedFrom.equals(path.toAbsolutePath())) {
			return loaded;
		}
		loaded = read(path);
		loadedFrom = path.toAbsolutePath();
		return loaded;
	}

	/** The last data read (it never changes while the program runs) and its file. */
	private static GameData loaded;
	private static Path loadedFrom;

	private static GameData read(Path path) {
		String sql;
		try {
			sql = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("no game data: cannot read " + path.toAbsolutePath()
					+ " (run from the project folder or set -Dknight.sql=<file>)", e);
		}
		GameData text = new GameData(sql);
		StringBuilder script = new StringBuilder(sql).append("\n.headers on\n");
		for (String table : text.columns.keySet()) {
			script.append(".mode insert ").append(table).append("\nSELECT * FROM \"").append(table).append("\";\n");
		}
		try {
			final Process p = new ProcessBuilder("sqlite3", "-batch", ":memory:").redirectErrorStream(true).start();
			final byte[] input = script.toString().getBytes(StandardCharsets.UTF_8);
			Thread writer = new Thread() {
				public void run() {
					try (OutputStream in = p.getOutputStream()) {
						in.write(input);
					} catch (IOException e) {
						// sqlite3 stopped reading; its exit code tells
					}
				}
			};
			writer.start();
			String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IllegalStateException("sqlite3 could not read " + path + ": " + dump);
			}
			GameData data = new GameData(dump);
			data.columns.putAll(text.columns);
			data.keepFileOrder(text);
			return data;
		} catch (IOException e) {
			System.err.println("sqlite3 not found; reading only the literal rows of " + path);
			return text;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return text;
		}
	}

	public GameData(String sql) {
		for (String statement : statements(sql)) {
			String s = statement.trim();
			String upper = s.toUpperCase();
			if (upper.startsWith("CREATE TABLE")) {
				createTable(s);
			} else if (upper.startsWith("INSERT")) {
				insert(s);
			}
		}
	}

	/**
	 * sqlite3 returns rows in key order; rows the SQL text lists literally are put back in the
	 * text's order (which means something: force enemies are listed in the order they are met).
	 */
	private void keepFileOrder(GameData text) {
		for (Map.Entry<String, List<Map<String, String>>> e : tables.entrySet()) {
			List<Map<String, String>> literal = text.rows(e.getKey());
			if (literal.isEmpty()) {
				continue;
			}
			final Map<String, Integer> position = new HashMap<String, Integer>();
			for (Map<String, String> row : literal) {
				position.put(String.valueOf(row.values().iterator().next()), position.size());
			}
			Collections.sort(e.getValue(), new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					Integer pa = position.get(String.valueOf(a.values().iterator().next()));
					Integer pb = position.get(String.valueOf(b.values().iterator().next()));
					return Integer.compare(pa != null ? pa : Integer.MAX_VALUE, pb != null ? pb : Integer.MAX_VALUE);
				}
			});
		}
	}

	/** The rows of a table in the order the SQL text lists them; an empty list for a table with no rows. */
	public List<Map<String, String>> rows(String table) {
		List<Map<String, String>> list = tables.get(table.toLowerCase());
		return list != null ? list : Collections.<Map<String, String>>emptyList();
	}

	/** The first row whose column equals the value, or null. */
	public Map<String, String> row(String table, String column, Object value) {
		for (Map<String, String> row : rows(table)) {
			if (String.valueOf(value).equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose column equals the value. */
	public List<Map<String, String>> where(String table, String column, Object value) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (String.valueOf(value).equals(row.get(column))) {
				list.add(row);
			}
		}
		return list;
	}

	/** Where the raw plists are looked for unless the system property knight.raw names a folder. */
	public static final String DEFAULT_RAW = "src/main/res/raw";

	private final Map<String, Map<String, Map<String, String>>> plists = new HashMap<String, Map<String, Map<String, String>>>();

	/**
	 * A raw plist of the client (res/raw/&lt;name&gt;.plist): outer key (e.g. region id, section
	 * position) to its inner key/value pairs (pos_x, pos_y, category, ...), in file order. Empty when
	 * the file is missing.
	 */
	public synchronized Map<String, Map<String, String>> plist(String name) {
		Map<String, Map<String, String>> map = plists.get(name);
		if (map == null) {
			map = new LinkedHashMap<String, Map<String, String>>();
			Path path = Paths.get(System.getProperty("knight.raw", DEFAULT_RAW), name + ".plist");
			try {
				String xml = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replaceAll("(?s)<!--.*?-->", "");
				Matcher entry = Pattern.compile("(?s)<key>([^<]*)</key>\\s*<dict>(.*?)</dict>").matcher(xml);
				while (entry.find()) {
					Map<String, String> inner = new LinkedHashMap<String, String>();
					Matcher pair = Pattern.compile("(?s)<key>([^<]*)</key>\\s*<(?:value|string|integer|real)>([^<]*)<").matcher(entry.group(2));
					while (pair.find()) {
						inner.put(pair.group(1).trim(), pair.group(2).trim());
					}
					map.put(entry.group(1).trim(), inner);
				}
			} catch (IOException e) {
				System.err.println("no plist " + path.toAbsolutePath());
			}
			plists.put(name, map);
		}
		return map;
	}

	/** A column as an int; 0 when the row is null or the cell is empty. */
	public static int num(Map<String, String> row, String column) {
		if (row == null || row.get(column) == null || row.get(column).trim().isEmpty()) {
			return 0;
		}
		return (int) Double.parseDouble(row.get(column).trim());
	}

	// ---- SQL text reading ----

	private static List<String> statements(String sql) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (!quoted && c == '-' && i + 1 < sql.length() && sql.charAt(i + 1) == '-') {
				while (i < sql.length() && sql.charAt(i) != '\n') {
					i++;
				}
				continue;
			}
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == ';' && !quoted) {
				list.add(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(c);
			}
		}
		if (sb.toString().trim().length() > 0) {
			list.add(sb.toString());
		}
		return list;
	}

	private static String unquoteName(String name) {
		name = name.trim();
		if (name.length() > 1 && "\"`[".indexOf(name.charAt(0)) >= 0) {
			name = name.substring(1, name.length() - 1);
		}
		return name.toLowerCase();
	}

	private void createTable(String s) {
		int open = s.indexOf('(');
		String head = s.substring("CREATE TABLE".length(), open).trim();
		if (head.toUpperCase().startsWith("IF NOT EXISTS")) {
			head = head.substring("IF NOT EXISTS".length());
		}
		String table = unquoteName(head);
		List<String> cols = new ArrayList<String>();
		for (String def : splitTop(s.substring(open + 1, s.lastIndexOf(')')))) {
			String d = def.trim();
			String first = d.split("\\s+")[0];
			String up = first.toUpperCase();
			if (up.equals("PRIMARY") || up.equals("UNIQUE") || up.equals("FOREIGN") || up.equals("CHECK")
					|| up.equals("CONSTRAINT") || d.isEmpty()) {
				continue;
			}
			cols.add(unquoteName(first));
		}
		columns.put(table, cols);
	}

	private void insert(String s) {
		String upper = s.toUpperCase();
		int into = upper.indexOf("INTO") + 4;
		int values = upper.indexOf("VALUES");
		if (values < 0) {
			return;
		}
		String target = s.substring(into, values).trim();
		List<String> cols;
		String table;
		int paren = target.indexOf('(');
		if (paren >= 0) {
			table = unquoteName(target.substring(0, paren));
			cols = new ArrayList<String>();
			for (String c : target.substring(paren + 1, target.lastIndexOf(')')).split(",")) {
				cols.add(unquoteName(c));
			}
		} else {
			table = unquoteName(target);
			cols = columns.get(table);
			if (cols == null) {
				throw new IllegalStateException("INSERT into " + table + " before its CREATE TABLE");
			}
		}
		List<Map<String, String>> list = tables.get(table);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			tables.put(table, list);
		}
		String rest = s.substring(values + "VALUES".length());
		for (String tuple : splitTop(rest)) {
			String t = tuple.trim();
			if (!t.startsWith("(")) {
				continue;
			}
			List<String> cells = splitTop(t.substring(1, t.lastIndexOf(')')));
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < cols.size() && i < cells.size(); i++) {
				row.put(cols.get(i), literal(cells.get(i).trim()));
			}
			list.add(row);
		}
	}

	private static String literal(String v) {
		if (v.equalsIgnoreCase("NULL")) {
			return null;
		}
		if (v.toLowerCase().startsWith("replace(")) {
			// sqlite3's insert mode writes a text holding a line break as replace('a\nb','\n',char(10)).
			List<String> args = splitTop(v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')));
			String by = args.get(2).trim();
			by = by.toLowerCase().startsWith("char(")
					? String.valueOf((char) Integer.parseInt(by.substring(5, by.length() - 1).trim()))
					: literal(by);
			return literal(args.get(0).trim()).replace(literal(args.get(1).trim()), by);
		}
		if (v.length() >= 2 && v.charAt(0) == '\'') {
			return v.substring(1, v.length() - 1).replace("''", "'");
		}
		return v;
	}

	/** Splits on commas outside quotes and parentheses. */
	private static List<String> splitTop(String s) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				parts.add(sb.toString());
				sb.setLength(0);
				continue;
			}
			sb.append(c);
		}
		parts.add(sb.toString());
		return parts;
	}
}
