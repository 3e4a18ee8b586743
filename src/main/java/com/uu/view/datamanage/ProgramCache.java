package com.uu.view.datamanage;

import android.util.SparseArray;

import com.uu.view.d.ShaderProgram;
import com.uu.view.settings.MapSettings;

/**
 * The fill of each area style at each zoom level, looked up once in the map style.
 */
public class ProgramCache {
	private final SparseArray<ShaderProgram> programs = new SparseArray<ShaderProgram>();

	/** The area style's fill at the scale (as DrawParams.scaleLevel holds it); null where it is not drawn. */
	public final synchronized ShaderProgram getProgram(int id, int scale) {
		int key = (id << 4) | LevelManage.getZoomIndex(scale);
		ShaderProgram program = programs.get(key);
		if (program == null) {
			program = MapSettings.style.getArea(id, scale);
			if (program != null) {
				programs.put(key, program);
			}
		}
		return program;
	}

	public final synchronized void clear() {
		programs.clear();
	}
}
