/*
 * Contract for a resolver that turns a domain into a Record.
 */
package com.tordavik.unet2java.dns;

import java.net.UnknownHostException;

public interface Address {
    public Record resolve(String domain) throws UnknownHostException;
}
