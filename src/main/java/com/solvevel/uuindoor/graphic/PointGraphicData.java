/*
 * Builds one texture atlas that holds every point's icon and text labels, plus the vertex, offset,
 * texture-coordinate and index arrays that draw each item as a quad anchored at the point's map
 * coordinate. makeGraphicData runs makeTextture, which sizes the atlas through calcTextureSize,
 * paints images and text into the bitmap and fills the arrays, then wraps them in buffers.
 * updateDrawPar rebuilds only the index buffer when styles change with scale. drawByWithViewPar
 * binds the shared texture lazily and issues one indexed draw, and clearData zeroes the texture id
 * so the next draw uploads the bitmap again.
 */
package com.solvevel.uuindoor.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.text.TextPaint;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.elementbean.UUINTeleSubText;
import com.solvevel.uuindoor.elementbean.UUINTeleViewGraphicPoint1;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Size;
import com.solvevel.uuindoor.util.StringUtil;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class PointGraphicData extends GraphicDataBase{
	/**
	 * Row width limit used when packing items into the atlas; once a row would pass it, the atlas
	 * width is fixed at this value.
	 */
	public int maxTextureSize=512;
	public int       indexCnts; //顶点下标的总数
	public int       pointCnts;
	public int              iWidth; //贴图的总宽度
	public int              iHeight;//贴图的总高度
	ShortBuffer spIndexbb;
	public short[]  spIndex; // 顶点形成三角形顶点的下标
	/**
	 * Per-vertex x,y,z offset from the anchor point that places each quad corner, three floats per
	 * vertex.
	 */
	public float[]  fpOffset;
	public float[]  fpTexturePoint;
	/**
	 * Each vertex holds the anchor point itself, so all four corners of a quad share one position.
	 */
	public float[]  fpPoint;

	FloatBuffer fpOffsetbb;

	FloatBuffer fpTexturePointbb;

	FloatBuffer fpPointbb;
    
	public Bitmap     bmp;
	public Canvas     cancas;
	public Paint      pen;
	public TextPaint textPaint;
    public UUIDStyle_Point uupoint;
	public int textureIndex;
	@Override
	public void makeGraphicData(List polys,float scale){
		// The paints must exist before makeTextture, because makeTxtTexture draws with textPaint;
		// the buffers are built only after the arrays are filled.
		textPaint = new TextPaint();
		pen = new Paint();
        textPaint.setAntiAlias(true);
        this.polys=polys;
        makeTextture(polys);
		spIndexbb = BufferHelper.getFb(spIndex);
		fpOffsetbb=BufferHelper.getFb(fpOffset);
		fpTexturePointbb=BufferHelper.getFb(fpTexturePoint);
		fpPointbb=BufferHelper.getFb(fpPoint);
	}
	@Override
	public void  updateDrawPar(float scale) {
		// The array starts as zeros, so a hidden slot leaves six zero indices, a degenerate
		// triangle at vertex 0 that draws nothing, while every later quad keeps its place in the
		// array.
		short[] spIndextmp=new short[spIndex.length];
		int idexcnt=0;
		int indexB=0;
		for(int i=0;i<polys.size();i++){
			UUINTeleViewGraphicPoint1 tmpGeo=(UUINTeleViewGraphicPoint1)polys.get(i);
			Point pt=tmpGeo.points.get(0);
			// Styles are refreshed for the current scale; drawPar, when set, overrides the
			// per-point style.
			tmpGeo.pointStyle= UUINViewParm.GetIntance().getDrawStyleByType(tmpGeo.type, scale);
			UUIDStyle_Point mypoint=drawPar==null?tmpGeo.pointStyle:(UUIDStyle_Point)drawPar;
			// Slot k=0 is the icon and k>=1 is text k-1; each slot owns four vertices starting at
			// indexB+k*4.
			for(int k=0;k<=tmpGeo.texts.size();k++){
				if(k==0&&!mypoint.isShowPic){
					idexcnt+=6;
					continue;
				}else if(k!=0&&!mypoint.isShowText){
					idexcnt+=6;
					continue;
				}
				spIndextmp[idexcnt+0]=(short) (k*4+indexB+0);// 顶点0 ，1 ，2构成一个三角形
				spIndextmp[idexcnt+1]=(short) (k*4+indexB+1);// 顶点0 ，2 ，3构成一个三角形
				spIndextmp[idexcnt+2]=(short)(k*4+indexB+2);
				spIndextmp[idexcnt+3]=(short)(k*4+indexB+0);
				spIndextmp[idexcnt+4]=(short)(k*4+indexB+2);
				spIndextmp[idexcnt+5]=(short)(k*4+indexB+3);
				idexcnt+=6;
			}
			// Example: a point with 2 texts uses 12 vertices, so the next point's base is 12
			// higher.
			indexB+=(tmpGeo.texts.size()+1)*4;
		}
		spIndexbb=BufferHelper.getFb(spIndextmp);
	}
	public void bindTexture(){
		// The texture is created and uploaded once; later calls only rebind it.
		if(textureIndex==0){
			int textures[] = new int[1];
			GLES20.glGenTextures(1, textures, 0); // Generate texture
			textureIndex = textures[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	        // In OpenGL ES 2.0, REPEAT wrapping needs power-of-two sizes, which Pow2 and the 512
	        // default provide.
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_REPEAT);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_REPEAT);
	        // Four bytes per pixel match ARGB_8888, and iWidth and iHeight equal the bitmap size
	        // because bmp was created with them.
	        int bytes = bmp.getWidth() *bmp.getHeight() * 4; 
	      	ByteBuffer buffer = ByteBuffer.allocateDirect(bytes);
	    	bmp.copyPixelsToBuffer(buffer);
			buffer.position(0);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,iWidth,iHeight,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,buffer);
		}else{
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureIndex );
		}
	}
	public void makeTextture(List list){
		for(int i=0;i<list.size();i++){
			UUINTeleViewGraphicPoint1 tmpGeo=(UUINTeleViewGraphicPoint1)list.get(i);
			// Styles are set before calcTextureSize, because it reads picName and font_size from
			// pointStyle.
			tmpGeo.pointStyle= UUINViewParm.uuinViewParm.getDrawStyleByType(tmpGeo.type, scale);
		}
		calcTextureSize(list);
	    bmp = Bitmap.createBitmap(iWidth,iHeight,Bitmap.Config.ARGB_8888); 
		cancas = new Canvas(bmp);
	    int pcnt =0;
	    int ccnt=0;
		for(int i=0;i<list.size();i++){
			UUINTeleViewGraphicPoint1 tmpGeo=(UUINTeleViewGraphicPoint1)list.get(i);
			// Each point gets one quad for its icon and one per text; for example, 3 points with
			// 1, 0 and 2 texts give 24 vertices and 36 indices.
			pcnt+=(tmpGeo.texts.size()+1)*4;
			ccnt+=(tmpGeo.texts.size()+1)*6;
		}
		pointCnts=pcnt;
		indexCnts=ccnt;
		fpPoint=new float[pointCnts*3];
		fpOffset=new float[pointCnts*3];
		fpTexturePoint= new float[pointCnts*2];          // 粗位矩阵顶点数组
		// Sized at twice indexCnts; only the first indexCnts entries are drawn.
		spIndex=new short[indexCnts*2];
		float[] va=fpPoint;
		float[] voffset=fpOffset;
		float[] vtexture=fpTexturePoint;
		short[] sIndex=spIndex;
		float left=0,top=0;
		// Height of the tallest item in the current atlas row.
		int curH=-1;
		int idexcnt=0;
		int indexB=0;
		for(int i=0;i<list.size();i++){
			UUINTeleViewGraphicPoint1 tmpGeo=(UUINTeleViewGraphicPoint1)list.get(i);
			Point pt=tmpGeo.points.get(0);
			// Sum of the heights of this point's earlier slots, used to stack each slot below the
			// previous one.
			int totalH=0;
			// 文字为空时沿用上一项的宽高
			int width=0,bottom=0;
			for(int k=0;k<=tmpGeo.texts.size();k++){
				UUIDStyle_Point mypoint=drawPar==null?tmpGeo.pointStyle:(UUIDStyle_Point)drawPar;
				
				Bitmap bitmap = null;
				if(k==0){
					try {  
						bitmap = decodeAsset("resource/"+mypoint.picName+".png");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A missing or undecodable picture gives a zero-size slot, but the slot still
					// takes four vertices.
					width = bitmap==null?0:bitmap.getWidth();
					bottom = bitmap==null?0:bitmap.getHeight();
				}
				else if(tmpGeo.texts.get(k-1).str!=null&&tmpGeo.texts.get(k-1).str.length()>0){
					Size size=StringUtil.getTextDrawSize(tmpGeo.texts.get(k-1).str,(int)mypoint.font_size);
					tmpGeo.texts.get(k-1).textDrawSize = size;
					width = (int)size.width;
					bottom = (int)size.height;
				}
				if(curH<bottom){
					curH=bottom;
				}
				// Wrap to a new row: move down by the row height and restart at the left edge.
				if(width+left>iWidth){
					top += curH;
					curH=bottom;
					left=0;
				}
				if(k==0){
					if(bitmap!=null)
						cancas.drawBitmap(bitmap,left,top,pen);
				}
				else if(tmpGeo.texts.get(k-1).str!=null&&tmpGeo.texts.get(k-1).str.length()>0){
					makeTxtTexture(new Size(bottom,width), new Point(left,top), tmpGeo.texts.get(k-1).str,mypoint.font_size, mypoint.text_color);
				}
				// Normalized atlas coordinates; for example, left 100, width 50 and iWidth 512
				// give u from about 0.195 to 0.293.
				float canvaLeft=left/iWidth;
				float canvaTop=top/iHeight;
				float canvaRight=(width+left)/iWidth;
				float canvaBottom=((bottom+top)/iHeight);
				left+=width;	
				// Corners run right-top, left-top, left-bottom, right-bottom, matching the offsets
				// below and the triangles 0,1,2 and 0,2,3.
				vtexture[indexB*2+k*8+0] = canvaRight-0;
				vtexture[indexB*2+k*8+1] = canvaTop-0;
				vtexture[indexB*2+k*8+2] = canvaLeft-0;
				vtexture[indexB*2+k*8+3] = canvaTop-0;   
				vtexture[indexB*2+k*8+4] = canvaLeft-0;
				vtexture[indexB*2+k*8+5] = canvaBottom-0;
				vtexture[indexB*2+k*8+6] = canvaRight-0;
				vtexture[indexB*2+k*8+7] = canvaBottom-0;

				// 四个顶点都取点的坐标，实际位置由偏移量决定
				va[indexB*3+k*12+0] =pt.x;  va[indexB*3+k*12+1] =pt.y;  va[indexB*3+k*12+2] =0;
				va[indexB*3+k*12+3] =pt.x;  va[indexB*3+k*12+4] =pt.y;  va[indexB*3+k*12+5] =0;
				va[indexB*3+k*12+6] =pt.x;  va[indexB*3+k*12+7] =pt.y;  va[indexB*3+k*12+8] =0;
				va[indexB*3+k*12+9] =pt.x;  va[indexB*3+k*12+10] =pt.y;  va[indexB*3+k*12+11] =0;

				Size offset = null;
				if(k==0){
					offset = mypoint.picOffset;
				}
				else{
					offset = mypoint.textOffset;
				}
				// The quad is centred on the anchor plus the style offset and shifted by totalH;
				// width 40, bottom 20 and totalH 0 give x of ±20 and y of ±10.
				voffset[indexB*3+k*12+0] =width/2+offset.width;  voffset[indexB*3+k*12+1] =bottom/2-totalH+offset.height;  voffset[indexB*3+k*12+2] =0;
				voffset[indexB*3+k*12+3] =-width/2+offset.width;  voffset[indexB*3+k*12+4] =bottom/2-totalH+offset.height;  voffset[indexB*3+k*12+5] =0;
				voffset[indexB*3+k*12+6] =-width/2+offset.width;  voffset[indexB*3+k*12+7] =-bottom/2-totalH+offset.height;  voffset[indexB*3+k*12+8] =0;
				voffset[indexB*3+k*12+9] =width/2+offset.width;  voffset[indexB*3+k*12+10] =-bottom/2-totalH+offset.height;  voffset[indexB*3+k*12+11] =0;
				
				sIndex[idexcnt+0]=(short) (k*4+indexB+0);// 顶点0 ，1 ，2构成一个三角形
				sIndex[idexcnt+1]=(short) (k*4+indexB+1);// 顶点0 ，2 ，3构成一个三角形
				sIndex[idexcnt+2]=(short)(k*4+indexB+2);
				sIndex[idexcnt+3]=(short)(k*4+indexB+0);
				sIndex[idexcnt+4]=(short)(k*4+indexB+2);
				sIndex[idexcnt+5]=(short)(k*4+indexB+3);
				idexcnt+=6;
				totalH+=bottom;
			}	
			indexB+=(tmpGeo.texts.size()+1)*4;
		}
	}
	public void makeTxtTexture(Size size,Point pt,String str,float mypoint,Color fontColor){
		textPaint.setAntiAlias(true);
	    textPaint.setTextSize(mypoint);
	    // Putting the baseline at top+height-descent keeps descenders inside the cell.
	    cancas.drawText(str, pt.x ,pt.y+size.height-textPaint.descent() , textPaint); 
	}
	/**
	 * Runs the same row packing as makeTextture, but against maxTextureSize, so the bitmap can be
	 * sized before anything is drawn; an empty text keeps the previous width and height, as
	 * makeTextture does.
	 */
	public void calcTextureSize(List<UUINTeleViewGraphicPoint1> list){
		    int width = 0,height = 0;
	        int mWidth = 0,mHeight = 0;
	        int curH=0;
	        // 读取失败时宽高按0计算
	        Bitmap bitmap = null;
	        for(UUINTeleViewGraphicPoint1 tmpGeo:list){
	        	UUIDStyle_Point mypoint=drawPar==null?tmpGeo.pointStyle:(UUIDStyle_Point)drawPar;
					bitmap = null;
					try {  
				    	bitmap = decodeAsset("resource/"+mypoint.picName+".png");
				  	} catch (IOException e) {
					        e.printStackTrace();
				     }
				width = bitmap==null?0:bitmap.getWidth();
				height = bitmap==null?0:bitmap.getHeight();
				if(curH<height){
					curH=height;
				}
				if(mWidth + width > maxTextureSize) {
					mHeight = mHeight + curH;
					curH=height;
					mWidth = 0;
				}
				mWidth += width;
              
				for(UUINTeleSubText txt:tmpGeo.texts){
					Size size=StringUtil.getTextDrawSize(txt.str,(int)mypoint.font_size);
					txt.textDrawSize = size;
					if(txt.str!=null&&txt.str.length()>0){
						width = (int)size.width;
						height = (int)size.height;
					}
					if(curH<height){
						curH=height;
					}
					if(mWidth + width > maxTextureSize) {
						mHeight = mHeight + curH;
						curH=height;
						mWidth = 0;
					}
					mWidth += width;
				}
			}
	        // A single row rounds the width up to a power of two, and otherwise the width is the
	        // full maxTextureSize; one row 300 wide and 40 high gives 512x64.
	        if(mHeight == 0)
	        	iWidth = Pow2(mWidth);
	        else
	        	iWidth = maxTextureSize;
	        iHeight = Pow2(mHeight+curH);
	}
	
	private int Pow2(int index) {
		// Returns the smallest power of two that is at least index; for 300, floor(log2) is 8, 256
		// is below 300, so it returns 512. If the float log lands just below an exact power, the
		// doubling still gives that power. For 0 the log is -Infinity, the cast gives
		// Integer.MIN_VALUE, and the shift uses its low five bits, 0, so it returns 1.
		int num = (int) (Math.log(index) / Math.log(2));
		int num2 = 1 << num;
		if(num2 >= index)
			return num2;

		num2 = 1 << num;
		return num2 << 1;

	}
	protected static Bitmap decodeAsset(String path) throws IOException {
		// The stream is closed in finally even if decoding throws; a missing asset raises
		// IOException to the caller.
		InputStream in = Constant.CONTEXT.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	@Override
	public void viewWillDisAppear() {
	}
	@Override
	public void drawByWithViewPar(UUINMapView_par_t view,UUINMapGL_par_t gl){
		// The program and its uniforms must be set before the draw call.
		GLES20.glUseProgram(gl.pointDrawPar.programID);//设置使用的着色器
		//设置地图中心点
		GLES20.glUniform1f(gl.pointDrawPar.mapCenterPointx, (float)view.lon);
		GLES20.glUniform1f(gl.pointDrawPar.mapCenterPointy, (float)view.lat);
		//设置投影大小（*100M）
		float scale = view.scale;
		// Scale is divided by dots per centimetre (DPI/2.54), with the same value used for both
		// axes.
		GLES20.glUniform1f((int)gl.pointDrawPar.fLat_100M,view.scale/(Constant.DPI/2.54f));
        GLES20.glUniform1f((int)gl.pointDrawPar.fLon_100M,view.scale/(Constant.DPI/2.54f));
        GLES20.glUniform1f((int)gl.pointDrawPar.fSinMapAngle,(float)view.sin);
        GLES20.glUniform1f((int)gl.pointDrawPar.fCosMapAngle,(float)view.cos);
		// Uploads on the first draw, so it needs the GL context current on this thread.
		bindTexture();
		GLES20.glEnable(GLES20.GL_BLEND);// 开启混合  
    	// Alpha blending keeps transparent atlas pixels around icons and text from hiding the map
    	// below.
    	GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );//设置颜色混合算法	
    	GLES20.glEnableVertexAttribArray(gl.pointDrawPar.offsetHandle);
		GLES20.glEnableVertexAttribArray(gl.pointDrawPar.offsetHandle);
		GLES20.glVertexAttribPointer(gl.pointDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);
		GLES20.glEnableVertexAttribArray(gl.polygonDrawPar.textureHandle);
		GLES20.glVertexAttribPointer(gl.polygonDrawPar.textureHandle, 2, GLES20.GL_FLOAT, false, 0, fpTexturePointbb);
		GLES20.glEnableVertexAttribArray(gl.pointDrawPar.positionhandle);
		GLES20.glVertexAttribPointer   (gl.pointDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);	
		// Draws indexCnts indices rather than the buffer length, so the unused half of the buffer
		// is never read.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);
		// Restores state so later drawers don't inherit these arrays, blending or the bound
		// texture.
		GLES20.glDisableVertexAttribArray( gl.polygonDrawPar.textureHandle);
		GLES20.glDisableVertexAttribArray( gl.pointDrawPar.offsetHandle);
		GLES20.glDisableVertexAttribArray( gl.pointDrawPar.positionhandle);
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	@Override
	public void clearData() {
		// Only forgets the id; the next bindTexture creates a new texture and uploads it from bmp.
		textureIndex=0;
	}

}
