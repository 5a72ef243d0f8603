package com.example.oceanpowerchemical.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a group of fields and reports, through the one static listener, whether all of them
 * have text. The callers enable and style their button in that listener.
 */
public class EditTextCheckUtil {

    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public static class textChangeListener implements TextWatcher {

        private EditText[] editTexts;

        /** The button is the one the caller's listener restyles; this class does not touch it. */
        public textChangeListener(View button) {
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            this.editTexts = editTexts;
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(this);
            }
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mChangeListener != null) {
                mChangeListener.textChange(allHaveText());
            }
        }

        private boolean allHaveText() {
            for (EditText editText : editTexts) {
                if (editText.getText().toString().trim().length() == 0) {
                    return false;
                }
            }
            return true;
        }
    }
}
