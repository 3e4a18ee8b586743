package com.solvevel.android.maps.datamanage;

/**
 * One map block's data as MapDownload parses it off the download and parse threads: the block
 * and its bytes. The view's GL layer has no base-map tile drawing, so the bytes are kept as
 * they come.
 */
public class TeleManage {
	public final BlockId id;
	public byte[] data;

	public TeleManage(BlockId id) {
		this.id = id;
	}

	public void load(byte[] data) {
		this.data = data;
	}
}
