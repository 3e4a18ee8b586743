package org.xbill.DNS;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A collection of simple options implemented as system properties
 * 
 */

public final class Options {

	/**
	 * Stays null until the property holds at least one token, so readers must check for null.
	 */
	private static Map a;

	static {
		try {
			String s = System.getProperty("dnsjava.options");
			if (s != null) {
				StringTokenizer st = new StringTokenizer(s, ",");
				while (st.hasMoreTokens()) {
					String option = st.nextToken();
					int index = option.indexOf('=');
					// A bare token such as "verbose" is stored as the value "true".
					if (index == -1) {
						if (a == null)
							a = new HashMap();
						a.put(option.toLowerCase(), "true");
					}
					else {
						String key = option.substring(0, index);
						String val = option.substring(index + 1);
						if (a == null)
							a = new HashMap();
						// Keys and values are lowercased, so lookups ignore case; "Port=53" is
						// stored as "port" -> "53".
						a.put(key.toLowerCase(), val.toLowerCase());
					}
				}
			}
		}
		catch (SecurityException e) {
		}
	}

	private Options() {
	}

	/**
	 * Check if a given option is defined.
	 */
	public static boolean a(String s) {
		return (a != null && a.get(s.toLowerCase()) != null);
	}

	/**
	 * Check if a given option is defined and is an integer with positive
	 * value; returns -1 otherwise.
	 */
	public static int b(String s) {
		int val_int = -1;
		String val = null;
		if (a != null)
			val = (String) a.get(s.toLowerCase());
		if (val != null) {
			try {
				val_int = Integer.parseInt(val);
				// Zero, negative and unparsable values all give -1, so callers only need to test
				// for -1.
				if (val_int <= 0)
					val_int = -1;
			}
			catch (NumberFormatException e) {
			}
		}
		return val_int;
	}

}
