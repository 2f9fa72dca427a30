// Stand-in for the vendor SDK (Ralnevan platform): a product that can be billed.
package com.ralnevan.android.bank;

public class ItemData {
	String id;

	public void setId(String id) {
		this.id = id;
	}
}
