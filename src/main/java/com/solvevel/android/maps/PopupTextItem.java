/*
 * Lays out a text label, optionally with a smaller snippet below it, into at most two centred
 * lines that fit the width offered to prepareItem, truncating with an ellipsis where needed.
 * prepareItem builds TextBlock entries holding string, paint and baseline position; drawItem
 * stacks them vertically by each block's height. Setters take effect only at the next prepareItem
 * call.
 */
package com.solvevel.android.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.solvevel.android.log.PrintLog;

/**
 * 气泡文本控件, 文本超出尺寸将以省略符替换
 */
public class PopupTextItem extends PopupItem {

	private TextStyle style = TextStyle.MULTI_LINE;
	
	private int fontSize = 24;
	private int snippetFontSize = 18;
	
	private int color = Color.parseColor("#000000");
	private int snippetColor = Color.parseColor("#666666");
	
	
	private String text = null;
	private String snippet = null;
	
	private TextBlock[] blocks = null;

	public PopupTextItem(String text, ItemListener l) {
		super(l);
		this.text = text;
	}

	public PopupTextItem(String text, ItemListener l, TextStyle style) {
		super(l);
		this.text = text;
		this.style = style;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setSnippetFontSize(int size) {
		snippetFontSize = size;
	}

	public void setSnippetColor(int color) {
		snippetColor = color;
	}

	@Override
	protected int prepareItem(int maxLength, int otherLength) {
		
		// 96 is the minimum text width; minHeight is the cross-axis size that the blocks share
		// equally.
		int minWidth = 96, minHeight = otherLength;
		
		try {
			
			int spaceWidth =  maxLength - getMinWidth();
			
			Paint textPaint = new Paint();

			textPaint.setTextSize(fontSize);
			textPaint.setColor(color);
			
			String workingText = text;
			if(text == null)
				workingText = "暂无信息";
			
			// SNIPPET always allocates two slots; slot 1 stays null without a snippet, yet still
			// halves the height left for the title.
			if(style == TextStyle.SNIPPET) {
				blocks = new TextBlock[2];
				String[] ar = splitText(workingText, spaceWidth, "...", textPaint);
				if(ar != null) {
					blocks[0] = createBlock(ar[0], textPaint);
				}
				if(snippet != null) {
					Paint snippetPaint = new Paint();
					snippetPaint.setTextSize(snippetFontSize);
					snippetPaint.setColor(snippetColor);
					
					ar = splitText(snippet, spaceWidth, "...", snippetPaint);
					if(ar != null) {
						blocks[1] = createBlock(ar[0], snippetPaint);
					}
				}
			}
			else {
				String[] ar = splitText(workingText, spaceWidth, null, textPaint);
				
				if(ar != null) {
					// SINGLE_LINE keeps only the first cut piece, without ellipsis; MULTI_LINE
					// moves the rest to a second line, ellipsised if it still does not fit.
					if(ar[1] == null || style != TextStyle.MULTI_LINE) {
						blocks = new TextBlock[1];
						blocks[0] = createBlock(ar[0], textPaint);
					}
					else {
						blocks = new TextBlock[2];
						blocks[0] = createBlock(ar[0], textPaint);
						ar = splitText(ar[1], spaceWidth, "...", textPaint);
						blocks[1] = createBlock(ar[0], textPaint);
					}
				}
			}
			
			if(blocks != null && blocks.length > 0) {
				minWidth = 96;
				int blockCount = blocks.length;
				for(int i=0;i<blockCount;i++) {
					
					TextBlock block = blocks[i];
					if(block == null)
						continue;
					int w = (int) block.paint.measureText(block.text);
					if(minWidth < w) {
						minWidth = w;
					}
				}
				
				// Each block gets an equal slice; e.g. otherLength 50 with two blocks gives 25
				// each.
				int blockHeight = minHeight / blockCount;
				for(int i=0;i<blockCount;i++) {
					if(blocks[i] == null)
						continue;
					calcDrawInfo(blocks[i], minWidth, blockHeight);
					
					if(i == 0) {
						// The top offset moves only the first line down and the bottom offset only
						// the last line up; with one block only the top offset applies.
						blocks[0].position.y += this.offsetToTop;
					}
					else if(i == blockCount - 1) {
						blocks[blockCount - 1].position.y -= this.offsetToBottom;
					}
				}
			}
		}
		catch (Exception e) {
			// On failure the default width is still returned, with blocks left as far as they were
			// built.
			PrintLog.e("mapkit", Log.getStackTraceString(e));
		}
		
		return minWidth + getMinWidth();
	}

	@Override
	protected void drawItem(Canvas canvas, int left, int top) {
		
		if(blocks != null) {
			int anchorY = 0;
			for(int i=0;i<blocks.length;i++) {
				TextBlock tb = blocks[i];
				if(tb == null)
					continue;
				int x = tb.position.x + left;
				// position.y is a baseline within the block's own slice, so anchorY adds the
				// heights of earlier blocks.
				int y = top + anchorY + tb.position.y;
				
				tb.paint.setAntiAlias(true);
				canvas.drawText(tb.text, x, y, tb.paint);
				
				anchorY += tb.height;
			}
		}
	}

	/**
	 * 文本没有被分配任何资源的控件, 不做任何操作
	 */
	@Override
	protected void freeItem() {
		// it doesn't contain anything to recycle
	}

	private TextBlock createBlock(String text, Paint paint) {
		TextBlock item = new TextBlock();
		item.text = text;
		item.paint = paint;

		return item;
	}

	public void calcDrawInfo(TextBlock tb, int width, int height) {
		// 计算并设定文本位置信息，默认为居中显示
		int strWidth = (int) tb.paint.measureText(tb.text);

		int left = this.offsetToLeft + ((width - strWidth) / 2);
		Paint.FontMetrics fm = new Paint.FontMetrics();
		tb.paint.getFontMetrics(fm);
		int strHeight = (int) (fm.descent - fm.ascent);

		// Centres the ascent-to-descent box in the slice and turns it into a baseline by
		// subtracting the negative ascent; e.g. slice 25, ascent -22, descent 6, leading 0: (25 -
		// 28) / 2 + 22 = -1 + 22 = 21.
		int top = (int) ((height - strHeight) / 2 + fm.leading - fm.ascent);
		tb.position = new Point(left, top);
		tb.height = height;
	}

	/**
	 * Returns the longest fitting prefix and the rest; with an ellipsis the prefix is shortened
	 * until prefix plus ellipsis fits. ret[1] is null when the whole text fits.
	 */
	private String[] splitText(String text, float width, String ellipsis,
			Paint paint) {
		String[] ret = new String[2];
		if (paint.measureText(text) <= width) {
			ret[0] = text;
			ret[1] = null;
		} 
		else {
			int len = text.length();
			for (int i = 1; i <= len; i++) {
				float measuredWidth = paint.measureText(text.substring(0, i));
				if(measuredWidth <= width)
					continue;
				
				if (ellipsis == null) {
					ret[0] = text.substring(0, i - 1);
					ret[1] = text.substring(i - 1);
					break;
				}
				for (int j = i - 1; j > 0; j--) {
					String line = text.substring(0, j) + ellipsis;
					if (paint.measureText(line) > width) {
						continue;
					}
					ret[0] = line;
					ret[1] = text.substring(j);
					break;
				}
				break;
			}
		}
		// Reached only with an ellipsis when no prefix plus ellipsis fits, so the line shows the
		// ellipsis alone.
		if (ret[0] == null)
			ret[0] = ellipsis;

		return ret;
	}

	private class TextBlock {
		int height;
		String text;
		Point position;
		Paint paint;
	}

	/**
	 * 文字风格配置，气泡文本支持的风格
	 *
	 */
	public enum TextStyle {
		/**
		 * 强制使用单行, 超出部分截断
		 */
		SINGLE_LINE,
		/**
		 * 气泡最小尺寸优化，支持两行文字效果，若超过允许范围将强制使用省略符
		 */
		MULTI_LINE,
		/**
		 * 强制使用单行载文本下方绘制摘要效果
		 */
		SNIPPET	
	}
}
