/*
 * Checked exception with an optional message; unlike java.lang.IllegalArgumentException, callers
 * must catch or declare it.
 */
package com.uu.uunavi.biz.exception;

@SuppressWarnings("serial")
public class IllegalArgumentException extends Exception {

    public IllegalArgumentException(){
        super();
    }

    public IllegalArgumentException(String message) {
        super(message);
    }

}
