/*
 * Prefetcher contract: an on/off switch and a request to prefetch one rectangle.
 */
package com.uu.rm.dataprefetch;

import com.uu.common.geometry.bean.GeoRect;

public abstract interface IPrefetch
{
	public abstract void setEnabled(boolean enabled);
	public abstract void prefetchRect(GeoRect rect);
}
