// Stand-in for the vendor SDK (Ralnevan platform): billing. The player never pays here: every
// transaction it hands back is unpaid, and the account server answers so.
package com.ralnevan.android.bank;

import android.os.Handler;
import android.os.Looper;

import com.ralnevan.android.Error;
import com.ralnevan.android.Ralnevan;

import java.util.List;

public class Debit {

	/** Transactions made so far; the n-th has the id "T" + n. */
	public static int transactions = 0;

	public static class BillingItem {
		private ItemData item;
		private int quantity;

		public void setItem(ItemData item) {
			this.item = item;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
	}

	public static class Transaction {
		private final String id;

		Transaction(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public interface OnProcessTransactionWithDialogComplete {
		void onSuccess(Transaction transaction);

		void onError(Error error);

		void onCancel();
	}

	/**
	 * Answers on the main thread: an error for a player who is not signed in or for an empty or
	 * incomplete item list, else a new transaction, which nobody pays.
	 */
	public static void createTransaction(final List<BillingItem> items, String comment,
			final OnProcessTransactionWithDialogComplete cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Ralnevan.getUserId() == null) {
					cb.onError(new Error("not signed in"));
					return;
				}
				if (items == null || items.isEmpty()) {
					cb.onError(new Error("no billing items"));
					return;
				}
				for (BillingItem item : items) {
					if (item.item == null || item.item.id == null || item.quantity <= 0) {
						cb.onError(new Error("invalid billing item"));
						return;
					}
				}
				cb.onSuccess(new Transaction("T" + (++transactions)));
			}
		});
	}
}
