/*
 * Stand-in for the app's own REST service: parkings, prepaid products, reservations, parking fees
 * and designated-driving orders. A payment never goes through here: every order stays unpaid.
 */
package localserver;

final class CommerceApi {
	private CommerceApi() {
	}

	static void register(LocalServer s) {
	}
}
