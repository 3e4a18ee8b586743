package com.uu.view.settings;

import android.graphics.Color;

import com.uu.view.d.ProgramSettings;
import com.uu.view.d.ShaderProgram;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * How the base map is drawn: the background colour, and for each style id of the tiles' areas
 * and lines their colours and widths, each for a range of scales (as DrawParams.scaleLevel holds
 * them: metres a screen centimetre, from 10 to 1000000). Read from a CSV file (assets
 * map/style.csv) whose rows are
 * <pre>
 * background,0,minScale,maxScale,#RRGGBB
 * area,id,minScale,maxScale,#RRGGBB
 * line,id,minScale,maxScale,#AARRGGBB,width[,#casing,casingWidth[,passes]]
 * </pre>
 * Widths are in halves of a tile (ProgramSettings). The plain style has no rows: areas and lines
 * are drawn grey.
 */
public class MapStyle {
	public static final int DEFAULT_BACKGROUND = 0xFFF2EFE9;
	private static final int PLAIN_AREA = 0xFFDDDDDD;
	private static final int PLAIN_LINE = 0xFF999999;
	private static final double PLAIN_WIDTH = 0.02;

	private static class Row {
		String kind;
		int id;
		double minScale, maxScale;
		int color;
		ProgramSettings line;
		ShaderProgram area;

		boolean covers(double scale) {
			return scale >= minScale && scale < maxScale;
		}
	}

	private final List<Row> rows = new ArrayList<Row>();
	private final ShaderProgram plainArea = new ShaderProgram(PLAIN_AREA);
	private final ProgramSettings plainLine = new ProgramSettings(PLAIN_LINE, PLAIN_WIDTH, null, 0, 1);

	/** The plain style. */
	public MapStyle() {
	}

	public static MapStyle read(InputStream in) throws IOException {
		MapStyle style = new MapStyle();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",");
			Row row = new Row();
			row.kind = f[0];
			row.id = Integer.parseInt(f[1]);
			row.minScale = Double.parseDouble(f[2]);
			row.maxScale = Double.parseDouble(f[3]);
			row.color = Color.parseColor(f[4]);
			if ("line".equals(row.kind)) {
				Integer casing = f.length > 7 ? Color.parseColor(f[6]) : null;
				double casingWidth = f.length > 7 ? Double.parseDouble(f[7]) : 0;
				int passes = f.length > 8 ? Integer.parseInt(f[8]) : 1;
				row.line = new ProgramSettings(row.color, Double.parseDouble(f[5]), casing, casingWidth, passes);
			} else if ("area".equals(row.kind)) {
				row.area = new ShaderProgram(row.color);
			}
			style.rows.add(row);
		}
		return style;
	}

	private Row find(String kind, int id, double scale) {
		for (Row row : rows) {
			if (row.kind.equals(kind) && row.id == id && row.covers(scale)) {
				return row;
			}
		}
		return null;
	}

	private boolean has(String kind, int id) {
		for (Row row : rows) {
			if (row.kind.equals(kind) && row.id == id) {
				return true;
			}
		}
		return false;
	}

	public final int getBackgroundColor(double scale) {
		Row row = find("background", 0, scale);
		return row == null ? DEFAULT_BACKGROUND : row.color;
	}

	/** The line style at the scale; null where a styled line is not drawn at that scale. */
	public final ProgramSettings getLine(int id, double scale) {
		Row row = find("line", id, scale);
		if (row != null) {
			return row.line;
		}
		return has("line", id) ? null : plainLine;
	}

	/** The area's fill; an area is drawn at every scale, grey when its id has no row. */
	public final ShaderProgram getArea(int id, double scale) {
		Row row = find("area", id, scale);
		if (row == null) {
			for (Row r : rows) {
				if (r.kind.equals("area") && r.id == id) {
					return r.area;
				}
			}
			return plainArea;
		}
		return row.area;
	}
}
