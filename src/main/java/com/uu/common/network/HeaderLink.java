/*
 * Empty class that AccountContentResult creates as a field value.
 */
package com.uu.common.network;

public class HeaderLink {
}
