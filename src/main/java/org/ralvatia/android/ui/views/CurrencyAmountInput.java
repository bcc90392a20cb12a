/*
 * An EditText that keeps the offered currencies and the picked one, which it shows as its hint.
 */
package org.ralvatia.android.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * An amount field with its currency, picked from those offered.
 */
public class CurrencyAmountInput extends EditText {
	public String[] currencies;
	public String currency;

	public CurrencyAmountInput(Context context) {
		super(context);
	}

	public static void onCurrencyDialogClick(CurrencyAmountInput input, DialogInterface dialog, int which) {
		// which indexes currencies, so the dialog's items must be in the same order.
		input.currency = input.currencies[which];
		input.setHint(input.currency);
		dialog.dismiss();
	}
}
