// Stand-in for the vendor SDK (Ralnevan platform): an error reported to a callback.
package com.ralnevan.android;

public class Error {
	private final String message;

	public Error(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Ralnevan error: " + message;
	}
}
