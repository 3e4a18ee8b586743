/*
 * Declares an empty generic interface with four type parameters and no methods.
 */
package com.uu.common.module;

public interface ModuleBase<InitParam, StartParam, StopParam, UninitParam> {
}
