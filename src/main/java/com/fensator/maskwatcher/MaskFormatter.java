/*
 * Turns a mask string into an ordered list of Char slots, then keeps those slots in step with
 * edited text. On each change, changeValue clears the deleted slots, refills every slot from the
 * start of the new text, and clears the slots left over. While it refills, it records where the
 * cursor should go in mSelection. getText then builds either the shown text or only the valuable
 * characters from the same slots.
 */
package com.fensator.maskwatcher;

import java.util.ArrayList;
import java.util.List;

class MaskFormatter {

    /**
     * One slot per mask character that is not a control character, kept in mask order; each slot
     * also holds the value entered for it.
     */
    private final List<Char> mMask;
    /**
     * Cursor position as a slot index, set by incrementSequencePos during changeValue or by
     * changeSelection.
     */
    private int mSelection;

    MaskFormatter(String mask) {
        mMask = processMask(mask);
    }

    /**
     * A backslash escapes the next character, and unescaped parentheses switch the valuable flag.
     * For example, "a\(b" gives three slots: 'a', '(' and 'b'.
     */
    private List<Char> processMask(String mask) {
        List<Char> maskChars = new ArrayList<>();
        boolean escape = false;
        boolean valuable = false;
        // Null means no case is forced; \U, \L and \E set it to true, false or null for every
        // later slot.
        Boolean uppercase = null;

        for (char c : mask.toCharArray()) {
            if (!escape && c == '\\') {
                escape = true;
            } else if (!escape && (c == '(' || c == ')')) {
                // The flag is not counted, so in "((a)" the 'a' slot is valuable and the slots
                // after the ')' are not.
                valuable = c == '(';
            } else if (escape) {
                if (c == 'L') {
                    uppercase = false;
                } else if (c == 'U') {
                    uppercase = true;
                } else if (c == 'E') {
                    uppercase = null;
                } else {
                    // An escaped character is passed as a value rather than through the builder
                    // constructor used for ordinary mask characters.
                    maskChars.add(new Char.Builder().setValue(c)
                            .setValuable(valuable)
                            .setCase(uppercase)
                            .build());
                }
                escape = false;
            } else {
                maskChars.add(new Char.Builder(c)
                        .setValuable(valuable)
                        .setCase(uppercase)
                        .build());
            }
        }
        return maskChars;
    }

    boolean isEmptyMask() {
        return mMask.isEmpty();
    }

    /**
     * s is the whole new text, and the slots are refilled from its first character, not from
     * start. toAdd is only used to find the cursor.
     */
    void changeValue(CharSequence s, int start, int toDelete, int toAdd) {
        if (toDelete > 0) {
            // Delete
            if (toDelete == 1) {
                // Only one deleted
                int initStart = start;
                // A single delete that lands on a constant slot also takes the input slot before
                // it. With slots D,D,'-',D, deleting '-' at 2 turns "123" into "13" and clears
                // slots 1 and 2.
                while (start > 0 && mMask.get(start) instanceof Const) {
                    toDelete++;
                    start--;
                }
                if (start != initStart) {
                    s = s.subSequence(0, start).toString() + s.subSequence(start + toDelete - 1, s.length());
                }
            }
            for (int i = start; i < start + toDelete; i++) {
                mMask.get(i).removeValue();
            }
        }

        // Add
        int sequencePos = 0;
        int maskPos = 0;
        // This is the count of consumed input characters at which the cursor position is recorded.
        int cursorPos = start + toAdd;
        // Stops at the first slot that no input char filled; it and the later slots are cleared.
        while (maskPos < mMask.size() && sequencePos < s.length()) {
            Char aChar = mMask.get(maskPos);
            if (sequencePos < s.length()) {
                char newChar = s.charAt(sequencePos);
                if (aChar.isValid(newChar)) {
                    aChar.setValue(newChar);
                    sequencePos = incrementSequencePos(sequencePos, maskPos, cursorPos);
                } else if (aChar.isOptional()) {
                    // A constant that does not match lets the character jump ahead to a later
                    // slot. With D,'-',D, typing "12" puts '2' in slot 2.
                    Char correctChar = getMaskCharFor(newChar, maskPos + 1);
                    if (correctChar == null) {
                        // Invalid char: the selection goes after the slot before this one
                        sequencePos = incrementSequencePos(sequencePos, maskPos - 1, cursorPos);
                        // maskPos does not advance, so the rejected character is dropped and the
                        // same slot tries the next one.
                        continue;
                    } else {
                        maskPos = mMask.indexOf(correctChar);
                        correctChar.setValue(newChar);
                        sequencePos = incrementSequencePos(sequencePos, maskPos, cursorPos);
                    }
                } else {
                    // Invalid char: the selection goes after the slot before this one
                    sequencePos = incrementSequencePos(sequencePos, maskPos - 1, cursorPos);
                    continue;
                }
            }
            maskPos++;
        }
        for (; maskPos < mMask.size(); maskPos++) {
            mMask.get(maskPos).removeValue();
        }
    }

    /**
     * With D,'-',D, cursorPos 1 and maskPos 0, the cursor skips the dash and lands at 2.
     */
    private int incrementSequencePos(int sequencePos, int maskPos, int cursorPos) {
        sequencePos++;
        if (sequencePos == cursorPos) {
            mSelection = maskPos;
            while (mSelection + 1 < mMask.size() && mMask.get(mSelection + 1) instanceof Const) {
                mSelection++;
            }
            mSelection++;
        }
        return sequencePos;
    }

    private Char getMaskCharFor(char newChar, int maskPos) {
        if (maskPos < mMask.size()) {
            Char aChar = mMask.get(maskPos);
            if (aChar.isValid(newChar)) {
                return aChar;
            } else if (aChar.isOptional()) {
                return getMaskCharFor(newChar, maskPos + 1);
            }
        }
        return null;
    }

    /**
     * Reading stops at the first empty slot that is not optional. If only constants have values,
     * the shown text is empty, but onlyValuable still returns the builder.
     */
    CharSequence getText(boolean onlyValuable) {
        StringBuilder builder = new StringBuilder();
        boolean hasValue = false;
        for (Char c : mMask) {
            if (c.hasValue()) {
                if (!hasValue && !(c instanceof Const)) {
                    hasValue = true;
                }
                if (onlyValuable && !c.isValuable()) {
                    continue;
                }
                builder.append(c.getValue());
            } else if (!c.isOptional()) {
                // No input yet
                break;
            }
        }
        return (!hasValue && !onlyValuable) ? "" : builder;
    }

    void changeSelection(int start) {
        mSelection = start;
    }

    int getSelection() {
        return mSelection;
    }

    public int getMaskLength() {
        return mMask.size();
    }
}
