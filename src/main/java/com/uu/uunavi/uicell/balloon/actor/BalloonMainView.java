/*
 * Renders an animated balloon scene on a SurfaceView: a background image scrolled by moving a
 * source window, a set of icon bitmaps laid out in one of two arrangements chosen by
 * ChatUtils.isCompact(), and a balloon drawn according to an integer state. surfaceCreated sizes
 * the layout, scales the background, decodes and positions the icons, then starts a draw thread
 * running run() together with a BalloonAnimThread. The draw loop calls updateScroll and drawFrame
 * every 20 ms until surfaceDestroyed clears running. The BalloonLayout object holds the
 * coordinates these methods share. State and scroll changes are reported as message codes to the
 * Handler given by setHandler, which must be set before any of them occur.
 */
package com.uu.uunavi.uicell.balloon.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.balloon.common.BalloonConfig;
import com.uu.uunavi.uicell.im.util.ChatUtils;

public class BalloonMainView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Loop condition of run(); set true in surfaceCreated and false in surfaceDestroyed, which
	 * lets the draw loop finish its current frame and then exit.
	 */
	public boolean running;
	/**
	 * Set true by startPlayback and back to false when setCurrentBalloonState enters state 14 or
	 * leaves state 15.
	 */
	public boolean replying;
	public BalloonLayout layout;
	/**
	 * Chosen once from ChatUtils.isCompact(). When true, the view uses the xheadbg_zl background,
	 * the small icons, drawBubbles and layoutLarge; otherwise it uses xheadbg_zf, the large icons,
	 * drawReplies and layoutSmall.
	 */
	public boolean compactLayout;
	private SurfaceHolder holder;
	private Paint paint;
	/**
	 * Target of drawFrame; run() replaces it on every frame with the canvas returned by
	 * lockCanvas.
	 */
	private Canvas canvas;
	private Bitmap background;
	private Bitmap balloonBitmap;
	private Bitmap rotateBitmap;
	private Bitmap popBitmap;
	private Bitmap burstBitmap;
	/**
	 * Decoded icon bitmaps in resource-array order. The draw and layout methods address them by
	 * fixed index, so layoutLarge needs at least ten entries and drawReplies at least two.
	 */
	private List bitmaps;
	/**
	 * The part of the background that is drawn and the view area it is stretched to; initPositions
	 * rebuilds them and updateScroll updates them in place.
	 */
	private Rect srcRect;
	private Rect dstRect;
	private Thread drawThread;
	private BalloonAnimThread animThread;
	private boolean scrollBackground;
	/**
	 * Resource ids of the current balloon set, replaced by showWaveBalloon or showTextBalloon;
	 * balloonIndex points into this array.
	 */
	private int[] balloonIds;
	private int[] iconIds;
	private int balloonState;
	private int balloonIndex;
	private Handler handler;
	private int gravity;
	private Matrix matrix;
	private Context context;
	/**
	 * Largest top offset that keeps the source window inside the background: background height
	 * minus layout height.
	 */
	private int bottomY;

	public BalloonMainView(Context context) {
		super(context);
		this.bitmaps = new ArrayList();
		initView(context);
	}

	public BalloonMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.bitmaps = new ArrayList();
		initView(context);
	}

	/**
	 * Posts a bare message code; a NullPointerException results if setHandler has not been called
	 * first.
	 */
	private void sendMessage(int messageId) {
		Message msg = new Message();
		msg.what = messageId;
		this.handler.sendMessage(msg);
	}

	private void sendMessageDelayed(int messageId, long millis) {
		Message msg = new Message();
		msg.what = messageId;
		this.handler.sendMessageDelayed(msg, millis);
	}

	private void initView(Context context) {
		this.compactLayout = ChatUtils.isCompact();
		this.context = context;
		this.paint = new Paint();
		this.canvas = new Canvas();
		this.holder = getHolder();
		this.holder.addCallback(this);

		// The compact flag selects one of two background images; surfaceCreated later rescales
		// whichever one was chosen.
		if (this.compactLayout) {
			this.background = BitmapFactory.decodeResource(context.getResources(), R.drawable.xheadbg_zl);
		} else {
			this.background = BitmapFactory.decodeResource(context.getResources(), R.drawable.xheadbg_zf);
		}

		this.rotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_wave);
		this.popBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.balloon_pop);
		this.burstBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.burst);
		this.layout = new BalloonLayout();
		this.matrix = new Matrix();
		this.gravity = 17;
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(this.background, this.srcRect, this.dstRect, this.paint);
	}

	/**
	 * State 11 draws the balloon and, once rotate Y is below one third of the layout height, a
	 * tilted wave overlay. State 12 draws only the pop image. State 15 draws the balloon plus the
	 * burst image at the pop position. Any other state, 14 included, draws no balloon.
	 */
	private void drawBalloon(Canvas canvas) {
		int state = getCurrentBalloonState();
		switch (state) {
		case 11:
			canvas.drawBitmap(this.balloonBitmap, this.layout.getBalloonX(), this.layout.getBalloonY(), this.paint);

			if (this.layout.getRotateY() > this.layout.getHeight() / 3) {
				this.paint.setAlpha(this.layout.getAlpha());
				// setRotate replaces the whole matrix, so the 5-degree tilt pivots on the wave
				// bitmap's centre before postTranslate moves it to the rotate position; a 100x60
				// wave, for example, pivots at (50,30).
				this.matrix.setRotate(5.0F, this.rotateBitmap.getWidth() / 2, this.rotateBitmap.getHeight() / 2);
				this.matrix.postTranslate(this.layout.getRotateX(), this.layout.getRotateY());
				canvas.drawBitmap(this.rotateBitmap, this.matrix, this.paint);
				// Resetting the paint clears the layout alpha, so later draws in the same frame
				// are opaque again.
				this.paint.reset();
			}
			break;
		case 12:
			canvas.drawBitmap(this.popBitmap, this.layout.getPopX(), this.layout.getPopY(), this.paint);
			break;
		case 15:
			canvas.drawBitmap(this.balloonBitmap, this.layout.getBalloonX(), this.layout.getBalloonY(), this.paint);
			canvas.drawBitmap(this.burstBitmap, this.layout.getPopX(), this.layout.getPopY(), this.paint);
			break;
		}
	}

	private void drawBubbles(Canvas canvas) {
		for (int i = 0; i < this.bitmaps.size(); i++) {
			Bitmap b = (Bitmap) this.bitmaps.get(i);
			switch (i) {
			case 0:
				canvas.drawBitmap(b, this.layout.getBubble0X(), this.layout.getBubble0Y(), this.paint);
				break;
			case 1:
				// Index 1 sits above bubble 0, centred on bubble 0's left edge and overlapping it
				// by 10 px. With bubble 0 at (300,540) and a 40x50 bitmap, it is drawn at
				// (280,500).
				canvas.drawBitmap(b, this.layout.getBubble0X() - b.getWidth() / 2, this.layout.getBubble0Y() - b.getHeight() + 10, this.paint);
				break;
			case 2:
				canvas.drawBitmap(b, this.layout.getBubble2X(), this.layout.getBubble2Y(), this.paint);
				break;
			case 3:
				canvas.drawBitmap(b, this.layout.getBubble3X(), this.layout.getBubble3Y(), this.paint);
				break;
			case 4:
				canvas.drawBitmap(b, this.layout.getBubble4X(), this.layout.getBubble4Y(), this.paint);
				break;
			case 5:
				canvas.drawBitmap(b, this.layout.getBubble5X(), this.layout.getBubble5Y(), this.paint);
				break;
			// Indices 6/7 and 8/9 are alternates for the two sides: each pair shares a position
			// and isLeft picks which member is drawn. Indices above 9 are never drawn.
			case 6:
				if (this.layout.isLeft()) {
					canvas.drawBitmap(b, this.layout.getBubble6X(), this.layout.getBubble6Y(), this.paint);
				}
				break;
			case 7:
				if (this.layout.isLeft() == false) {
					canvas.drawBitmap(b, this.layout.getBubble6X(), this.layout.getBubble6Y(), this.paint);
				}
				break;
			case 8:
				if (this.layout.isLeft()) {
					canvas.drawBitmap(b, this.layout.getBubble8X(), this.layout.getBubble6Y(), this.paint);
				}
				break;
			case 9:
				if (this.layout.isLeft() == false) {
					canvas.drawBitmap(b, this.layout.getBubble8X(), this.layout.getBubble6Y(), this.paint);
				}
				break;
			}
		}
	}

	private void drawReplies(Canvas canvas) {
		for (int i = 0; i < this.bitmaps.size(); i++) {
			Bitmap b = (Bitmap) this.bitmaps.get(i);
			switch (i) {
			case 2:
				// Index 2 is drawn twice: once at the half position and once scaled to 80% at
				// double those coordinates. With halfX -20 from layoutElements, the second copy
				// starts at x -40.
				canvas.drawBitmap(b, this.layout.getHalfX(), this.layout.getHalfY(), this.paint);
				this.matrix.reset();
				this.matrix.setScale(0.8F, 0.8F);
				this.matrix.postTranslate(this.layout.getHalfX() * 2, this.layout.getHalfY() * 2);
				canvas.drawBitmap(b, this.matrix, this.paint);
				break;
			case 3:
				canvas.drawBitmap(b, this.layout.getBubble4X(), this.layout.getBubble4Y(), this.paint);
				break;
			// Every index other than 2 and 3 reaches this branch and draws bitmaps 0 and 1 again.
			// isLeft decides which of them sits at the alt position and which sits at half the
			// screen width and three times alt Y.
			default:
				if (this.layout.isLeft()) {
					canvas.drawBitmap((Bitmap) this.bitmaps.get(1), this.layout.getScreenWidth() / 2, this.layout.getAltY() * 3, this.paint);
					canvas.drawBitmap((Bitmap) this.bitmaps.get(0), this.layout.getAltX(), this.layout.getAltY(), this.paint);
				} else {
					canvas.drawBitmap((Bitmap) this.bitmaps.get(1), this.layout.getAltX(), this.layout.getAltY(), this.paint);
					canvas.drawBitmap((Bitmap) this.bitmaps.get(0), this.layout.getScreenWidth() / 2, this.layout.getAltY() * 3, this.paint);
				}
				break;
			}
		}
	}

	// Background height when scaled to the view width, keeping its aspect ratio.
	private int getDestBackgroundHeight() {
		// For example, a 480x800 image on a 720-wide view is scaled by 1.5 and becomes 1200 high.
		return (int) (this.background.getHeight() * ((float) this.layout.getScreenWidth() / this.background.getWidth()));
	}

	/**
	 * Runs on the draw thread before each frame. While scrolling, states 11 and 12 switch to 14
	 * and 15 once top reaches half of bottomY. States 14 and 15 stop the scroll and post 104 when
	 * top reaches bottomY. With a 1200-high background and a 400-high layout, the switch happens
	 * at top <= 400 and scrolling ends at top >= 800.
	 */
	private void updateScroll() {
		if (isScrollBackground()) {
			if ((this.balloonState == 11) || (this.balloonState == 12)) {
				if (this.layout.getTop() <= (this.background.getHeight() - this.layout.getHeight()) / 2) {
					if (this.balloonState == 11)
						setCurrentBalloonState(14);
					else
						setCurrentBalloonState(15);
				}
			} else if (((this.balloonState == 14) || (this.balloonState == 15)) && (this.layout.getTop() >= this.bottomY)) {
				setIsScrollBackground(false);
				sendMessage(104);
			}

			// The source window is as tall as the view and runs from left to the background's
			// right edge; it is stretched to the full view width.
			this.srcRect.set(this.layout.getLeft(), this.layout.getTop(), this.background.getWidth(), this.layout.getTop() + this.layout.getHeight());
			this.dstRect.set(0, 0, this.layout.getScreenWidth(), this.layout.getHeight());
		} else {
			// When not scrolling, positions are reset on every frame, so top stays at 0.
			initPositions();
		}
	}

	/**
	 * Math.random() is below 1, so with three ids the result is 0, 1 or 2.
	 */
	private int randomBalloonIndex() {
		return (int) (Math.random() * this.balloonIds.length);
	}

	/**
	 * The drawing order puts the background first, the icons over it and the balloon on top.
	 */
	private void drawFrame() {
		drawBackground(this.canvas);
		if (this.compactLayout)
			drawBubbles(this.canvas);
		else {
			drawReplies(this.canvas);
		}
		drawBalloon(this.canvas);
	}

	private void initPositions() {
		this.layout.setTop(0);
		// Example: a 1200-high background under a 400-high layout gives bottomY 800.
		this.bottomY = (this.background.getHeight() - this.layout.getHeight());
		this.layout.setBottomY(this.bottomY);
		this.layout.setScrollX(0);

		// Here the source window reaches the background's bottom rather than top plus view height;
		// updateScroll narrows it once scrolling begins.
		this.srcRect = new Rect(this.layout.getLeft(), this.layout.getTop(), this.background.getWidth(), this.background.getHeight());
		this.dstRect = new Rect(0, 0, this.layout.getScreenWidth(), this.layout.getHeight());
	}

	/**
	 * Derives icon positions from the screen width and the icons' own sizes, then adds the
	 * height-based positions from layoutElements. It reads bitmaps up to index 9, so
	 * loadIconBitmaps must run first. With width 720, bubble 0 Y is 540 and bubble 5 Y is 360 plus
	 * half of bitmap 5's width.
	 */
	private void layoutLarge() {
		this.layout.setBubble6Y(this.layout.getScreenWidth() / 3 - ((Bitmap) this.bitmaps.get(3)).getWidth());

		int i = this.layout.getScreenWidth() / 2;

		this.layout.setBubble2Y(i + ((Bitmap) this.bitmaps.get(9)).getWidth());
		this.layout.setSpacing2(((Bitmap) this.bitmaps.get(4)).getWidth());

		i = this.layout.getScreenWidth() / 2;
		this.layout.setBubble5Y(i + ((Bitmap) this.bitmaps.get(5)).getWidth() / 2);

		this.layout.setBubble0Y(this.layout.getScreenWidth() * 3 / 4);
		this.layout.setSpacing(((Bitmap) this.bitmaps.get(0)).getWidth());

		this.layout.setHalfY(this.layout.getScreenWidth() * 3 / 4 - ((Bitmap) this.bitmaps.get(0)).getWidth());
		this.layout.setSpacing(((Bitmap) this.bitmaps.get(0)).getWidth());

		this.layout.setBubble3Y(0);
		this.layout.setSpacing(((Bitmap) this.bitmaps.get(0)).getWidth());

		this.layout.setBubble4X(0);
		layoutElements();
	}

	/**
	 * With width 720, center X becomes 576 and alt Y becomes 240.
	 */
	private void layoutSmall() {
		this.layout.setCenterX(this.layout.getScreenWidth() * 4 / 5);
		this.layout.setAltY(this.layout.getScreenWidth() / 3);
		layoutElements();
	}

	/**
	 * Example with layout height 400: bubble 5 X is 100, bubble 3 X is 50 and bubble 2 X is 66
	 * after integer division. Bubble 4 Y is -50 in both arrangements.
	 */
	private void layoutElements() {
		if (this.compactLayout) {
			this.layout.setBubble6X(this.layout.getHeight() / 2 - ((Bitmap) this.bitmaps.get(8)).getHeight());
			this.layout.setBubble8X(this.layout.getHeight() * 2 / 3 - ((Bitmap) this.bitmaps.get(5)).getHeight() / 3);
			this.layout.setBubble5X(this.layout.getHeight() / 4);
			this.layout.setBubble3X(this.layout.getHeight() / 8);
			this.layout.setBubble2X(this.layout.getHeight() / 6);
		} else {
			this.layout.setHalfX(-20);
			this.layout.setAltX(this.layout.getHeight() / 8);
		}

		this.layout.setBubble4Y(-this.layout.getHeight() / 8);
	}

	/**
	 * Starts the draw loop, which runs run() on this view, and the animation thread; each is a
	 * fresh Thread object.
	 */
	private void startThreads() {
		this.drawThread = new Thread(this);
		this.animThread = new BalloonAnimThread(this);
		if (this.drawThread.getState() == Thread.State.NEW) {
			this.drawThread.start();
		}
		if (this.animThread.getState() == Thread.State.NEW)
			this.animThread.start();
	}

	/**
	 * Recycles the previous balloon bitmap, then decodes a randomly chosen id from balloonIds, so
	 * one of the show methods must have set that array. The balloon is centred horizontally: a 720
	 * width and a 200-wide balloon give X 260. The alpha that drawBalloon applies to the wave
	 * overlay is reset to 0.
	 */
	private void loadRandomBalloon() {
		if ((this.balloonBitmap != null) && (!this.balloonBitmap.isRecycled())) {
			this.balloonBitmap.recycle();
		}
		this.balloonIndex = randomBalloonIndex();
		this.balloonBitmap = BitmapFactory.decodeResource(getResources(), this.balloonIds[this.balloonIndex]);
		this.layout.setBalloonX(this.layout.getScreenWidth() / 2 - this.balloonBitmap.getWidth() / 2);
		this.layout.setBalloonY(computeBalloonY());
		this.layout.setHeight(computeBalloonY());
		this.layout.setBalloonHeight(this.balloonBitmap.getHeight());
		this.layout.setAlpha(0);
	}

	public boolean isScrollBackground() {
		return this.scrollBackground;
	}

	/**
	 * Picks from the wave set and places the wave overlay so that its vertical centre lies at
	 * computeBalloonY() plus the balloon height.
	 */
	public void showWaveBalloon() {
		this.balloonIds = ChatUtils.resolveIds(this.context, getResources().getStringArray(R.array.wave_balloons));
		loadRandomBalloon();
		this.layout.setRotateX(this.layout.getScreenWidth() / 2 - this.rotateBitmap.getWidth() / 3);
		this.layout.setRotateY(computeBalloonY() + this.balloonBitmap.getHeight() - this.rotateBitmap.getHeight() / 2);
	}

	/**
	 * Picks from the text set and places the pop image centred horizontally, with its bottom at
	 * computeBalloonY() plus the balloon height. A 720 width and a 120-wide pop image give pop X
	 * 300.
	 */
	public void showTextBalloon() {
		this.balloonIds = ChatUtils.resolveIds(this.context, getResources().getStringArray(R.array.text_balloons));
		loadRandomBalloon();
		this.layout.setRotateX(this.layout.getScreenWidth() / 2 - this.popBitmap.getWidth());
		this.layout.setRotateY(computeBalloonY() + this.balloonBitmap.getHeight() - this.popBitmap.getHeight());
		this.layout.setPopX(this.layout.getScreenWidth() / 2 - this.popBitmap.getWidth() / 2);
		this.layout.setPopY(computeBalloonY() + this.balloonBitmap.getHeight() - this.popBitmap.getHeight());
	}

	/**
	 * The icon array follows the same compact choice as the layout methods, which index the
	 * resulting list by position.
	 */
	public void loadIconBitmaps() {
		if (this.compactLayout)
			this.iconIds = ChatUtils.resolveIds(this.context, getResources().getStringArray(R.array.small_icons));
		else {
			this.iconIds = ChatUtils.resolveIds(this.context, getResources().getStringArray(R.array.large_icons));
		}

		// The list is cleared before decoded icons are appended, so calling this again does not
		// add duplicates to the list.
		if (this.bitmaps != null)
			this.bitmaps.clear();
		for (int i = 0; i < this.iconIds.length; i++)
			if (this.bitmaps != null)
				this.bitmaps.add(BitmapFactory.decodeResource(this.context.getResources(), this.iconIds[i]));
	}

	/**
	 * Returns the Y that leaves BalloonConfig.bottomOffset between the balloon's bottom and the
	 * layout height; balloonBitmap must already be loaded.
	 */
	public int computeBalloonY() {
		return this.layout.getHeight() - BalloonConfig.bottomOffset - this.balloonBitmap.getHeight();
	}

	/**
	 * Starts StartBackgroundScrollThread and sends 105 to the handler when the state is 11,
	 * otherwise 106. Any exception, including one from a missing handler, is printed and
	 * swallowed.
	 */
	public void startPlayback() {
		this.replying = true;
		try {
			new StartBackgroundScrollThread(this).start();

			Message msg = new Message();
			if (this.balloonState == 11)
				msg.what = 105;
			else {
				msg.what = 106;
			}
			this.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recycles each bitmap the view holds and skips any that are already recycled; icon list
	 * entries are not null-checked. Drawing a recycled bitmap throws, so this belongs after the
	 * draw thread has stopped.
	 */
	public void recycleBitmaps() {
		if ((this.balloonBitmap != null) && (!this.balloonBitmap.isRecycled())) {
			this.balloonBitmap.recycle();
		}

		if ((this.background != null) && (!this.background.isRecycled())) {
			this.background.recycle();
		}

		if ((this.rotateBitmap != null) && (!this.rotateBitmap.isRecycled())) {
			this.rotateBitmap.recycle();
		}

		if ((this.popBitmap != null) && (!this.popBitmap.isRecycled())) {
			this.popBitmap.recycle();
		}

		if ((this.burstBitmap != null) && (!this.burstBitmap.isRecycled())) {
			this.burstBitmap.recycle();
		}
		Iterator iterator = this.bitmaps.iterator();
		while (iterator.hasNext()) {
			Bitmap bitmap = (Bitmap) iterator.next();
			if (!bitmap.isRecycled())
				bitmap.recycle();
		}
	}

	public int getCurrentBalloonId() {
		// This indexes the list the current balloon was loaded from.
		return this.balloonIds[this.balloonIndex];
	}

	public int getCurrentBalloonState() {
		return this.balloonState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawFrame();
	}

	/**
	 * Each pass advances the scroll, locks the surface, draws while holding the holder lock, posts
	 * the frame and sleeps 20 ms, which caps the loop at about 50 frames per second. When
	 * lockCanvas returns null the frame is skipped. Any other exception ends the thread.
	 */
	@Override
	public void run() {
		try {
			while (this.running) {
				updateScroll();
				this.canvas = this.holder.lockCanvas();
				if (this.canvas != null) {
					synchronized (this.holder) {
						drawFrame();
					}
					this.holder.unlockCanvasAndPost(this.canvas);
				}
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first test reads the state being left and the second reads the state being entered. Any
	 * call made while in state 15 posts 108 after 60 ms (compact) or 200 ms. Entering state 14
	 * posts 107 at once. Both cases clear replying, and the new value is stored only after the
	 * message is queued.
	 */
	public void setCurrentBalloonState(int balloonState) {
		if (this.balloonState == 15) {
			if (this.compactLayout)
				sendMessageDelayed(108, 60L);
			else
				sendMessageDelayed(108, 200L);
			this.replying = false;
		} else if (balloonState == 14) {
			this.replying = false;
			sendMessage(107);
		}

		this.balloonState = balloonState;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only enabling the scroll posts 103; disabling it posts nothing, and updateScroll posts 104
	 * itself when it ends a scroll.
	 */
	public void setIsScrollBackground(boolean scroll) {
		this.scrollBackground = scroll;
		if (scroll)
			sendMessage(103);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * The order matters. The layout receives the view size before the background is scaled to it,
	 * initPositions needs the scaled height, and the icons must be decoded before layoutLarge or
	 * layoutSmall index them. The threads start last, after every position is set.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.running = true;
		this.layout.setViewWidth(getWidth());
		this.layout.setScreenHeight(getHeight());
		// Passing false as the filter argument scales without bilinear filtering, to the view
		// width and the aspect-preserving height.
		this.background = Bitmap.createScaledBitmap(this.background, this.layout.getScreenWidth(), getDestBackgroundHeight(), false);
		initPositions();
		loadIconBitmaps();
		if (this.compactLayout)
			layoutLarge();
		else {
			layoutSmall();
		}
		startThreads();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.running = false;
	}
}
