package com.solvevel.android.rm.explore;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.rm.RmConstants;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.datamanage.RoadNode;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRecord;
import com.solvevel.android.rm.section.RoadSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the road sections a fix may lie on. candidates holds paths, each a list of sections
 * one leading on to the next; the matcher scores every section of a path.
 * A new search takes every section of the roads near the fix, both ways where the road allows;
 * otherwise the search goes on from the last fix's candidates, on their roads and
 * up to two junctions beyond.
 */
public class RoadExplorer {
	/** Junctions followed beyond a candidate's section. */
	private static final int DEPTH = 2;

	public List candidates = new ArrayList();

	public void update(boolean newSegment, LocationInt loc, MatchRecord lastMatch) {
		candidates = new ArrayList();
		if (newSegment || lastMatch == null || lastMatch.candidates.isEmpty()) {
			List segments = RoadMatching.network.segmentsNear(loc, RmConstants.maxLineDistance * 2);
			for (int i = 0; i < segments.size(); i++) {
				RoadSegment s = (RoadSegment) segments.get(i);
				short last = (short) (s.xs.length - 1);
				if (allows(s, true))
					addPath(new ArrayList(), new RoadSection(s, (short) 0, last), 0);
				if (allows(s, false))
					addPath(new ArrayList(), new RoadSection(s, last, (short) 0), 0);
			}
			return;
		}
		for (int i = 0; i < lastMatch.candidates.size(); i++) {
			MatchCandidate mc = (MatchCandidate) lastMatch.candidates.get(i);
			if (mc.unreliable)
				continue;
			RoadSection section = new RoadSection(mc.section.segment, mc.pointIndex, mc.section.endIndex);
			section.prevCandidate = mc;
			addPath(new ArrayList(), section, 0);
		}
	}

	/** Adds the path ending in section, then the paths through the sections it leads on to. */
	private void addPath(List path, RoadSection section, int depth) {
		List withSection = new ArrayList(path);
		withSection.add(section);
		candidates.add(withSection);
		if (depth >= DEPTH)
			return;
		RoadSegment segment = section.segment;
		RoadNode node = section.startIndex < section.endIndex ? segment.endNode : segment.startNode;
		if (node == null)
			return;
		for (int k = 0; k < node.segmentIds.length; k++) {
			RoadSegment next = RoadMatching.network.getSegment(node.tileXs[k], node.tileYs[k], node.segmentIds[k]);
			if (next == null || next.equals(segment) || next.xs.length < 2)
				continue;
			boolean forward = node.equals(next.startNode);
			if (!allows(next, forward))
				continue;
			short last = (short) (next.xs.length - 1);
			RoadSection child = forward ? new RoadSection(next, (short) 0, last) : new RoadSection(next, last, (short) 0);
			child.parent = section;
			child.prevCandidate = section.prevCandidate;
			section.children.add(child);
			addPath(withSection, child, depth + 1);
		}
	}

	/** Whether the road may be travelled that way: 1 both ways, 2 backward only, 3 forward only, 4 closed. */
	private static boolean allows(RoadSegment s, boolean forward) {
		int d = s.getDirection();
		return d == 1 || (d == 3 && forward) || (d == 2 && !forward);
	}

	public void clear() {
		candidates.clear();
	}
}
