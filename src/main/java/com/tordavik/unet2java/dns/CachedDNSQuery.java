/*
 * Resolves host names to address arrays through an ordered list of Address resolvers and caches
 * each answer with an expiry derived from its TTL. A cache hit is answered at once, even when
 * expired; an expired hit also queues a refresh on a single daemon worker, which replaces the
 * entry once the lookup succeeds. A miss resolves on the caller's thread. A resolver that throws
 * is moved to the end of the list so later lookups try the others first. In lenient mode a failure
 * falls through to the next resolver; otherwise it is rethrown wrapped in a RuntimeException.
 */
package com.tordavik.unet2java.dns;

import com.tordavik.unet2java.dns.custom.CustomInetAddress;
import com.tordavik.unet2java.dns.http.HttpInetAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * dns cached query.
 * 
 *
 */
public class CachedDNSQuery implements DNSQuery {
	
    private final Map<String, CachedEntry> cache = new ConcurrentHashMap<String, CachedDNSQuery.CachedEntry>();
    /**
     * List order is priority order; copy-on-write lets one thread reorder it while others iterate.
     */
    private final List<Address> resolvers = new CopyOnWriteArrayList<Address>();
    private final ExecutorService executor = createExecutor();
    private final boolean lenient;

    private CachedDNSQuery(boolean lenient) {
        this.lenient = lenient;
        
        // try to add http and custom inet address
        try {
            resolvers.add(new HttpInetAddress());
            resolvers.add(new CustomInetAddress());
        } catch(Throwable e) {
            
        }
        
        // add default
        resolvers.add(new DefaultInetAddress());
    }

    /**
     * Public instances are always lenient.
     */
    public CachedDNSQuery() {
        this(true);
    }

    private static ExecutorService createExecutor() {
        // One thread with an unbounded queue runs refreshes one at a time in submission order; the
        // thread ends after 60 idle seconds and, being a daemon, does not keep the JVM alive.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "dns-refresh");
                        t.setDaemon(true);
                        return t;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    
    private Record resolveRecord(String domain) throws UnknownHostException{
        // Iterates a snapshot because a failing resolver reorders the live list mid-loop.
        List<Address> addresses = new ArrayList<Address>(resolvers);
        for (Address address : addresses) {
            try {
                return address.resolve(domain);
            } catch(Throwable e) {
                /**
                 * move the failing resolver to the end of
                 * the resolvers list
                 */
                 if(resolvers.size() > 1) {
                     resolvers.remove(address);
                     resolvers.add(address);
                 }
                 
                if(!lenient)
                    throw new RuntimeException(e);
            }
        }
        
        // Reached only in lenient mode, after every resolver has thrown.
        throw new UnknownHostException(domain);
    }
    
    private void cacheRecord(String domain, Record record) {
        CachedEntry entry = new CachedEntry();
        entry.setAddresses(record.getAddresses());
        // TTL is in seconds; the default 300 puts expiry 300000 ms after the lookup.
        entry.setExpiry(System.currentTimeMillis() + (record.getTtl() * 1000));
        cache.put(domain, entry);
    }

    @Override
    public final InetAddress[] resolve(final String name) throws UnknownHostException {
        // Lowercasing lets "Example.COM" and "example.com" share one cache entry.
        final String domain = name.toLowerCase();
        if(cache.containsKey(domain)) {
            CachedEntry entry = cache.get(domain);
            long now         = System.currentTimeMillis();
            if(now > entry.getExpiry()) {
                executor.execute(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            Record record = resolveRecord(domain);
                            cacheRecord(domain, record);
                        } catch (UnknownHostException e) {
                            // The stale entry stays cached with its past expiry, so the next hit
                            // queues another refresh.
                            if(!lenient)
                                throw new RuntimeException(e);
                        }
                    }
                });
                
            }
            // Stale addresses are served while the refresh runs.
            return entry.getAddresses();
        }
        
        Record record = resolveRecord(domain);
        cacheRecord(domain, record);
        return record.getAddresses();
    }
    
    /**
     * Cache Entry
     * 
     *
     */
    static class CachedEntry {
        private InetAddress[] addresses;
        /**
         * Absolute time in epoch milliseconds.
         */
        private long expiry;
        public final InetAddress[] getAddresses() {
            return addresses;
        }
        public final void setAddresses(InetAddress[] addresses) {
            this.addresses = addresses;
        }
        public final long getExpiry() {
            return expiry;
        }
        public final void setExpiry(long expiry) {
            this.expiry = expiry;
        }
    }

}
