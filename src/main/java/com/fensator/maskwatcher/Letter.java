/*
 * Mask slot that accepts any character Java classifies as a letter.
 */
package com.fensator.maskwatcher;

class Letter extends Char {

    @Override
    boolean isValid(char c) {
        return Character.isLetter(c);
    }
}
