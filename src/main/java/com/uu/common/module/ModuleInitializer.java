/*
 * Declares an empty class with no fields or methods.
 */
package com.uu.common.module;

public class ModuleInitializer {
}
