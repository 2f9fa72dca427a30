/*
 * Loads an XML resource into a two-level string map. Under the root's first dict child, the i-th
 * key element names the i-th nested dict, and inside each nested dict the j-th key is paired with
 * the j-th value element. The stream is closed in finally whether parsing succeeds or fails.
 */
package com.dravitia.knight.Util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class PlistParse {

	public static HashMap<String, HashMap<String, String>> parsePlist(
			Context context, int PlistId) {

		HashMap<String, String> cell;
		SAXBuilder builder = new SAXBuilder();
		Document document = null;
		InputStream inputStream = context.getResources().openRawResource(
				PlistId);
		try {
			document = builder.build(inputStream);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// If parsing failed, document is still null and this line throws NullPointerException
		// after the error has been printed.
		Element root_dict = document.getRootElement().getChild("dict");

		List<Element> keys = root_dict.getChildren("key");
		List<Element> dicts = root_dict.getChildren("dict");

		HashMap<String, HashMap<String, String>> main_map = new HashMap<String, HashMap<String, String>>();

		for (int i = 0; i < dicts.size(); i++) {

			List<Element> cells_key = dicts.get(i).getChildren("key");
			List<Element> cells_value = dicts.get(i).getChildren("value");
			cell = new HashMap<String, String>();

			// Pairing is by position, so more keys than values, or more nested dicts than outer
			// keys, throws IndexOutOfBoundsException. A repeated key overwrites its earlier entry.
			for (int j = 0; j < cells_key.size(); j++) {
				String key = cells_key.get(j).getValue();
				String value = cells_value.get(j).getValue();
				cell.put(key, value);
			}

			main_map.put(keys.get(i).getValue(), cell);

		}

		return main_map;
	}
}
