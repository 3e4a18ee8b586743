package com.solvevel.android.rm.section;

import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;

import java.util.ArrayList;
import java.util.List;

/**
 * A stretch of one road segment travelled in one direction, from point startIndex to endIndex
 * (startIndex > endIndex: against the segment's point order). parent is the section it was
 * reached from, prevCandidate the match on the earlier fix it continues.
 */
public class RoadSection {
	public RoadSegment segment;
	public short startIndex;
	public short endIndex;
	public RoadSection parent;
	public MatchCandidate prevCandidate;
	public List children = new ArrayList();

	public RoadSection(RoadSegment segment, short startIndex, short endIndex) {
		this.segment = segment;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public boolean isForward() {
		return startIndex < endIndex;
	}

	/** Heading in degrees of travel over the piece that starts at point idx. */
	public short bearingAt(short idx) {
		if (isForward()) {
			return segment.headings[Math.min(idx, segment.headings.length - 1)];
		}
		int piece = Math.max(idx - 1, 0);
		return (short) ((segment.headings[piece] + 180) % 360);
	}

	/** Whether the road forks here, child being one of several ways on. */
	public boolean isBranch(RoadSection child) {
		return children.size() > 1 && children.contains(child);
	}

	/** Takes over the ways on that the other copy of this section has found. */
	public void merge(RoadSection other) {
		for (Object c : other.children) {
			if (!children.contains(c)) {
				children.add(c);
				((RoadSection) c).parent = this;
			}
		}
	}

	/** A section with a single way on: the search can stay on its path. */
	public boolean isLocked() {
		return children.size() == 1;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoadSection))
			return false;
		RoadSection s = (RoadSection) o;
		return s.segment.equals(segment) && s.isForward() == isForward();
	}

	@Override
	public int hashCode() {
		return segment.hashCode() * 2 + (isForward() ? 1 : 0);
	}
}
