/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager.
 */
package com.quareto.sociax.unit;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SociaxUIUtils {

    public static void showSoftKeyborad(Context context, EditText editText) {
        // The input method shows only for a focused view, so focus has to come first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed by the window token of the view's window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
