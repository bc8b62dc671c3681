/*
 * Static checks for form widgets that, when input fails, mark the widget with an error taken from
 * string resources and, for text fields, move focus to it. The return sense differs: both empty
 * checks return true when input is missing, while the spinner, radio and email checks return true
 * when input is acceptable.
 */
package com.fenvitix.uccmobile.utility;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvitix.uccmobile.R;

public class FormValidation {
	public static boolean isEmptyEditText(Context context, TextView editText) {
		boolean result = false;
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			editText.requestFocus();
			editText.setText(text.trim());
			editText.setError(context.getString(R.string.string_required));
			result = true;
		}
		return result;
	}

	public static boolean isEmptyOrZeroEditText(Context context, TextView editText) {
		boolean result = false;
		String text = editText.getText().toString();
		// The zero tests use the untrimmed text and regex matching, so "0" and "0.0" fail but " 0"
		// does not; the dot matches any character, so "0,0" fails too.
		if (TextUtils.isEmpty(text.trim()) || text.matches("0") || text.matches("0.0")) {
			editText.requestFocus();
			editText.setText(text.trim());
			editText.setError(context.getString(R.string.string_required));
			result = true;
		}
		return result;
	}

	public static boolean isSpinnerSelected(Context context, Spinner spinner) {
		boolean result = false;
		if (spinner.getSelectedItemPosition() != 0) {
			result = true;
		} else {
			// Position 0 counts as no choice; the cast needs the spinner's selected view to be a
			// TextView.
			TextView errorText = (TextView) spinner.getSelectedView();
			errorText.setError("anything here, just to add the icon");
			errorText.setTextColor(Color.RED);
			errorText.setText(context.getString(R.string.string_required));
			result = false;
		}
		return result;
	}


	public static boolean isRadioChecked(RadioGroup radioGroup) {
		boolean result = false;

		if (radioGroup.getCheckedRadioButtonId() != -1) {
			result = true;
		}

		return result;
	}


	public static boolean isValidEmail(Context context, EditText editText) {
		boolean result = true;
		String text = editText.getText().toString();
		if(!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			editText.requestFocus();
			editText.setError(context.getString(R.string.string_email));
			result = false;
		}
		return result;
	}

}
