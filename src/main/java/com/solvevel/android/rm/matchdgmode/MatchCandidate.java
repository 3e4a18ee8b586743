package com.solvevel.android.rm.matchdgmode;

import android.graphics.Point;

import com.solvevel.android.rm.section.RoadSection;
import com.solvevel.android.util.GEOHelper;

import java.util.Comparator;

/**
 * A fix projected onto one road section: where (projX/projY in the tile's local units, on the
 * piece starting at pointIndex), how far (meters) and how well it scores.
 */
public class MatchCandidate {
	/** Best total score first. */
	public static final Comparator COMPARATOR = new Comparator() {
		public int compare(Object a, Object b) {
			return ((MatchCandidate) b).totalScore - ((MatchCandidate) a).totalScore;
		}
	};

	public RoadSection section;
	public short pointIndex;
	public float projX;
	public float projY;
	public float distance;
	public short distToVertex;
	public short angleDiff;
	public byte score;
	public byte totalScore;
	public boolean unreliable;
	/** Meters along the road from the match it continues; 0 until computeLength. */
	public int length;
	public short linkRank;
	public short linkExtra;

	/** Road length from the previous candidate's projection to this one's, or straight when they lie apart. */
	public void computeLength() {
		MatchCandidate prev = section.prevCandidate;
		if (prev == null) {
			length = 0;
			return;
		}
		Point a = prev.section.segment.mesh.toGeo(prev.projX, prev.projY);
		Point b = section.segment.mesh.toGeo(projX, projY);
		if (!prev.section.segment.equals(section.segment)) {
			Point p = a;
			double sum = 0;
			RoadSection s = prev.section;
			for (int i = prev.pointIndex + (s.isForward() ? 1 : -1); s.isForward() ? i <= s.endIndex : i >= s.endIndex; i += s.isForward() ? 1 : -1) {
				Point q = s.segment.mesh.toGeo(s.segment.xs[i], s.segment.ys[i]);
				sum += GEOHelper.calcDistanceOnEarth(p.x, p.y, q.x, q.y);
				p = q;
			}
			length = (int) (sum + GEOHelper.calcDistanceOnEarth(p.x, p.y, b.x, b.y));
		} else {
			length = (int) GEOHelper.calcDistanceOnEarth(a.x, a.y, b.x, b.y);
		}
	}

	public void copyFrom(MatchCandidate o) {
		section = o.section;
		pointIndex = o.pointIndex;
		projX = o.projX;
		projY = o.projY;
		distance = o.distance;
		distToVertex = o.distToVertex;
		angleDiff = o.angleDiff;
		score = o.score;
		totalScore = o.totalScore;
		unreliable = o.unreliable;
		length = o.length;
		linkRank = o.linkRank;
		linkExtra = o.linkExtra;
	}
}
