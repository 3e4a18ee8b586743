/*
 * Holds one resolver answer: the addresses, plus a TTL in seconds that defaults to 300 and that
 * CachedDNSQuery turns into a cache expiry.
 */
package com.tordavik.unet2java.dns;

import java.net.InetAddress;

public class Record {
    private InetAddress[] addresses;
    private long ttl = 300;
    
    public final InetAddress[] getAddresses() {
        return addresses;
    }
    
    public final void setAddresses(InetAddress[] addresses) {
        this.addresses = addresses;
    }
    public final long getTtl() {
        return ttl;
    }
    
    public final void setTtl(long ttl) {
        this.ttl = ttl;
    }
}
