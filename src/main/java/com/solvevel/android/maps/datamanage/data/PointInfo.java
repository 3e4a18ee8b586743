/*
 * Plain data holder: pointXs and pointYs run in parallel, and textOffsets with textLengths locate
 * each text's bytes in the block data.
 */
package com.solvevel.android.maps.datamanage.data;

/**
 * 地图块数据里的一个点要素（注记或图标）：风格、各细分级别的可见性、排版方式、锚点，
 * 各点在块内的坐标（0 到 255），及文字在块数据里的偏移和长度
 */
public class PointInfo extends DataElement {
	public short styleId;
	public boolean visibleAt1, visibleAt2, visibleAt3;
	public boolean showAt1, showAt2, showAt3;
	/** 0 为每点一段文字，否则为文字的行数 */
	public int layoutMode;
	public byte anchor;
	/** 不为 0 时第一个点是图标，值为图标类型 */
	public short iconType;
	public float[] pointXs;
	public float[] pointYs;
	public int[] textOffsets;
	public int[] textLengths;
}
