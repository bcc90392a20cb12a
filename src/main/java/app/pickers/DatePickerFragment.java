/*
 * Shows a date field that opens a DatePicker dialog and keeps the last date chosen in
 * selectedDate.
 */
package app.pickers;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.time.LocalDate;

import app.listeners.DialogClickListener;

import org.ralvatia.android.R;

/**
 * A date field: a tap picks the date in a dialog.
 */
public class DatePickerFragment extends Fragment {
	/**
	 * Null until a date is picked. While it is null, the picker opens on its own default date.
	 */
	public LocalDate selectedDate;
	public TextView dateField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dateField = new TextView(getActivity());
		dateField.setHint(R.string.pick_date);
		dateField.setOnClickListener(v -> {
			DatePicker picker = new DatePicker(getActivity());
			// The id lets the picker be found by R.id.picker in the dialog's view.
			picker.setId(R.id.picker);
			if (selectedDate != null) {
				// DatePicker counts months from 0 and LocalDate from 1. For example, March, which
				// is 3, is passed as 2.
				picker.updateDate(selectedDate.getYear(), selectedDate.getMonthValue() - 1, selectedDate.getDayOfMonth());
			}
			// There is no cancel button, so closing the dialog any other way keeps the old date.
			new AlertDialog.Builder(getActivity()).setView(picker).setPositiveButton(android.R.string.ok, new DialogClickListener(5, this)).show();
		});
		return dateField;
	}
}
