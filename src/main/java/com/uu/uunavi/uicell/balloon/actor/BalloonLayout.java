/*
 * Holds the pixel positions of the balloon scene as plain get/set pairs, with no checks of its
 * own, so any limits come from the callers. BalloonAnimThread changes only top, rotateY, alpha and
 * popY, one step every 30 ms; the other values stay as they were set. Two pairs of setters write
 * the same field: setViewWidth and setScreenWidth both set screenWidth, and setScreenHeight and
 * setHeight both set height.
 */
package com.uu.uunavi.uicell.balloon.actor;

/**
 * Positions (pixels) of the balloon scene that BalloonMainView draws and BalloonAnimThread moves:
 * the balloon, its wave and pop marks, the decoration icons, the scene's width and height and the
 * background's scroll offset (top, from 0 to bottomY).
 */
public class BalloonLayout {
	/**
	 * Each field is volatile, so a value the animation thread writes is seen by the thread that
	 * reads it to draw. A step such as setTop(getTop() - 6) is still a separate read and write,
	 * not one atomic change.
	 */
	private volatile int balloonX;
	private volatile int balloonY;
	private volatile int rotateX;
	private volatile int rotateY;
	/**
	 * The scene's height, shared by setHeight and setScreenHeight.
	 */
	private volatile int height;
	/**
	 * The wave's alpha, 0 to 255. During a fly-off BalloonAnimThread adds 8 per tick and clamps at
	 * 255: from 250 the next tick gives min(255, 258) = 255.
	 */
	private volatile int alpha;
	private volatile int popX;
	/**
	 * Lowered by 6 per tick while a balloon is being caught (state 12), with no lower bound.
	 */
	private volatile int popY;
	private volatile int bubble0X;
	private volatile int bubble0Y;
	private volatile int bubble2X;
	private volatile int bubble2Y;
	private volatile int bubble3X;
	private volatile int bubble3Y;
	private volatile int bubble4X;
	private volatile int bubble4Y;
	private volatile int bubble5X;
	private volatile int bubble5Y;
	private volatile int bubble6X;
	private volatile int bubble6Y;
	private volatile int bubble8X;
	private volatile int halfX;
	private volatile int halfY;
	private volatile int screenWidth;
	private volatile int altX;
	private volatile int altY;
	/**
	 * The background's scroll offset. BalloonAnimThread keeps it between 0 and bottomY: from 10
	 * during a rise, max(0, 4) = 4 and then max(0, -2) = 0.
	 */
	private volatile int top;
	/**
	 * The upper bound for top while the background scrolls back down (states 14 and 15). It must
	 * be set before those states run, or top is held at its starting value of 0.
	 */
	private volatile int bottomY;
	private volatile int scrollX;
	private volatile int spacing;
	private volatile int spacing2;
	private volatile int centerX;
	private volatile int balloonHeight;
	/** Decoration icons 6 to 9 stand on the left side. */
	private boolean left = true;

	public int getBalloonX() {
		return balloonX;
	}

	public void setBalloonX(int balloonX) {
		this.balloonX = balloonX;
	}

	public int getBalloonY() {
		return balloonY;
	}

	public void setBalloonY(int balloonY) {
		this.balloonY = balloonY;
	}

	public int getRotateX() {
		return rotateX;
	}

	public void setRotateX(int rotateX) {
		this.rotateX = rotateX;
	}

	public int getRotateY() {
		return rotateY;
	}

	public void setRotateY(int rotateY) {
		this.rotateY = rotateY;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getPopX() {
		return popX;
	}

	public void setPopX(int popX) {
		this.popX = popX;
	}

	public int getPopY() {
		return popY;
	}

	public void setPopY(int popY) {
		this.popY = popY;
	}

	public int getBubble0X() {
		return bubble0X;
	}

	public void setBubble0X(int bubble0X) {
		this.bubble0X = bubble0X;
	}

	public int getBubble0Y() {
		return bubble0Y;
	}

	public void setBubble0Y(int bubble0Y) {
		this.bubble0Y = bubble0Y;
	}

	public int getBubble2X() {
		return bubble2X;
	}

	public void setBubble2X(int bubble2X) {
		this.bubble2X = bubble2X;
	}

	public int getBubble2Y() {
		return bubble2Y;
	}

	public void setBubble2Y(int bubble2Y) {
		this.bubble2Y = bubble2Y;
	}

	public int getBubble3X() {
		return bubble3X;
	}

	public void setBubble3X(int bubble3X) {
		this.bubble3X = bubble3X;
	}

	public int getBubble3Y() {
		return bubble3Y;
	}

	public void setBubble3Y(int bubble3Y) {
		this.bubble3Y = bubble3Y;
	}

	public int getBubble4X() {
		return bubble4X;
	}

	public void setBubble4X(int bubble4X) {
		this.bubble4X = bubble4X;
	}

	public int getBubble4Y() {
		return bubble4Y;
	}

	public void setBubble4Y(int bubble4Y) {
		this.bubble4Y = bubble4Y;
	}

	public int getBubble5X() {
		return bubble5X;
	}

	public void setBubble5X(int bubble5X) {
		this.bubble5X = bubble5X;
	}

	public int getBubble5Y() {
		return bubble5Y;
	}

	public void setBubble5Y(int bubble5Y) {
		this.bubble5Y = bubble5Y;
	}

	public int getBubble6X() {
		return bubble6X;
	}

	public void setBubble6X(int bubble6X) {
		this.bubble6X = bubble6X;
	}

	public int getBubble6Y() {
		return bubble6Y;
	}

	public void setBubble6Y(int bubble6Y) {
		this.bubble6Y = bubble6Y;
	}

	public int getBubble8X() {
		return bubble8X;
	}

	public void setBubble8X(int bubble8X) {
		this.bubble8X = bubble8X;
	}

	public int getHalfX() {
		return halfX;
	}

	public void setHalfX(int halfX) {
		this.halfX = halfX;
	}

	public int getHalfY() {
		return halfY;
	}

	public void setHalfY(int halfY) {
		this.halfY = halfY;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getAltX() {
		return altX;
	}

	public void setAltX(int altX) {
		this.altX = altX;
	}

	public int getAltY() {
		return altY;
	}

	public void setAltY(int altY) {
		this.altY = altY;
	}

	public int getTop() {
		return top;
	}

	/**
	 * Stores the value as given. The clamping to 0..bottomY is done by BalloonAnimThread, not
	 * here.
	 */
	public void setTop(int top) {
		this.top = top;
	}

	public int getBottomY() {
		return bottomY;
	}

	public void setBottomY(int bottomY) {
		this.bottomY = bottomY;
	}

	public int getScrollX() {
		return scrollX;
	}

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public int getSpacing2() {
		return spacing2;
	}

	public void setSpacing2(int spacing2) {
		this.spacing2 = spacing2;
	}

	public int getCenterX() {
		return centerX;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public int getBalloonHeight() {
		return balloonHeight;
	}

	public void setBalloonHeight(int balloonHeight) {
		this.balloonHeight = balloonHeight;
	}

	public boolean isLeft() {
		return left;
	}

	/** The background's left edge in the source picture: it only scrolls up and down. */
	public int getLeft() {
		return 0;
	}

	/** The view's width is the scene's width. */
	public void setViewWidth(int width) {
		// Writes the same field as setScreenWidth, so whichever of the two is called last wins.
		this.screenWidth = width;
	}

	/** The view's height is the scene's height. */
	public void setScreenHeight(int height) {
		// Writes the same field as setHeight, so whichever of the two is called last wins.
		this.height = height;
	}
}
