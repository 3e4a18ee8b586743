/*
 * An empty class that declares no constants or other members.
 */
package com.uu.guide;

public class GuideResultCode {
}
