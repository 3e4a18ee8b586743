package com.uu.search;

/**
 * Result codes passed to AddrSearchListener.onAddrResult.
 */
public class SearchCode {
    
    /**************** Addr Search *****************/

    /**
     * addr search success
     */
    static public final int ADDR_SEARCH_SUCC = 0;
    /**
     * addr search error, cause network not availavle
     */
    static public final int ADDR_SEARCH_ERROR_NETWORK_NOT_AVAILABLE = 2;
    /**
     * addr search error, cause server error
     */
    static public final int ADDR_SEARCH_ERROR_SERVER = 3;
    /**
     * addr search error, cause input error
     */
    static public final int ADDR_SEARCH_ERROR_REQUIRE = 4;
    
}
