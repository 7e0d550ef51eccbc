package com.fensator.maskwatcher;

/**
 * Matches only its own fixed character and counts as optional, so input may skip past it.
 */
class Const extends Char {

    @Override
    boolean isValid(char c) {
        return c == getValue();
    }

    @Override
    @Deprecated
    void removeValue() {
        // Cannot remove value for a constant
    }

    @Override
    @Deprecated
    void setValue(char value) {
        // Cannot set value for a constant
    }

    @Override
    boolean isOptional() {
        return true;
    }
}
