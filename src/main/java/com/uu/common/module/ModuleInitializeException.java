/*
 * Unchecked exception that passes its detail message straight to RuntimeException.
 */
package com.uu.common.module;

public class ModuleInitializeException extends RuntimeException {
    public ModuleInitializeException(String detailMessage) {
        super(detailMessage);
    }
}
