/*
 * Robolectric tests that attach a MaskWatcher to a real EditText and check both the shown text and
 * the cursor after each edit. The field helper builds a fresh watcher and field, type and
 * backspace imitate single keystrokes at the cursor, and every edit runs the watcher, which
 * rewrites the whole text. Tests may call field again to start over with a new mask.
 */
package com.fensator.maskwatcher;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskWatcherTest {

    /**
     * '#' is a digit slot, ( ) groups mark the valuable characters, and \( \) are literal
     * constants.
     */
    private static final String PHONE = "+7 \\((###)\\) (###)-(##)-(##)";

    private MaskWatcher mWatcher;
    private EditText mEdit;

    /**
     * Replaces both mWatcher and mEdit, so later helpers act on the newest field.
     */
    private EditText field(String mask) {
        mWatcher = new MaskWatcher(mask);
        mEdit = new EditText(RuntimeEnvironment.getApplication());
        mEdit.addTextChangedListener(mWatcher);
        return mEdit;
    }

    /**
     * Reads the cursor again before each insert, because the watcher may have moved it past added
     * constants.
     */
    private void type(String chars) {
        for (char c : chars.toCharArray()) {
            mEdit.getText().insert(mEdit.getSelectionStart(), String.valueOf(c));
        }
    }

    /**
     * Needs a cursor above 0.
     */
    private void backspace() {
        int cursor = mEdit.getSelectionStart();
        mEdit.getText().delete(cursor - 1, cursor);
    }

    private void assertField(String text, int cursor) {
        assertEquals(text, mEdit.getText().toString());
        assertEquals(cursor, mEdit.getSelectionStart());
    }

    @Test
    public void typingSkipsRejectedCharsAndAddsConstants() {
        field(PHONE);
        type("900a12");
        // The digit slot rejects 'a', so only 9,0,0,1,2 are placed; the cursor ends at the text
        // length, 11.
        assertField("+7 (900) 12", 11);
        type("3");
        assertField("+7 (900) 123-", 13);
        field(PHONE);
        type("5");
        assertField("+7 (5", 5);
    }

    @Test
    public void rejectedCharInTheMiddleKeepsTheCursor() {
        field(PHONE).setText("900123");
        mEdit.setSelection(5);
        type("x");
        assertField("+7 (900) 123-", 5);
    }

    @Test
    public void backspaceStepsOverConstants() {
        field(PHONE).setText("90012345");
        assertEquals("+7 (900) 123-45-", mEdit.getText().toString());
        backspace();
        // Removing the trailing '-' also drops the 5 before it, leaving the cursor at 14.
        assertField("+7 (900) 123-4", 14);
        field(PHONE);
        type("5");
        backspace();
        // With no typed digit left, the leading "+7 (" constants vanish too.
        assertField("", 0);
    }

    @Test
    public void backspaceInTheMiddleShiftsTheRest() {
        field(PHONE).setText("900123");
        mEdit.setSelection(10);
        backspace();
        assertField("+7 (900) 23", 9);
    }

    @Test
    public void pasteFillsTheMask() {
        // Eleven pasted chars fill only ten digit slots, as the valuable text shows.
        field(PHONE).setText("79001234567");
        assertField("+7 (900) 123-45-67", 18);
        assertEquals("9001234567", mWatcher.getValuableText().toString());
    }

    @Test
    public void valuableTextHoldsOnlyTheGroups() {
        field("(??)-(###)");
        type("xy1z2");
        assertEquals("xy-12", mEdit.getText().toString());
        assertEquals("xy12", mWatcher.getValuableText().toString());
    }

    @Test
    public void caseMarkersChangeTheCase() {
        // \U upper-cases and \L lower-cases until \E, after which the last slot keeps the typed
        // case.
        field("\\U??-### \\L??\\E ?").setText("ab123CDe");
        assertEquals("AB-123 cd e", mEdit.getText().toString());
    }

    @Test
    public void escapedCharsAreConstants() {
        field("\\#\\(##\\)");
        type("12");
        assertEquals("#(12)", mEdit.getText().toString());
    }

    @Test
    public void emptyMaskKeepsTheText() {
        field("");
        type("a1");
        assertEquals("a1", mEdit.getText().toString());
    }
}
