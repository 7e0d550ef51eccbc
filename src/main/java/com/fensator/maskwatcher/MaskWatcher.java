package com.fensator.maskwatcher;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Keeps the text of an EditText in the shape of a mask: add it with addTextChangedListener.
 */
public class MaskWatcher implements TextWatcher {

    private final MaskFormatter mFormatter;
    // True while afterTextChanged puts the formatted text in place.
    private boolean mSelfChange;

    public MaskWatcher(String mask) {
        mFormatter = new MaskFormatter(mask);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mSelfChange || mFormatter.isEmptyMask()) {
            return;
        }
        mFormatter.changeSelection(start);
        mFormatter.changeValue(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mSelfChange || mFormatter.isEmptyMask()) {
            return;
        }
        mSelfChange = true;
        s.replace(0, s.length(), mFormatter.getText(false));
        mSelfChange = false;
        // Constants that no typed char follows are not shown: the selection may lie past the end.
        Selection.setSelection(s, Math.min(mFormatter.getSelection(), s.length()));
    }

    /** The characters of the mask's ( ) groups, such as the digits of a phone number. */
    public CharSequence getValuableText() {
        return mFormatter.getText(true);
    }
}
