/*
 * Starts the stand-in for the app's own REST service by hand: java localserver.Main [port]
 * (default 8765, the port of server_base_url in assets config/config.properties; 0 = any free port).
 */
package localserver;

public final class Main {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		LocalServer server = LocalServer.start(port);
		System.out.println("local server at " + server.getBaseUrl() + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}
}
