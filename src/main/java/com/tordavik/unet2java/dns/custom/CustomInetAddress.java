package com.tordavik.unet2java.dns.custom;

import com.tordavik.unet2java.dns.Address;
import com.tordavik.unet2java.dns.IPHelper;
import com.tordavik.unet2java.dns.Record;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Custom host table: names set in the system property unet2java.hosts, as
 * "name=address;name=address", resolve to those addresses; any other name fails so that the next
 * resolver is used.
 */
public class CustomInetAddress implements Address {
	public static final String HOSTS_PROPERTY = "unet2java.hosts";

	@Override
	public final Record resolve(String domain) throws UnknownHostException {
		String hosts = System.getProperty(HOSTS_PROPERTY);
		if (hosts != null) {
			for (String entry : hosts.split(";")) {
				int eq = entry.indexOf('=');
				if (eq > 0 && entry.substring(0, eq).trim().equalsIgnoreCase(domain)) {
					Record record = new Record();
					record.setAddresses(new InetAddress[] {
							IPHelper.toInetAddress(domain, entry.substring(eq + 1).trim()) });
					return record;
				}
			}
		}
		throw new UnknownHostException(domain);
	}
}
