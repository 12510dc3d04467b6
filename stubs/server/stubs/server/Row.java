/*
 * Part of the stand-in for the app's SOAP back-end (see Server): one row of its data (a row of
 * stubs/data.txt, or one an operation makes or answers with), the reader of that data file, and the
 * writer that puts a value into XML as a .NET asmx service does (no xsi:type, nil as xsi:nil, an
 * empty string or list as an empty element with nothing inside).
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Row extends LinkedHashMap<String, Object> {

	/** The table a data row is in; for an answer row, the element name it has inside a list. */
	public final String type;

	public Row(String type, Object... pairs) {
		this.type = type;
		for (int i = 0; i < pairs.length; i += 2) {
			put((String) pairs[i], pairs[i + 1]);
		}
	}

	public String s(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	public int i(String key) {
		String value = s(key).trim();
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public boolean b(String key) {
		return "true".equalsIgnoreCase(s(key).trim());
	}

	/** A comma list field as its items, without empty ones. */
	public List<String> list(String key) {
		List<String> out = new ArrayList<String>();
		for (String item : s(key).split(",")) {
			if (!item.trim().isEmpty()) {
				out.add(item.trim());
			}
		}
		return out;
	}

	/** Reads the data file: "= table col1 col2 ..." starts a table, each other line is a row of "|"-separated fields. */
	static Map<String, List<Row>> load(Path file) throws IOException {
		Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
		List<String> columns = null;
		String table = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("=")) {
				columns = Arrays.asList(line.substring(1).trim().split("\\s+"));
				table = columns.get(0);
				columns = columns.subList(1, columns.size());
				tables.put(table, new ArrayList<Row>());
				continue;
			}
			String[] fields = line.split("\\|", -1);
			Row row = new Row(table);
			for (int i = 0; i < columns.size(); i++) {
				row.put(columns.get(i), i < fields.length ? fields[i].trim().replace("\\n", "\n") : "");
			}
			tables.get(table).add(row);
		}
		return tables;
	}

	/**
	 * Writes value as element name: null as xsi:nil, a Row as its fields, a List as its items (each
	 * named by its row type, "string" or "int"), anything else as text.
	 */
	static void xml(StringBuilder out, String name, Object value) {
		if (value == null) {
			out.append('<').append(name).append(" xsi:nil=\"true\" />");
			return;
		}
		if (value instanceof Row || value instanceof List) {
			Iterable<?> kids = value instanceof Row ? ((Row) value).entrySet() : (List<?>) value;
			StringBuilder inner = new StringBuilder();
			for (Object kid : kids) {
				if (kid instanceof Map.Entry) {
					xml(inner, (String) ((Map.Entry<?, ?>) kid).getKey(), ((Map.Entry<?, ?>) kid).getValue());
				} else {
					xml(inner, kid instanceof Row ? ((Row) kid).type : kid instanceof Integer ? "int" : "string", kid);
				}
			}
			element(out, name, inner.toString());
			return;
		}
		element(out, name, escape(value.toString()));
	}

	private static void element(StringBuilder out, String name, String inner) {
		if (inner.isEmpty()) {
			out.append('<').append(name).append(" />");
		} else {
			out.append('<').append(name).append('>').append(inner).append("</").append(name).append('>');
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
