/*
 * Resolves through the platform's InetAddress.getAllByName and returns a Record whose TTL keeps
 * its 300-second default.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Default inet address.
 * 
 *
 */
public class DefaultInetAddress implements Address {

    @Override
    public final Record resolve(String domain) throws UnknownHostException {
        Record record = new Record();
        record.setAddresses(InetAddress.getAllByName(domain));
        return record;
    }

}
