/*
 * Declares a class with no fields, constants or methods.
 */
package com.uu.guide.server.bean;

public class VoiceTypeEnum {

}
