/*
 * Holds one EditText in a public field, null until assigned.
 */
package pages;

import android.widget.EditText;

public class TextFieldHost {
	public EditText editText;
}
