/*
 * Lays out and draws a popup's text as one line or up to two lines, aligned left, centre or right.
 * setSize must run first: it cuts the text to the content width with splitText, turns each line
 * into a DrawInfo through createDrawInfo and layoutInfo, and stores them in drawInfos, which draw
 * then walks top to bottom. getHorizontalMargin and getVerticalMargin report the size the text
 * wants, for the container to size it by.
 */
package com.uu.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.util.Log;

import com.uu.common.log.SimpleLog;
import com.uu.common.util.tuple.Tuple;
import com.uu.common.util.tuple.TwoTuple;

public class PopupText extends PopupContent {
	/**
	 * Each constant pairs a line count with an alignment code: 1 left, 2 middle, 3 right.
	 */
	public enum TextStyle {
		/**
		 * 单行、左对齐 
		 */
		SINGLE_LINE_LEFT    (1,1),
		/**
		 * 单行、居中
		 */
		SINGLE_LINE_MIDDLE  (1,2),
		/**
		 * 单行、右对齐
		 */
		SINGLE_LINE_RIGHT   (1,3),
		/**
		 * 双行、左对齐 
		 */
		MULTI_LINE_LEFT     (2,1),
		/**
		 * 双行、居中
		 */
		MULTI_LINE_MIDDLE   (2,2),
		/**
		 * 双行、右对齐
		 */
		MULTI_LINE_RIGHT    (2,3);
		
		private TextStyle(int lines,int align){
			this.lines=lines;
			this.align=align;
		}
		
		private int lines;
		private int align;
		
		final boolean isSingleLine(){
			return lines==1;
		}
		
		static int measureTextWidth(String text,int textSize){
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			// The appended space makes the result one space wider than the text itself.
			return (int) paint.measureText(text+" ");
		}
		
		final int measureTextHeight(int textSize){
			Paint paint = new Paint();
			FontMetrics fm = new FontMetrics();
			paint.setTextSize(textSize);
			paint.getFontMetrics(fm);
			// One line is descent minus ascent, so two-line styles report twice that height.
			return (int) ((fm.descent-fm.ascent)*lines);
		}
		
		/**
		 * With textWidth 60 and contentWidth 100, middle gives 20 and right gives 40; text wider
		 * than the box gets a negative offset.
		 */
		final int alignOffset(int textWidth,int contentWidth){
			int offset=0;
			switch (align) {
			case 1:// 左
				offset=0;
				break;
			case 2:// 中
				offset=(contentWidth-textWidth)/2;
				break;
			case 3:// 右
				offset=contentWidth-textWidth;
				break;
			}
			return offset;
		}
	}
	
	/**
	 * One laid-out line: position is its baseline point relative to the popup's drawing origin,
	 * height is how far draw moves down before the next line, and paint is shared by all lines of
	 * one setSize call.
	 */
	private class DrawInfo{
		Point position;
		String content;
		int height;
		boolean ellipsized;
		Paint paint;
	}
	
	/**
	 * 字体显示样式
	 */
	private TextStyle textStyle;
	/**
	 * 字体大小
	 */
	private int textSize;
	/**
	 * 字体颜色
	 */
	private int textColor;
	/**
	 * 字体最小显示宽度
	 */
	private int minWidth;
	/**
	 * 字体最大显示宽度
	 */
	private int maxWidth;
	/**
	 * 需要显示的文字
	 */
	private String text;
	
	private DrawInfo[] drawInfos;
	
	@Override
	protected final void setSize(int width, int height) {
		try {
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			String txt = text==null?"暂无信息":text;
			int contentWidth = width - super.getHorizontalMargin();
			if (textStyle.isSingleLine()) {
				// A single line is cut with a trailing ellipsis and centred in the full height,
				// offset by marginTop minus marginBottom.
				TwoTuple<String[],Boolean> pair = splitText(txt, contentWidth, "...", paint);
				String[] strs = pair.first;
				boolean ellipsized = pair.second;
				drawInfos = new DrawInfo[1];
				DrawInfo info = createDrawInfo(strs[0],ellipsized,paint);
				layoutInfo(info,contentWidth,height,marginLeft,marginTop-marginBottom);
				drawInfos[0] =info;
			}else{
				TwoTuple<String[],Boolean> pair = splitText(txt, contentWidth, null, paint);
				String[] strs = pair.first;
				if (strs != null) {
					boolean ellipsized = pair.second;
					// strs[1] is set only when the text overflowed; line one takes the upper half
					// of the height, and the rest is cut again with an ellipsis so it never wraps
					// to a third line.
					if (strs[1] != null) {
						// 如果显示两行，则每行显示最大空间变小
						drawInfos = new DrawInfo[2];
						DrawInfo info1 = createDrawInfo(strs[0],ellipsized,paint);
						layoutInfo(info1,contentWidth,height/2,marginLeft,marginTop);
						drawInfos[0] =info1;
						pair = splitText(strs[1], contentWidth, "...", paint);
						strs = pair.first;
						ellipsized = pair.second;
						DrawInfo info2 = createDrawInfo(strs[0],ellipsized,paint);
						layoutInfo(info2,contentWidth,height/2,marginLeft,-marginBottom);
						drawInfos[1] =info2;
					} else {
						// 如果只有一行，则正常显示
						drawInfos = new DrawInfo[1];
						DrawInfo info = createDrawInfo(strs[0],ellipsized,paint);
						layoutInfo(info,contentWidth,height,marginLeft,marginTop-marginBottom);
						drawInfos[0] =info;
					}
				}
			}
		} catch (Exception e) {
			SimpleLog.logError("solvevel", Log.getStackTraceString(e));
		}
		// Runs after the catch, so the size is recorded even if layout threw part way.
		this.size=new ContentSize(width, height);
	}
	
