package com.uu.common.geometry;

public class Triangularization {
	private static final double PI = 3.1415926535897932384626;
	/**
	 * 根据三点获取补偿坐标
	 * @param index 中间点
	 * @param xs x坐标数组
	 * @param ys y坐标数组
	 * @return float[2] float[0]-代表dx偏移 float[1]代表dy偏移
	 */
	public static float[] computeOffset(int index,
			float[] xs, float[] ys, float lineWidth, PointPositionType type) {
		float[] offset = new float[2];
		double angel = 0;
		// 起点, 需要将宽度补上
		if (type == PointPositionType.START) {
			// 实际点x,y
			float x1 = xs[index];
			float y1 = ys[index];
			// 偏移点x,y
			float x2_offset = xs[index + 1] + 10;
			float y2_offset = ys[index + 1];

			// The helper point sits 10 units to the right of the next point, so the angle is
			// measured against the horizontal through that point; adding 90 turns it perpendicular
			// to the segment.
			angel = computeAngle(x2_offset, y2_offset, xs[index + 1],
					ys[index + 1], x1, y1);

			angel += 90;

		} else if (type == PointPositionType.END) {
			// 实际点x,y
			float x1 = xs[index];
			float y1 = ys[index];
			// 偏移点x,y
			float x2_offset = xs[index - 1] + 10;
			float y2_offset = ys[index - 1];

			angel = computeAngle(x2_offset, y2_offset, xs[index - 1],
					ys[index - 1], x1, y1);
			// The end point is mirrored: the angle is taken at the previous point and turned back
			// by 90 degrees.
			angel -= 90;
		} else {
			// 获取前一点
			float x1 = xs[index - 1];
			float y1 = ys[index - 1];
			// 中间点
			float x2 = xs[index];
			float y2 = ys[index];
			// 下一点
			float x3 = xs[index + 1];
			float y3 = ys[index + 1];
			// Half of the angle at the middle point bisects the corner between the two segments.
			double halfAngel = computeAngle(x1, y1, x2, y2, x3, y3) / 2;

			angel = halfAngel
					- computeAngle(x1, y1, x2, y2, x2 + 10, y2);
			// The caller's lineWidth is stretched by 1/|sin(half angle)|. At 90 degrees that
			// gives lineWidth/sin45 ≈ 1.414 lineWidth; as the corner closes toward 0 it grows without
			// bound.
			lineWidth = (float) (lineWidth / Math.abs(Math.sin(halfAngel * PI / 180)));
			double nextDx = (double) x3 - x2;
			double nextDy = (double) y3 - y2;
			double t = Math.sqrt(nextDx * nextDx + nextDy * nextDy);
			double prevDx = (double) x1 - x2;
			double prevDy = (double) y1 - y2;
			double t2 = Math.sqrt(prevDx * prevDx + prevDy * prevDy);
			// 取前后两段中较短的距离
			if (!(t2 > t))
				t = t2;

			// The offset is capped at the shorter adjacent segment, so sharp corners do not push
			// the point past a neighbour.
			if (lineWidth > t) {
				lineWidth = (float) t;
			}

		}

		// If the angle is NaN, for example from coincident points, the offset stays (0,0).
		if (!Double.isNaN(angel)) {
			// x方向偏移量
			float dx = (float) (lineWidth * Math.cos(angel * PI / 180));

			// y方向偏移量
			float dy = (float) (lineWidth * Math.sin(angel * PI / 180));

			offset[0] = dx;
			offset[1] = dy;
		}

		return offset;
	}

	/**
	 * 二维的三个点， 求其夹角， 正数。方向 逆时针
	 * 
	 * @param x1
	 * @param y1
	 *            顶点
	 * @param x2
	 * @param y2
	 *            顶点
	 * @param x3
	 * @param y3
	 *            顶点
	 * @return p1, p2; p2-->p3
	 */
	private static double computeAngle(double x1, double y1, double x2,
			double y2, double x3, double y3) {
		double a = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		double b = Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
		double c = Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1));
		double result = 0.0;

		// The acos branch is skipped only when b and c are 0 but a is not; in that case the result
		// stays 0.
		if ((a == 0 && b == 0) || (a == 0 && c == 0) || !(b == 0 && c == 0)) {
			double v0 = (a * a + b * b - c * c) / (2 * a * b);
			// Rounding can push the cosine slightly outside [-1, 1], which would make acos return NaN.
			// Both bounds are clamped.
			if (v0 < -1) {
				v0 = -1;
			} else if (v0 > 1) {
				v0 = 1;
			}
			result = (Math.acos(v0)) / PI * 180;
		}

		// This is the sign of the cross product of the three points. A negative value means
		// clockwise, and the angle is then reported as 360 minus the angle, so the range is 0 to
		// 360.
		double t = (y1 - y3) * x2 + (y3 - y2) * x1 + (y2 - y1) * x3;
		if (t < 0.0d) {
			result = 360 - result;
		}

		return result;
	}

	/**
	 * 点顶点类型
	 */
	public static enum PointPositionType {
		START, MID, END
	}
}
