/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.uu.guide.business.route;

public class TeleDef {

}