	@Override
	protected final void draw(Canvas canvas, int screenX, int screenY) {
		int move=0;
		if (drawInfos != null) {
			for (int i = 0; i < drawInfos.length; i++) {
				DrawInfo info = drawInfos[i];
				if (info != null) {
					int x = screenX + info.position.x;
					int y = screenY + move + info.position.y;
					info.paint.setAntiAlias(true);
					canvas.drawText(info.content, x, y, info.paint);
					move += info.height;
				}
			}
		}
	}
	
	@Override
	protected final int getHorizontalMargin() {
		// Clamped to minWidth and then to maxWidth, so maxWidth wins if the two limits cross.
		int textWidth=TextStyle.measureTextWidth(text==null?"暂无信息":text, textSize);
		if (textWidth < minWidth) {
			textWidth = minWidth;
		}
		if (textWidth > maxWidth) {
			textWidth = maxWidth;
		}
		return  super.getWidth()+textWidth;
	}

	@Override
	protected final int getVerticalMargin() {
		return super.getHeight()+textStyle.measureTextHeight(textSize);
	}
	
	private DrawInfo createDrawInfo(String content,boolean ellipsized,Paint paint){
		DrawInfo drawInfo = new DrawInfo();
		drawInfo.ellipsized=ellipsized;
		drawInfo.content=content;
		drawInfo.paint=paint;
		return drawInfo;
	}
	
	private void layoutInfo(DrawInfo info,int contentWidth,int contentHeight,int marginL,int marginT){
		int textWidth = 0;
		// 测得宽度为0时，逐个去掉末尾字符（省略时保留省略号），直到能测出宽度
		for (textWidth=(int) info.paint.measureText(info.content);textWidth == 0 && info.content.length() > 0;textWidth=(int) info.paint.measureText(info.content)) {
			StringBuffer newStrBuffer = new StringBuffer();
			int length=info.content.length();
			for (int i = 0; i < length; i++) {
				// Ellipsized text loses its fourth-last character, the one before the three dots:
				// "abcd..." (length 7) drops index 3, the 'd'.
				if (info.ellipsized) {
					if (i != length - 4) {
						newStrBuffer.append(info.content.charAt(i));
					}
				} else {
					if (i != length - 1) {
						newStrBuffer.append(info.content.charAt(i));
					}
				}
			}
			info.content = newStrBuffer.toString();
		}
		
		int x = textStyle.alignOffset(textWidth, contentWidth);
		int y = 0;
		FontMetrics fontMetrics=new FontMetrics();
		info.paint.getFontMetrics(fontMetrics);
		
		// With contentHeight 40, marginT 4, ascent -12, descent 4 and leading 0: y = (40-4-16)/2 =
		// 10, the baseline is 10+0+12 = 22, and position.y becomes 26.
		y = (contentHeight-marginT-((int)(fontMetrics.descent-fontMetrics.ascent))) / 2;
		
		float yy = y+fontMetrics.leading-fontMetrics.ascent;
		info.position = new Point(x + marginL, (int) yy + marginT);
		info.height=contentHeight;
	}

	/**
	 * Returns the part that fits maxWidth and the remainder (null if everything fits), plus
	 * whether the ending was added. Prefixes grow until one is too wide; without an ending the cut
	 * falls just before that character, otherwise the longest shorter prefix that still fits with
	 * the ending appended is kept.
	 */
	private static TwoTuple<String[],Boolean> splitText(String fullText, float maxWidth,String endings, Paint paint) {
		boolean ellipsized=true;
		String first,second;
		first=second=null;
		
		float width = paint.measureText(fullText);
		if (width <= maxWidth) {
			first=fullText;
			second=null;
			ellipsized=false;
		}else{
			ellipsized=false;
			int length=fullText.length();
			for (int i = 1; i <= length; i++) {
				if (paint.measureText(fullText.substring(0, i)) > maxWidth) {
					if (endings == null) {
						first=fullText.substring(0, i-1);
						second=fullText.substring(i-1);
						break;
					}
					for (int end = i - 1; end > 0; end--) {
						String endingdAdded = fullText.substring(0, end) + endings;
						if (paint.measureText(endingdAdded) <= maxWidth) {
							first=endingdAdded;
							second=fullText.substring(end);
							ellipsized=true;
							break;
						}
					}
					break;
				}
			}
		}
		
		// Reached only when no prefix fits together with the ending, so the line becomes the
		// ending alone.
		if (first == null) {
			first=endings;
		}
		
		return Tuple.of(new String[]{first,second}, ellipsized);
	}
	
}
