/*
 * Mask slot that accepts only characters Java classifies as digits.
 */
package com.fensator.maskwatcher;

class Digit extends Char {

    @Override
    boolean isValid(char c) {
        return Character.isDigit(c);
    }
}
