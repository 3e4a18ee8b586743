/*
 * Declares an empty class with no fields or methods.
 */
package com.uu.guide.bean;

public class RoadChangeInfo
{
}
