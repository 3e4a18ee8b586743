package com.tordavik.unet2java.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * dns query.
 * 
 *
 */
public interface DNSQuery {

    /**
     * resolve the host/domain 
     * 
     * @param host The specified host/domain
     * @return the ip address
     * @throws UnknownHostException Unknown Host Exception
     */
    InetAddress[] resolve(String host) throws UnknownHostException;
    
}
