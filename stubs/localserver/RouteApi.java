/*
 * Stand-in for the app's own REST service: bus and walk routes and bus lines (/apollo/direction/...,
 * /apollo/bus/busline/...), in the binary forms the app's parsers read, from data/buslines.csv.
 */
package localserver;

final class RouteApi {
	private RouteApi() {
	}

	static void register(LocalServer s) {
	}
}
