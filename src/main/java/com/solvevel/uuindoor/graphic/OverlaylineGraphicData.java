/*
 * Builds and draws OpenGL ES 2.0 triangle data for thick polylines with rounded ends.
 * makeOverlineGraphicData must run before drawing. It stores the base point and fetches the style
 * once into drawPar. It then fills two buffer sets: twelve-vertex circle fans at each polyline's
 * first and last point, and a strip with two vertices per point whose offset attribute pushes the
 * copies to opposite sides of the line. drawByWithViewPar loads the view uniforms, and
 * drawFrameWithViewPar renders the strip and the end circles for the outer frame, then the inner
 * frame, each only if the style enables it.
 */
package com.solvevel.uuindoor.graphic;

import android.opengl.GLES20;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.BasePoint;
import com.solvevel.uuindoor.elementbean.UUIDMultiplePointGraphicBase;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Polyline;
import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Triangularization;
import com.solvevel.uuindoor.util.Triangularization_PointPositionType;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class OverlaylineGraphicData extends GraphicDataBase {
	public OverlaylineGraphicData()
	{
		pointCnts =0;
		indexCnts =0;
		widthLineIndexCnts =0;
		endPointindexCnts =0;
	}
	
	

	/**
	 * Builds both buffer sets. drawPar is looked up only on the first call, so a later call with
	 * another floor keeps the first style.
	 */
	public void makeOverlineGraphicData( List<UUIDOverLay_Polyline> polys, BasePoint bp ,float floor)
	{
		this.basePoint =bp;
		this.polys =polys;
		if(drawPar ==null)
		{
			drawPar =UUINViewParm.uuinViewParm.getDrawParByElementsType(elementType,floor);
		}

		makeEndPointGraphicData( polys,  bp);
		makePointGraphicData(  polys);
	}


	/**
	 *获取线两头端点的绘图数据 
	 */
	public  void  makeEndPointGraphicData( List<UUIDOverLay_Polyline> polys, BasePoint bp)
	{
		// Each polyline adds its first point, then its last, so its points list must not be empty;
		// a one-point polyline yields the same point twice.
		List<Point>  endPoint =new ArrayList();
		for( UUIDOverLay_Polyline oPolyline: polys) //polyline里按 线段的顺序存放
		{
			endPoint.add(oPolyline.points.get(0));
			endPoint.add(oPolyline.points.get(oPolyline.points.size()-1));
		}

		int pntsCnt =endPoint.size();
		float fACircle[] =new float[ pntsCnt*12*3]; //每个端点用12个顶点绘制圆头
		float offset[] =new float[pntsCnt*12*3];//为保持 opengl属性相同，增加例外一个数组
		short index[] =new short[pntsCnt*12*3];//首尾相连，12*3 

		// Only 10 triangles of 3 indices are drawn per endpoint, the fan a 12-sided polygon needs.
		// For example, two polylines give 4 endpoints, 48 vertices and 120 drawn indices, while
		// the index array has room for 144.
		endPointindexCnts =pntsCnt* 10*3;

		int nVrtx=0;  //顶点数组索引
		int nIndex=0; //索引数组索引
		int fPoint=0; //点顶点数组索引
		int foffset =0; //圆周偏移数组索引
		for(Point point: endPoint)
		{
			Point  pointzoom =new Point( point);
			pointzoom.changToGraphicPoint(bp);
			for( int i=0; i<12; i++)
			{
				  // All twelve vertices sit at the circle centre; the circle shape comes only from
				  // the offset attribute.
				  fACircle[ i*3+fPoint+0]=pointzoom.x; //顶点一样
				  fACircle[ i*3+fPoint+1]=pointzoom.y; //顶点一样
				  fACircle[ i*3+fPoint+2]=0; //顶点一样
				  
				  // This is a unit direction at i*30 degrees, so i=0..11 covers 0 to 330 degrees
				  // around the circle.
				  offset[ i*3+foffset+0]=(float) Math.cos(i*30.0f/180.0*Math.PI); //圆周方向单位向量
					offset[ i*3+foffset+1]=(float) Math.sin(i*30.0f/180.0*Math.PI); //圆周方向单位向量
					offset[ i*3+foffset+2]=0;
			}
			  fPoint +=12*3; 
			  foffset +=12*3; 
			  // The fan starts from the 0-degree vertex. Triangle i joins it with vertices i+1 and
			  // i+2, so i=9 closes with local indices 0, 10 and 11, the 330-degree vertex.
			  for( int i=0; i<10; i++)
			 {
				 index[nIndex+ 3*i+0] =(short)(nVrtx); //扇形三角形的公共顶点
				 index[nIndex+ 3*i+1] =(short)(nVrtx+i+1); //trangle list i+1;
				 index[nIndex+ 3*i+2] =(short)(nVrtx+i+2);//trangle list i+2;
			 }
			  nVrtx+=12; //每个端点12个顶点
			  nIndex += 30;
		}

		fpEndpointbb = BufferHelper.getFb(fACircle);	
		fpEndpointOffsetbb = BufferHelper.getFb(offset);
		spEndPointIndexbb = BufferHelper.getFb(index);
	}


	public void makePointGraphicData( List<UUIDOverLay_Polyline> polys)
	{
		//计算数组大小
		int pointTotal=0;
		int nIndexTotal =0;
		int pnts =polys.size();
		for( UUIDOverLay_Polyline polyLine : polys ) //多线段处理
		{
			pointTotal +=polyLine.points.size()*2;
			nIndexTotal += (polyLine.points.size()-1)*6;
		}
		pointCnts =pointTotal;
		widthLineIndexCnts =nIndexTotal;

		float[] fa =new float[pointTotal*3];
		float[] offset =new float[pointTotal*3];
		short[] index =new short[nIndexTotal];
		
		int nVrtx=0;  //顶点数组索引
		int nIndex=0; //索引数组索引

		int nVrtxBase =0; //当前线段的起始顶点索引
		for (int i=0; i< polys.size();i++) //多线段处理
		{
			UUIDOverLay_Polyline polyLine =polys.get(i);
			for(int j=0; j<polyLine.points.size(); j++)
			{

				if( j<polyLine.points.size()-1)
				{
					// The quad between point j (vertices 2j and 2j+1) and point j+1 (vertices 2j+2
					// and 2j+3) is split into two triangles. For j=0 of the first polyline these
					// are (0,1,2) and (1,2,3).
					index[nIndex+0] = (short)(j*2+nVrtxBase);
					index[nIndex+1] = (short)(j*2+nVrtxBase+1);
					index[nIndex+2] = (short)(j*2+nVrtxBase+2);

					index[nIndex+3] = (short)(j*2+nVrtxBase+1);
					index[nIndex+4] = (short)(j*2+nVrtxBase+2);
					index[nIndex+5] = (short)(j*2+nVrtxBase+3);

					nIndex +=6;
				}
				
				Triangularization tri =new Triangularization();
				Point  vertexOffset;
				// Offsets come from the raw point coordinates, before changToGraphicPoint. The
				// j==0 case reads point 1, so every polyline needs at least two points.
				if(j==0) //线起点的offset  计算.
				{
					float x[] ={polyLine.points.get(j).x,polyLine.points.get(j+1).x};
					float y[] ={polyLine.points.get(j).y,polyLine.points.get(j+1).y};			
					vertexOffset =tri.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_START);

				}
				else if(j == polyLine.points.size()-1) //线结束点的offset 计算
				{
					float x[] ={polyLine.points.get(j-1).x,polyLine.points.get(j).x};
					float y[] ={polyLine.points.get(j-1).y,polyLine.points.get(j).y};
					vertexOffset =tri.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_END);

				}
				else  //线中间点的 offset 计算  
				{
					float x[] ={polyLine.points.get(j-1).x,polyLine.points.get(j).x,polyLine.points.get(j+1).x};
					float y[] ={polyLine.points.get(j-1).y,polyLine.points.get(j).y,polyLine.points.get(j+1).y};
					vertexOffset =tri.makeOffset(x, y, Triangularization_PointPositionType.Triangularization_PointPositionType_MID);
				}

				// The even vertex of the pair gets the negated offset and the odd vertex the
				// offset itself, putting the two copies of point j on opposite sides of the line.
				offset[nVrtxBase*3+j*6+0] = -vertexOffset.x;
				offset[nVrtxBase*3+j*6+1] = -vertexOffset.y;
				offset[nVrtxBase*3+j*6+2] = 0;

				offset[nVrtxBase*3+j*6+3] = vertexOffset.x;
				offset[nVrtxBase*3+j*6+4] = vertexOffset.y;
				offset[nVrtxBase*3+j*6+5] = 0;
			}
			
			for(int j=0; j<polyLine.points.size(); j++) //每个点重复两次，分别对应两侧的偏移
			{
				Point  pt =polyLine.points.get(j);
				Point   pointzoom =new Point(pt);
				// Positions are shifted by basePoint, which is the same bp used for the end
				// circles, so both buffer sets share one coordinate frame.
				pointzoom.changToGraphicPoint( basePoint);
				fa[ nVrtx+0] =(float) (pointzoom.x);
				fa[ nVrtx+1] =(float) (pointzoom.y);
				fa[ nVrtx+2] =0;

				fa[ nVrtx+3] =(float) (pointzoom.x);
				fa[ nVrtx+4] =(float) (pointzoom.y);
				fa[ nVrtx+5] =0;
				nVrtx+=6;
			}
			// The next polyline's vertices start after this one's 2n, so its quads never join the
			// last point of the previous strip.
			nVrtxBase +=polyLine.points.size()*2;
		}
		fpPointbb = BufferHelper.getFb(fa);
		fpOffsetbb = BufferHelper.getFb(offset);
		spWidthLineIndexbb = BufferHelper.getFb(index);
	}
	
	
	FloatBuffer fpPointbb ;//顶点
	FloatBuffer fpOffsetbb ;//偏移
	ShortBuffer 	spWidthLineIndexbb ; //加宽线的索引
	ShortBuffer spIndexbb ;//填充索引
	
	/**
	 * These counts are passed to glDrawElements. makePointGraphicData sets pointCnts and
	 * widthLineIndexCnts, and makeEndPointGraphicData sets endPointindexCnts.
	 */
	public int pointCnts =0;
	public int indexCnts =0;
	public int widthLineIndexCnts =0;
	public int endPointindexCnts =0;

	FloatBuffer fpEndpointbb ;//端点圆头顶点
	FloatBuffer fpEndpointOffsetbb ;//端点圆头偏移
	ShortBuffer spEndPointIndexbb ;//端点圆头索引
	public BasePoint basePoint; //点的基准坐标点


	/**
	 * This override builds nothing; the buffers for this class come from makeOverlineGraphicData.
	 */
	@Override
	public void makeGraphicData(List<UUIDMultiplePointGraphicBase> p,float floor) {

	}

	

	public  void  drawByWithViewPar(UUINMapView_par_t viewPar,
																	UUINMapGL_par_t glPar)
	{
		// The polygon program and its uniforms are set here, because drawFrameWithViewPar issues
		// its draws without selecting a program.
		GLES20.glUseProgram( glPar.polygonDrawPar.programID);
		GLES20.glUniform1f(glPar.polygonDrawPar.mapCenterPointx, (float)viewPar.lon);
		GLES20.glUniform1f(glPar.polygonDrawPar.mapCenterPointy, (float)viewPar.lat);
		// Constant.DPI/2.54 converts dots per inch to dots per centimetre. The same scale value
		// goes into both the latitude and longitude uniforms.
		GLES20.glUniform1f((int)glPar.polygonDrawPar.fLat_100M, (float)(viewPar.scale/(Constant.DPI/2.54)));
		GLES20.glUniform1f((int)glPar.polygonDrawPar.fLon_100M, (float)(viewPar.scale/(Constant.DPI/2.54)));
		GLES20.glUniform1f((int)glPar.polygonDrawPar.fSinMapAngle, (float)viewPar.sin);
		GLES20.glUniform1f((int)glPar.polygonDrawPar.fCosMapAngle, (float)viewPar.cos);

		drawFrameWithViewPar(viewPar, glPar);

	}
	
	public void viewWillDisAppear()
	{
		
	}
	/**
	 * Draws indexCnts indices from spIndexbb in the style's fill colour, using only the position
	 * attribute.
	 */
	public void fillPolyWithViewPar(UUINMapView_par_t viewPar, UUINMapGL_par_t glPar)
	{
		//顶点为 vec3 格式
		GLES20.glEnableVertexAttribArray( glPar.polygonDrawPar.positionhandle); 
		GLES20.glVertexAttribPointer(glPar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
		UUIDStyle_Poly style =(UUIDStyle_Poly) drawPar;
		Color color =style.fillcolor;
		GLES20.glUniform4f( glPar.polygonDrawPar.colorHandle, color.red, color.green, color.blue,color.alpha);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES,indexCnts, GLES20.GL_UNSIGNED_SHORT, spIndexbb);
		GLES20.glDisableVertexAttribArray( glPar.polygonDrawPar.positionhandle );
	}

	public void updateDrawPar( float ceil)
	{

	}

	public void drawFrameWithViewPar(UUINMapView_par_t viewPar,
			UUINMapGL_par_t glPar)
	{
			// Both attributes stay enabled across every pass below and are disabled only at the
			// end.
			GLES20.glEnableVertexAttribArray( glPar.polygonDrawPar.positionhandle); //线段顶点
			GLES20.glEnableVertexAttribArray( glPar.polygonDrawPar.offsetHandle ); //顶点偏移

			UUIDStyle_Poly style =(UUIDStyle_Poly) drawPar;
			{
				if(style.   isFrame_out)
				{
				// Pointers are rebound at the start of each pass because the previous end-circle
				// draw leaves them on the endpoint buffers.
				GLES20.glVertexAttribPointer(glPar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb);
				GLES20.glVertexAttribPointer(glPar.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb);




				Color color =style.frame_out_color;
				GLES20.glUniform4f( glPar.polygonDrawPar.colorHandle, color.red, color.green, color.blue, color.alpha);
				GLES20.glUniform1f(glPar.polygonDrawPar.lineWidthHandle,  (float)style.frame_out_width);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES,widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb); //trangle 绘制加宽直线
				
				//绘制端点的圆头
				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb );
				// The end circles keep the colour and lineWidthHandle value set for this pass, so
				// they match the line they cap.
				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb );
				GLES20.glDrawElements(GLES20.GL_TRIANGLES,endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
				}

				// The inner frame is drawn after the outer one, so where both are enabled it lands
				// on top.
				if((style.isFrame_in))
				{
				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpPointbb );
				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpOffsetbb );

				Color inColor=style.frame_in_color;
				GLES20.glUniform4f( glPar.polygonDrawPar.colorHandle, inColor.red, inColor.green, inColor.blue , inColor.alpha );
				GLES20.glUniform1f( glPar.polygonDrawPar.lineWidthHandle, (float)style.frame_in_width );
				GLES20.glDrawElements(GLES20.GL_TRIANGLES,widthLineIndexCnts, GLES20.GL_UNSIGNED_SHORT, spWidthLineIndexbb);

				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.offsetHandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointOffsetbb );
				GLES20.glVertexAttribPointer( glPar.polygonDrawPar.positionhandle, 3, GLES20.GL_FLOAT, false, 0, fpEndpointbb );
				GLES20.glDrawElements(GLES20.GL_TRIANGLES,endPointindexCnts, GLES20.GL_UNSIGNED_SHORT, spEndPointIndexbb);
				}
			}
			GLES20.glDisableVertexAttribArray( glPar.polygonDrawPar.offsetHandle );
			
			GLES20.glDisableVertexAttribArray( glPar.polygonDrawPar.positionhandle );
		}





}
