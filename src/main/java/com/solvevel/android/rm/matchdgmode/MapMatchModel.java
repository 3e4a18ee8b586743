/*
 * Matches one location fix to nearby road sections and turns the winning candidate into a
 * MatchResult. buildCandidates projects the fix onto every edge of every section, scores each edge
 * by distance and heading, keeps the best edge per section, and blends that score with the scores
 * along the section's prevCandidate chain. resolveMatch then sorts the record's candidates, flags
 * weak ones, picks an index and builds the result from it. The history list of added records
 * supplies the recent distance and heading used in scoring. addRecord, setTracking and
 * resolveMatch trim or clear that list, and candidateCache is shared across one collect pass so a
 * repeated section is scored once.
 */
package com.solvevel.android.rm.matchdgmode;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.rm.MatchResult;
import com.solvevel.android.rm.RmConstants;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.behaviorstatus.SwitchMode.BehaviorStatus;
import com.solvevel.android.rm.context.MatchContext;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.section.RoadSection;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;
import com.solvevel.android.util.Tuple.ThreeTuple;
import com.solvevel.android.util.Tuple.TwoTuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMatchModel {
	/**
	 * Records in the order addRecord accepted them. buildCandidates sums distances over the newest
	 * radius-1 of them and takes its heading from the record radius places back.
	 */
	public List history;
	/**
	 * Maps a RoadSection to the candidate built for it. It is cleared at the start of each collect
	 * pass, so reuse only spans the lists of one buildCandidates call.
	 */
	private Map candidateCache;
	/**
	 * With rg, scoring goes through updateScoreRg, the trail radius is 15, every total score gets
	 * +10, the route check is skipped, and history is trimmed only when MatchContext.trimHistory
	 * is set.
	 */
	public LocationType locationType;
	/**
	 * Reset to false on every resolveMatch call and set only when a result is returned whose best
	 * candidate's heading differs by less than 45.
	 */
	public boolean headingAligned;
	private MatchContext matchContext;
	/**
	 * When true, findCandidateIndex may move off the top candidate to keep continuity. setTracking
	 * clears history when this changes from true to false.
	 */
	public boolean tracking;

	public MapMatchModel(LocationType locType) {
		this.history = new ArrayList();
		this.candidateCache = new HashMap();
		this.locationType = LocationType.gps;
		this.matchContext = null;
		this.tracking = false;
		this.locationType = locType;
	}

	/**
	 * Returns the best candidate's length divided by the fix's timeInterval in seconds, for
	 * example length 50 over 2000 ms gives 25. It is 0 when there is no previous record or that
	 * record had no result.
	 */
	private float computeSpeed(MatchRecord matchRecord, MatchRecord preMatchRecord) {
		float speed = 0.0F;
		if (preMatchRecord != null && preMatchRecord.result != null) {
			MatchCandidate bestCandiate = (MatchCandidate) matchRecord.candidates.get(matchRecord.bestIndex);
			// A length of 0 counts as not yet computed, so computeLength fills it on first use.
			// evaluateTrail uses the same rule.
			if (bestCandiate.length == 0) {
				bestCandiate.computeLength();
			}
			speed = (float) (bestCandiate.length / (matchRecord.location.timeInterval / 1000.0D));
		}
		return speed;
	}

	/**
	 * Expects candidates already sorted, so index 0 is the top. With tracking on and a previous
	 * best, if the top was reached from a candidate other than the previous best, this looks for
	 * the first later candidate whose predecessor lies on the previous best's section. It switches
	 * to that candidate if its total plus switchMargin reaches the top's: top 60, found 55, margin
	 * 5 gives 60 >= 60, so it switches. If nothing is found, foundIdx stays 0 and the top is kept.
	 */
	private int findCandidateIndex(MatchRecord matchRecord, MatchRecord preMatchRecord, boolean isTracking) {
		int candiateIdx = 0;
		if (preMatchRecord != null && preMatchRecord.candidates.size() != 0) {
			if (isTracking && preMatchRecord.bestIndex >= 0) {
				MatchCandidate mc = (MatchCandidate) matchRecord.candidates.get(0);
				RoadSection currsec = mc.section;
				MatchCandidate bestCandiate = (MatchCandidate) preMatchRecord.candidates.get(preMatchRecord.bestIndex);
				if (currsec.prevCandidate != null && !currsec.prevCandidate.equals(bestCandiate)) {
					int score = 0;
					int foundIdx = 0;
					for (int i = 1; i < matchRecord.candidates.size(); ++i) {
						MatchCandidate mc1 = (MatchCandidate) matchRecord.candidates.get(i);
						if (mc1.section.prevCandidate != null
								&& mc1.section.prevCandidate.section.equals(bestCandiate.section)) {
							score = mc1.totalScore;
							foundIdx = i;
							break;
						}
					}

					if (score + RmConstants.switchMargin >= mc.totalScore) {
						candiateIdx = foundIdx;
					}
				}
			}
		}

		return candiateIdx;
	}

	/**
	 * Walks the section's vertices from startIndex toward endIndex in either direction and makes
	 * one candidate per edge t to t±1. It returns the highest score, where ties keep the earlier
	 * edge, or null when startIndex equals endIndex and there is no edge.
	 */
	private MatchCandidate buildBestCandidate(MatchRecord matchRecord, LocationInt loc, RoadSection roadSection) {
		List candidates = new ArrayList();
		// A single st/ed pair is overwritten for every edge rather than allocated per edge.
		PointF st = new PointF();
		PointF ed = new PointF();
		short t;
		if (roadSection.startIndex < roadSection.endIndex) {
			for (t = roadSection.startIndex; t < roadSection.endIndex; ++t) {
				// When the previous candidate lies on this same section, the first edge starts at
				// that candidate's projection instead of the vertex, so only the part ahead of the
				// last match is considered.
				if (t != roadSection.startIndex || roadSection.prevCandidate == null
						|| !roadSection.prevCandidate.section.equals(roadSection)) {
					st.x = (float) roadSection.segment.xs[t];
					st.y = (float) roadSection.segment.ys[t];
				} else {
					st.x = roadSection.prevCandidate.projX;
					st.y = roadSection.prevCandidate.projY;
				}

				ed.x = (float) roadSection.segment.xs[t + 1];
				ed.y = (float) roadSection.segment.ys[t + 1];
				candidates.add(createCandidate(matchRecord, loc, roadSection, t, st, ed));
			}
		} else {
			for (t = roadSection.startIndex; t > roadSection.endIndex; --t) {
				if (t != roadSection.startIndex || roadSection.prevCandidate == null
						|| !roadSection.prevCandidate.section.equals(roadSection)) {
					st.x = (float) roadSection.segment.xs[t];
					st.y = (float) roadSection.segment.ys[t];
				} else {
					st.x = roadSection.prevCandidate.projX;
					st.y = roadSection.prevCandidate.projY;
				}

				ed.x = (float) roadSection.segment.xs[t - 1];
				ed.y = (float) roadSection.segment.ys[t - 1];
				candidates.add(createCandidate(matchRecord, loc, roadSection, t, st, ed));
			}
		}

		MatchCandidate best = null;

		int i;
		for (i = 0; i < candidates.size(); ++i) {
			if (i == 0) {
				best = (MatchCandidate) candidates.get(i);
			} else if (best.score < ((MatchCandidate) candidates.get(i)).score) {
				best = (MatchCandidate) candidates.get(i);
			}
		}

		return best;
	}

	/**
	 * Follows prevCandidate links back from the candidate for up to len steps, summing candidate
	 * lengths and checking whether any step passed a branch. It returns the branch flag, the total
	 * distance, and the heading in whole degrees from the oldest visited projection to this
	 * candidate's projection.
	 */
	private Tuple.ThreeTuple evaluateTrail(MatchCandidate matchCandiate, int len) {
		boolean isExceedBranch = false;
		int total_dis = 0;
		int pathCount = 0;
		MatchCandidate preMc = matchCandiate;
		for (MatchCandidate mc = matchCandiate; mc != null && pathCount < len; ++pathCount) {
			if (mc.length == 0) {
				mc.computeLength();
			}

			total_dis += mc.length;
			RoadSection currsec;
			// Climbs the parent chain. currsec ends at the first section its parent treats as a
			// branch, or at the root when there is none.
			for (currsec = mc.section; currsec.parent != null; currsec = currsec.parent) {
				if (currsec.parent.isBranch(currsec)) {
					isExceedBranch = true;
					break;
				}
			}

			// Once set, the flag stays true. Otherwise it also becomes true when the predecessor
			// of the section where the climb stopped has mc's section as a branch.
			isExceedBranch = isExceedBranch ? true
					: (currsec.prevCandidate != null && currsec.prevCandidate.section.isBranch(mc.section) ? true
							: isExceedBranch);
			preMc = mc;
			mc = mc.section.prevCandidate;
		}

		Point trailStart = preMc.section.segment.mesh.toGeo(preMc.projX, preMc.projY);
		Point ed = matchCandiate.section.segment.mesh.toGeo(matchCandiate.projX, matchCandiate.projY);
		float angel = GEOHelper.calcAngel(trailStart.x, trailStart.y, ed.x, ed.y);
		// Radians to degrees, truncated toward zero, for example 1.0 rad gives 57.
		short nowAngle = (short) ((int) (angel * 180.0F / 3.141592653589793));
		return Tuple.tuple(Boolean.valueOf(isExceedBranch), Integer.valueOf(total_dis), Short.valueOf(nowAngle));
	}

	/**
	 * Returns the foot point on st-end and the distance to it. When the helper's flag is false,
	 * the distance is inflated by 1.1 at a connected segment end and by 1.5 otherwise, so 10
	 * becomes 11 or 15.
	 */
	private Tuple.TwoTuple projectPoint(PointF point, PointF st, PointF end, RoadSection roadNode) {
		Tuple.TwoTuple proPoint = GEOHelper.point_to_line_apeakPoint(st, end, point);
		float disPointToLine = (float) GEOHelper.calcTwoPointDistance(point, (PointF) proPoint.first);
		if (!((Boolean) proPoint.second).booleanValue()) {
			if (this.isAtEndPoint(roadNode, end)) {
				disPointToLine = (float) ((double) disPointToLine * 1.1D);
			} else {
				disPointToLine = (float) ((double) disPointToLine * 1.5D);
			}
		}

		return Tuple.tuple((PointF) proPoint.first, Float.valueOf(disPointToLine));
	}

	/**
	 * The distance beyond the road width is penalised linearly from fullScore down to 0 at
	 * maxDistance, and the heading is penalised linearly over maxAngle. The two are weighted, then
	 * adjusted by road function, class and speed. For example, width 5 and distance 12 leave 7 to
	 * penalise.
	 */
	private void updateScore(MatchRecord matchRecord, MatchCandidate mc, RoadSection roadSection, LocationInt loc) {
		int roadWidth = roadSection.segment.getWidth();
		float lineScore = mc.distance - (float) roadWidth;
		if (lineScore < 0.0F) {
			lineScore = 0.0F;
		}

		short maxDistance = RmConstants.maxLineDistance;
		// The wider highway limit applies only when both the record's current best and this
		// section have road function 0.
		if (matchRecord != null && matchRecord.result != null
				&& ((MatchCandidate) matchRecord.candidates.get(matchRecord.bestIndex)).section.segment
						.getRoadFunction() == 0
				&& roadSection.segment.getRoadFunction() == 0) {
			maxDistance = RmConstants.maxHighwayLineDistance;
		}

		double roadLineScore = RmConstants.fullScore / maxDistance;
		double skScore = RmConstants.fullScore - lineScore * roadLineScore;
		int currentRoadClass = roadSection.segment.getRoadClass();
		// Classes 6 and 17 lose 5 when minor roads are not allowed, and they skip the speed
		// adjustments below.
		if (!MatchContext.allowMinorRoads && (currentRoadClass == 6 || currentRoadClass == 17)) {
			skScore -= 5.0D;
		}

		double angleScore = RmConstants.fullScore
				- Math.abs(mc.angleDiff) * RmConstants.fullScore / RmConstants.maxAngle;
		// a poor heading match swaps the weights of distance and heading
		if (angleScore < 20.0D) {
			// The (byte)(int) cast drops the fraction and wraps any value outside -128..127.
			mc.score = (byte) ((int) (angleScore * RmConstants.lineWeight + RmConstants.angleWeight * skScore
					+ 0.0D * RmConstants.extraWeight));
		} else {
			mc.score = (byte) ((int) (angleScore * RmConstants.angleWeight + RmConstants.lineWeight * skScore
					+ 0.0D * RmConstants.extraWeight));
		}

		if (currentRoadClass != 6 && currentRoadClass != 17) {
			int currRoadFn = roadSection.segment.getRoadFunction();
			
			//各种道路等级条件的复合分数计算;
			if (loc.speed > 14.0F && currRoadFn == 6) {
				mc.score = (byte) (mc.score - 3);
			}

			if (loc.speed > 4.0F && (currRoadFn == 7 || currRoadFn == 8)) {
				mc.score = (byte) (mc.score - 10);
			}
			
			if (loc.speed >= 25.0F && currRoadFn == 0 && currentRoadClass == 2) {
				mc.score = (byte) (mc.score + 5);
			}
			
			if (loc.speed >= 16.0F && currRoadFn == 2 && currentRoadClass == 2) {
				mc.score = (byte) (mc.score + 3);
			}
		}

		// A negative skScore means the distance penalty, plus any minor-road deduction, exceeded
		// fullScore. The score is then 0 whatever the heading or speed bonuses.
		if (skScore < 0.0D) {
			mc.score = 0;
		}

	}

	/**
	 * Averages the scores of up to radius predecessors along the prevCandidate chain, dividing by
	 * at least 2, so a single predecessor scoring 60 gives 30 and none gives 0. It blends that
	 * average with mc.score by historyWeight. Unless phantomAdd is set, it subtracts 10 for a
	 * branch, 5 for a trail distance out of ratio, and 5 for a trail heading off by more than
	 * maxTrailAngle. It then adds 10 when on the route and 10 for rg.
	 */
	private void computeTotalScore(MatchCandidate mc, LocationInt currentLocation, int radius, int currentDistance,
			short nowAngle, boolean isOnLine, boolean phantomAdd) {
		byte len = 0;
		
		double previousScoreSum = 0.0D;
		
		RoadSection previousSection = mc.section;
		MatchCandidate previousMc = previousSection.prevCandidate;
		while(previousMc!= null && len  < radius) {
			previousScoreSum += previousMc.score;
			previousSection = previousMc.section;
			previousMc = previousSection.prevCandidate;
			len++;
		}
		
		if(len < 2) {
			len = 2;
		}
		
		double previousScore = previousScoreSum / len;
		double nowScore = mc.score;
		double totalScore = previousScore*RmConstants.historyWeight + nowScore*(1.0D-RmConstants.historyWeight);
		if (!phantomAdd) {
			Tuple.ThreeTuple trailInfo = this.evaluateTrail(mc, radius);
			if (((Boolean) trailInfo.first).booleanValue()) {
				totalScore -= 10;
			}
			// Ratio of trail length to recent fix distance, for example 90 over 100 gives 0.9. The
			// penalty also needs an absolute gap of more than 15.
			float disRate = (float) ((Integer) trailInfo.second).intValue() / (float) currentDistance;
			if ((disRate < RmConstants.minDistanceRatio
					|| disRate > RmConstants.maxDistanceRatio)
					&& Math.abs(((Integer) trailInfo.second).intValue() - currentDistance) > 15) {
				totalScore -= 5;
			}

			if (Math.abs(GEOHelper.calcVectorAngel(((Short) trailInfo.third).shortValue(), nowAngle)) > RmConstants.maxTrailAngle) {
				totalScore -= 5;
			}
		}

		// The byte cast truncates and wraps, and the bonuses below are added after the cast.
		mc.totalScore = (byte) totalScore;

		
		if (isOnLine) {
			mc.totalScore = (byte) (mc.totalScore + 10);
		}

		if (this.locationType == LocationType.rg) {
			mc.totalScore = (byte) (mc.totalScore + 10);
		}

	}

	/**
	 * Uses the raw distance without road width and the rg limits maxRgLineDistance and maxRgAngle.
	 * The score becomes 0 once the distance passes maxRgLineDistance.
	 */
	private void updateScoreRg(MatchCandidate mc, RoadSection roadSection) {
		float geoClusteringScore = mc.distance;
		double unitScore = RmConstants.fullScore / RmConstants.maxRgLineDistance;
		double lineScore = RmConstants.fullScore - geoClusteringScore * unitScore;
		double skScore = RmConstants.fullScore
				- Math.abs(mc.angleDiff) * RmConstants.fullScore / RmConstants.maxRgAngle;
		double score = skScore * RmConstants.angleWeight + RmConstants.lineWeight * lineScore
				+ RmConstants.extraWeight * 0.0D;
		mc.score = (byte) ((int) score);
		if (lineScore < 0.0D) {
			mc.score = 0;
		}

	}

	/**
	 * Only sets the flag and never clears it. Because resolveMatch sorts first, the index test
	 * flags everything after the first maxCandidates+1 entries as well as any total below
	 * minGoodScore.
	 */
	private void markUnreliable(List mcs, byte minGoodScore) {
		for (int i = 0; i < mcs.size(); ++i) {
			if (((MatchCandidate) mcs.get(i)).totalScore < minGoodScore || i > RmConstants.maxCandidates) {
				((MatchCandidate) mcs.get(i)).unreliable = true;
			}
		}

	}

	/**
	 * Scores only those section lists whose last section's end vertex lies, seen from the anchor
	 * fix, within minRangeAngle..maxRangeAngle of the direction of travel nowPosition.
	 */
	private void collectCandidatesInRange(List candidates, MatchRecord matchRecord, List roadSections,
			LocationInt loc, int dis, short nowAngle, int nowPosition, Point anchor, int radius, boolean recordFlag) {
		this.candidateCache.clear();

		for (int i = 0; i < roadSections.size(); ++i) {
			List subSections = (List) roadSections.get(i);
			RoadSection curreRoadSection = (RoadSection) subSections.get(subSections.size() - 1);
			Point vertex = new Point();
			vertex = curreRoadSection.segment.mesh.toGeo(curreRoadSection.segment.xs[curreRoadSection.endIndex],
					curreRoadSection.segment.ys[curreRoadSection.endIndex]);
			int angleDifference = GEOHelper.calcVectorAngel(nowPosition, GEOHelper.calcPosition(anchor, vertex));
			if (angleDifference >= RmConstants.minRangeAngle && angleDifference <= RmConstants.maxRangeAngle) {
				this.selectAndRecord(candidates, matchRecord, subSections, loc, dis, nowAngle, radius, recordFlag);
			}
		}

	}

	/**
	 * Scores every section list with no direction filter. The last flag reaches computeTotalScore
	 * as phantomAdd and, when true, skips the trail penalties.
	 */
	private void collectCandidates(List candidates, MatchRecord matchRecord, List roadSections, LocationInt loc,
			int dis, short nowAngle, int radius, boolean phantomAdd) {
		this.candidateCache.clear();

		for (int i = 0; i < roadSections.size(); ++i) {
			List subSections = (List) roadSections.get(i);
			this.selectAndRecord(candidates, matchRecord, subSections, loc, dis, nowAngle, radius, phantomAdd);
		}

	}

	/**
	 * Compares p exactly, as floats, with the last vertex of the whole segment rather than the
	 * section's end, and also requires the segment to have a connection in the section's
	 * direction.
	 */
	private boolean isAtEndPoint(RoadSection roadSection, PointF p) {
		boolean isAtEndPoint = false;
		RoadSegment curRoadSegment = roadSection.segment;
		if (curRoadSegment.xs[curRoadSegment.xs.length - 1] == p.x
				&& curRoadSegment.ys[curRoadSegment.ys.length - 1] == p.y) {
			boolean dir = roadSection.startIndex < roadSection.endIndex;
			if (roadSection.segment.hasConnection(dir)) {
				isAtEndPoint = true;
			}
		}

		return isAtEndPoint;
	}

	/**
	 * Takes the best-scoring section of one list, where ties go to the later section, totals its
	 * score, then reconciles it with the candidates collected so far. On an equal section, the
	 * lower total is merged into the other and dropped. If the existing candidate is at least as
	 * good, the method returns without adding.
	 */
	private void selectAndRecord(List candidates, MatchRecord matchRecord, List roadSections, LocationInt loc, int dis,
			short nowAngle, int radius, boolean recordFlag) {
		MatchCandidate bestCandiate = null;

		for (int i = 0; i < roadSections.size(); ++i) {
			RoadSection currRroadSection = (RoadSection) roadSections.get(i);
			MatchCandidate mc;

			if (!candidateCache.containsKey(currRroadSection)) {
				mc = this.buildBestCandidate(matchRecord, loc, currRroadSection);
				this.candidateCache.put(currRroadSection, mc);
			} else {
				// A cached section gets a fresh copy so each section keeps its own candidate
				// object, while the projection and score are reused without projecting again.
				mc = new MatchCandidate();
				mc.copyFrom((MatchCandidate) candidateCache.get(currRroadSection));
				mc.section = currRroadSection;
			}

			if (mc != null && (bestCandiate == null || bestCandiate.score <= mc.score)) {
				bestCandiate = mc;
			}
		}

		boolean isOnPath = false;
		// The route bonus needs a match context and a non-rg type. Direction is taken from the
		// order of startIndex and endIndex.
		if (this.matchContext != null && this.locationType != LocationType.rg) {
			//判断有没有在当前的路段上
			boolean dir1 = bestCandiate.section.startIndex < bestCandiate.section.endIndex;
			isOnPath = this.matchContext.isOnRoute(bestCandiate.section.segment, dir1, true);
		}

		this.computeTotalScore(bestCandiate, loc, radius, dis, nowAngle, isOnPath, recordFlag);

		for (int i = 0; i < candidates.size(); ++i) {
			MatchCandidate mc = (MatchCandidate) candidates.get(i);
			if (mc.section.equals(bestCandiate.section)) {
				if (mc.totalScore < bestCandiate.totalScore) {
					bestCandiate.section.merge(mc.section);
					// Removal is followed at once by break, so the loop never continues over the
					// shortened list.
					candidates.remove(mc);
				} else {
					mc.section.merge(bestCandiate.section);
					return;
				}
				break;
			}
			
			// A candidate on the new best's parent section with an equal total is dropped in
			// favour of the child.
			if (mc.totalScore == bestCandiate.totalScore
					&& bestCandiate.section.parent != null && bestCandiate.section.parent.equals(mc.section)) {
				candidates.remove(mc);
				break;
			}
			
		}

		if (!candidates.contains(bestCandiate)) {
			candidates.add(bestCandiate);
		}

	}

	/**
	 * Returns -1 when there are no candidates or the top one is below minGoodScore, otherwise the
	 * index chosen by findCandidateIndex.
	 */
	public int matchIndex(MatchRecord matchRecord, MatchRecord preMatchRecord, byte minGoodScore) {
		List candidates = matchRecord.candidates;
		if (candidates.size() == 0) {
			return -1;
		}
		if (((MatchCandidate) candidates.get(0)).totalScore < minGoodScore) {
			return -1;
		}
		return findCandidateIndex(matchRecord, preMatchRecord, this.tracking);
	}

	/**
	 * twoTuple.first is the acceptance threshold and twoTuple.second the unreliable threshold. It
	 * returns null for an empty record, which also clears history, for no chosen index, or for a
	 * chosen candidate below the threshold.
	 */
	public MatchResult resolveMatch(boolean isTunnel, MatchRecord matchRecord, MatchRecord preMatchRecord,
			Tuple.TwoTuple twoTuple) {
		this.headingAligned = false;
		if (matchRecord != null && matchRecord.candidates.size() != 0) {
			// Sorting in place means bestIndex and all later reads refer to the sorted order.
			Collections.sort(matchRecord.candidates, MatchCandidate.COMPARATOR);
			this.markUnreliable(matchRecord.candidates, ((Byte) twoTuple.second).byteValue());
			matchRecord.bestIndex = (short) this.matchIndex(matchRecord, preMatchRecord,
					((Byte) twoTuple.first).byteValue());
			if (matchRecord.bestIndex > -1) {
				MatchCandidate bestCandiate = (MatchCandidate) matchRecord.candidates.get(matchRecord.bestIndex);
				// Checked again because findCandidateIndex may have moved to a candidate other
				// than the top.
				if (bestCandiate.totalScore >= ((Byte) twoTuple.first).byteValue()) {
					MatchResult matchResult = new MatchResult();
					matchResult.route = matchRecord.buildRoute(bestCandiate);
					matchResult.location = new LocationInt();
					// The projection is in mesh-local units, so it is turned back into geographic
					// coordinates. The bearing comes from the edge the candidate lies on.
					Point offset = bestCandiate.section.segment.mesh.toGeo(bestCandiate.projX,
							bestCandiate.projY);
					matchResult.location.longitude = offset.x;
					matchResult.location.latitude = offset.y;
					short bearing = bestCandiate.section.bearingAt(bestCandiate.pointIndex);
					matchResult.location.bearing = bearing;
					matchResult.score = bestCandiate.totalScore;
					matchResult.roadId = bestCandiate.section.segment.roadId;
					matchResult.speed = this.computeSpeed(matchRecord, preMatchRecord);
					matchResult.location.speed = matchResult.speed;
					matchResult.location.provider = "gps";
					matchResult.tunnel = isTunnel;
					if (Math.abs(bestCandiate.angleDiff) < 45) {
						this.headingAligned = true;
					}

					return matchResult;
				}
			}

			return null;
		} else {
			this.history.clear();
			return null;
		}
	}

	/**
	 * The match of the record's best candidate, as resolveMatch finds it, with how sure it is:
	 * reliability is the best candidate's total score, matchDegree its lead over the next
	 * candidate (its whole score when it stands alone).
	 */
	public MatchResult computeReliability(boolean newSegment, MatchRecord matchRecord, MatchRecord preMatchRecord,
			Tuple.TwoTuple twoTuple) {
		MatchResult result = resolveMatch(false, matchRecord, preMatchRecord, twoTuple);
		if (result != null) {
			result.reliability = result.score;
			int lead = result.score;
			// Candidates on the best's own section are skipped. For example, best 70 against
			// others at 62 and 50 gives a lead of 8, and a candidate scoring above the best gives
			// 0.
			for (int i = 0; i < matchRecord.candidates.size(); i++) {
				MatchCandidate mc = (MatchCandidate) matchRecord.candidates.get(i);
				if (i != matchRecord.bestIndex && !mc.section.equals(
						((MatchCandidate) matchRecord.candidates.get(matchRecord.bestIndex)).section)) {
					lead = Math.min(lead, Math.max(0, result.score - mc.totalScore));
				}
			}
			result.matchDegree = (byte) lead;
		}
		return result;
	}

	/**
	 * Projects the fix, converted to mesh-local units, onto edge p-p2 and stores the foot point.
	 * It stores the distance in meters via meterPerUnit and the heading difference to the
	 * section's bearing at idx, then scores with the rg or normal formula.
	 */
	public MatchCandidate createCandidate(MatchRecord matchRecord, LocationInt location, RoadSection roadSection,
			short idx, PointF p, PointF p2) {
		MatchCandidate candiate = new MatchCandidate();
		candiate.section = roadSection;
		candiate.pointIndex = idx;
		Tuple.TwoTuple tuple = this.projectPoint(roadSection.segment.mesh.toLocal(
				location.longitude, location.latitude),
				p, p2, roadSection);
		candiate.projX = ((PointF) tuple.first).x;
		candiate.projY = ((PointF) tuple.first).y;
		candiate.distance = (float) (((Float) tuple.second).floatValue() * RMDataManage.meterPerUnit);
		// Distance from the foot point to vertex idx, rounded by adding 0.5 before truncating, so
		// 12.6 becomes 13.
		candiate.distToVertex = (short) ((int) (GEOHelper.calcTwoPointDistance((PointF) tuple.first,
				new PointF((float) roadSection.segment.xs[idx], (float) roadSection.segment.ys[idx]))
				* RMDataManage.meterPerUnit + 0.5D));
		short segmentBearing = roadSection.bearingAt(idx);
		candiate.angleDiff = (short) GEOHelper.calcVectorAngel(
				location.bearing, segmentBearing);
		// A bearing of -1 means the fix has no heading. The previous candidate's difference is
		// reused, or the bearing is compared with 0 when there is none.
		if (location.bearing == -1) {
			if (roadSection.prevCandidate == null) {
				candiate.angleDiff = (short) GEOHelper.calcVectorAngel(0, segmentBearing);
			} else {
				candiate.angleDiff = roadSection.prevCandidate.angleDiff;
			}
		}

		if (this.locationType == LocationType.rg) {
			this.updateScoreRg(candiate, roadSection);
		} else {
			this.updateScore(matchRecord, candiate, roadSection, location);
		}

		return candiate;
	}

	/**
	 * Radius 5, or 15 for rg, bounds both the history window and the prevCandidate depth. With 10
	 * records and radius 5, currentDistance adds records 9..6 to the fix's own distance, and
	 * nowAngle runs from record 5 to the fix. With no history, nowAngle stays 0.
	 */
	public List buildCandidates(LocationInt loc, List roadSections, MatchRecord matchRecord, boolean recordFlag) {
		ArrayList candidates = new ArrayList();
		short nowAngle = 0;
		int radius = 5;
		if (this.locationType == LocationType.rg) {
			radius = 15;
		}

		int currentDistance = loc.distance;
		if (this.history.size() > 0) {
			for (int i = this.history.size() - 1; i >= 0 && i > this.history.size() - radius; --i) {
				currentDistance += ((MatchRecord) this.history.get(i)).location.distance;
			}
			Point pointPre = new Point();
			Point pointNow = new Point();
			pointNow.x = loc.longitude;
			pointNow.y = loc.latitude;
			if (this.history.size() - radius < 0) {
				pointPre.x = ((MatchRecord) this.history.get(0)).location.longitude;
				pointPre.y = ((MatchRecord) this.history.get(0)).location.latitude;
			} else{
				pointPre.x = ((MatchRecord) this.history.get(this.history.size() - radius)).location.longitude;
				pointPre.y = ((MatchRecord) this.history.get(this.history.size() - radius)).location.latitude;
			}
			float angel = GEOHelper.calcAngel(pointPre.x, pointPre.y, pointNow.x, pointNow.y);
			nowAngle = (short) ((int) (angel * 180.0F / 3.141592653589793));
		}

		// The direction filter is used only when a record is passed and there are more lists than
		// rangeFilterThreshold. That record's location serves as the anchor.
		if (matchRecord != null && roadSections.size() > RmConstants.rangeFilterThreshold) {
			LocationInt preLoc = matchRecord.location;
			Point intLoc = new Point(preLoc.longitude, preLoc.latitude);
			Point nowPoint = new Point(loc.longitude, loc.latitude);
			int nowPosition = GEOHelper.calcPosition(intLoc, nowPoint);
			this.collectCandidatesInRange(candidates, matchRecord, roadSections, loc, currentDistance, nowAngle,
					nowPosition, intLoc, radius, recordFlag);
		} else {
			this.collectCandidates(candidates, matchRecord, roadSections, loc, currentDistance, nowAngle, radius,
					recordFlag);
		}

		return candidates;
	}

	public void setMatchContext(MatchContext matchContext) {
		this.matchContext = matchContext;
	}

	/**
	 * Records with no candidates are ignored. Each removal lowers the size while i rises, so with
	 * historySize 10 a list of 11 loses one record before the add and stays at 11.
	 */
	public void addRecord(MatchRecord matchRecord) {
		if (matchRecord.candidates.size() != 0) {
			if (this.locationType != LocationType.rg || MatchContext.trimHistory) {
				for (int i = 0; i < this.history.size() - RmConstants.historySize; ++i) {

					// Record 1 is about to become the oldest, so its sections' prevCandidate links
					// are cut and chains no longer reach the removed record.
					for (int k = 0; k < ((MatchRecord) this.history.get(1)).candidates.size(); ++k) {
						MatchCandidate event = (MatchCandidate) ((MatchRecord) this.history.get(1)).candidates.get(k);
						event.section.prevCandidate = null;

						for (RoadSection l = event.section.parent; l != null; l = l.parent) {
							;
						}
					}

					this.history.remove(0);
				}
			}
			this.history.add(matchRecord);
		}
	}

	/**
	 * Switching off clears history only if tracking was on, and always leaves the given record
	 * with no best index.
	 */
	public void setTracking(MatchRecord matchRecord, boolean isTracking) {
		if (!isTracking) {
			if (this.tracking) {
				this.history.clear();
			}

			matchRecord.bestIndex = -1;
		}

		this.tracking = isTracking;
	}

	/**
	 * Returns true with empty history. Because && binds tighter, movement means a distance over
	 * minMoveDistance, or whole seconds over minMoveSeconds while not stopped (2999 ms counts as
	 * 2). A move returns false only when the last best section is locked, and no move returns
	 * false.
	 */
	public boolean needsNewSegment(LocationInt loc) {
		if (this.history.size() == 0) {
			return true;
		}
		if (loc.distance > RmConstants.minMoveDistance
				|| loc.timeInterval / 1000L > RmConstants.minMoveSeconds
						&& RoadMatching.currBehavior != BehaviorStatus.stopStatus) {
			if (this.history.size() > 0) {
				MatchRecord rd = (MatchRecord) this.history.get(this.history.size() - 1);
				if (rd.bestIndex < 0) {
					return true;
				}
				if (((MatchCandidate) rd.candidates.get(rd.bestIndex)).section
						.isLocked()) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * True only when a best index exists and its total reaches minGoodScore.
	 */
	public boolean isReliable(MatchRecord matchRecord, byte minGoodScore) {
		if (matchRecord.bestIndex == -1) {
			return false;
		}
		if (((MatchCandidate) matchRecord.candidates.get(matchRecord.bestIndex)).totalScore < minGoodScore) {
			return false;
		}
		return true;
	}

	public boolean isEmpty(LocationInt loc) {
		if (this.history.size() == 0) {
			return true;
		}
		return false;
	}


	public enum LocationType {
		gps, rg;
	}
}
