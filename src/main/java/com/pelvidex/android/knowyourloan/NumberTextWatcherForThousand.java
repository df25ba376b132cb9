/*
 * Regroups an amount field after each edit so its digits show with thousands commas: it strips the
 * commas, parses the rest as a long and formats it back with US grouping.
 */
package com.pelvidex.android.knowyourloan;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Shows the digits of an amount field grouped in thousands with commas as the user types.
 */
public class NumberTextWatcherForThousand implements TextWatcher {

    EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = trimCommaOfString(s.toString());
        // Empty or all-comma text is left untouched, which is why a cleared amount field stays
        // empty instead of being refilled.
        if (digits.isEmpty()) {
            return;
        }
        // Removed while the grouped text is set, so that setting it does not call this again.
        editText.removeTextChangedListener(this);
        // Example: after typing, the text "12,0000" becomes "120000", then "120,000". Locale.US
        // keeps the separator a comma whatever the device locale, so trimCommaOfString can strip
        // it again on the next edit.
        editText.setText(String.format(Locale.US, "%,d", Long.parseLong(digits)));
        // Moves the cursor after the last character, so typing carries on at the end of the
        // regrouped text.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
    }

    /**
     * Returns the text without its thousands commas: "1,234,567" gives "1234567".
     */
    public static String trimCommaOfString(String string) {
        return string.replace(",", "");
    }
}
