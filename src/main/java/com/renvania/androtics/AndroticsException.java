/*
 * Checked exception type that takes an optional message and holds no other state.
 */
package com.renvania.androtics;

public class AndroticsException extends Exception {
    public AndroticsException() {
    }

    public AndroticsException(String string) {
        super(string);
    }
}
