/*
 * Wraps a JDOM element so callers can walk down to named children and read the element's text, or
 * a child's text, as strings, numbers or booleans. Child lookups return new wrappers around the
 * elements they find, so calls to getChildElementHelper and getChildren can be chained to move
 * through the tree, with the typed getters reading values at each step.
 */
package com.dravitia.knight.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ElementHelper {
	private Element element;

	public ElementHelper(Element element) {
		this.element = element;
	}

	/**
	 * Returns null instead of a wrapper when no child of that name exists, so a chain of calls
	 * must check the result before going deeper.
	 */
	public ElementHelper getChildElementHelper(String name) {
		Element newElement = element.getChild(name);
		return (newElement != null ? new ElementHelper(newElement) : null);

	}

	public ArrayList<ElementHelper> getChildren(String name) {
		List<Element> elements = this.element.getChildren(name);
		if (elements != null) {
			ArrayList<ElementHelper> helpers = new ArrayList<ElementHelper>();
			Iterator<Element> iter = elements.iterator();
			while (iter.hasNext()) {
				Element element = iter.next();
				ElementHelper helper = new ElementHelper(element);
				helpers.add(helper);
			}
			return helpers;
		} else
			return null;
	}

	public String getText() {
		return element.getText();
	}

	/**
	 * Parses the element's own text without trimming it or checking for empty text, so text such
	 * as " 5" or "" makes Integer.parseInt throw NumberFormatException; getLong and getFloat
	 * behave the same way.
	 */
	public int getInteger() {
		String text = element.getText();
		return text != null ? Integer.parseInt(text) : 0;
	}

	/**
	 * Boolean.parseBoolean never throws: only "true", in any letter case, gives true.
	 */
	public Boolean getBoolean() {
		String temp = element.getText();
		return (temp != null ? Boolean.parseBoolean(temp) : false);
	}

	public long getLong() {
		String temp = element.getText();
		return (temp != null ? Long.parseLong(temp) : 0);
	}

	public float getFloat() {
		String temp = element.getText();
		return (temp != null ? Float.parseFloat(temp) : (float) 0);
	}

	public String getChildText(String name) {
		String text = element.getChildText(name);
		return text == null ? null : text.trim();
	}

	/**
	 * A missing child or blank text gives 0; otherwise the text is trimmed before parsing, so " 42
	 * " yields 42 while "4x" still throws NumberFormatException. The other getChild* parsers
	 * follow the same pattern.
	 */
	public int getChildInteger(String name) {
		String text = element.getChildText(name);
		return (text != null && !"".equalsIgnoreCase(text.trim()) ? Integer
				.parseInt(text.trim()) : 0);
	}

	public long getChildLong(String name) {
		String temp = element.getChildText(name);
		return (temp != null && !"".equalsIgnoreCase(temp.trim()) ? Long
				.parseLong(temp.trim()) : 0);
	}

	public boolean getChildBoolean(String name) {
		String temp = element.getChildText(name);
		return (temp != null && !"".equalsIgnoreCase(temp.trim()) ? Boolean
				.parseBoolean(temp.trim()) : false);
	}

	public float getChildFloat(String name) {
		String temp = element.getChildText(name);
		return (temp != null && !"".equalsIgnoreCase(temp.trim()) ? Float
				.parseFloat(temp.trim()) : (float) 0);
	}

	public int getProtocol() {
		return getChildInteger("PROTOCOL");
	}
}
