/*
 * Holds an error message string, set once in the constructor; there is no setter.
 */
package com.solvevel.uuindoor.error;

/**
 * 室内路径计算的错误信息.
 */
public class Error {
    private String errormsg;

    public Error(String errormsg) {
        this.errormsg = errormsg;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
