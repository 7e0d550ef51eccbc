package com.fensator.maskwatcher;

/**
 * One slot of the mask. A slot holds a value only between setValue and removeValue.
 */
abstract class Char {

    private char mValue;
    private boolean mHasValue;
    private boolean mValuable;
    // null keeps the typed case; true upper-cases, false lower-cases.
    private Boolean mUppercase;

    abstract boolean isValid(char c);

    char getValue() {
        return mValue;
    }

    void setValue(char value) {
        if (mUppercase != null) {
            value = mUppercase ? Character.toUpperCase(value) : Character.toLowerCase(value);
        }
        mValue = value;
        mHasValue = true;
    }

    void removeValue() {
        mHasValue = false;
    }

    boolean hasValue() {
        return mHasValue;
    }

    boolean isOptional() {
        return false;
    }

    boolean isValuable() {
        return mValuable;
    }

    static class Builder {

        private final Char mChar;

        /** A constant; its character comes from setValue. */
        Builder() {
            mChar = new Const();
        }

        /** '#' is a digit slot, '?' a letter slot, any other character a constant. */
        Builder(char maskChar) {
            if (maskChar == '#') {
                mChar = new Digit();
            } else if (maskChar == '?') {
                mChar = new Letter();
            } else {
                mChar = new Const();
                setValue(maskChar);
            }
        }

        Builder setValue(char value) {
            // Set directly: Const ignores setValue.
            mChar.mValue = value;
            mChar.mHasValue = true;
            return this;
        }

        Builder setValuable(boolean valuable) {
            mChar.mValuable = valuable;
            return this;
        }

        Builder setCase(Boolean uppercase) {
            mChar.mUppercase = uppercase;
            return this;
        }

        Char build() {
            return mChar;
        }
    }
}
