/*
 * Empty class in the bus route server package with no fields or methods.
 */
package com.uu.uunavi.biz.route.bus.server;

public class BusRouteLinkType {
}
