/*
 * Plain holder for one shader program's ID and the attribute and uniform locations that the point
 * and line shader classes look up by name. Fields a shader class never assigns stay 0, while names
 * the program lacks come back from GL as -1.
 */
package com.solvevel.uuindoor.gles;

/**
 * 绘制点线面所需参数集合类
 */
public class GlRender_draw_par_t {
	public int programe;
	
	//顶点
	public int positionhandle;
	public int modelviewHandle;
	public int projectionHandle;
	public int colorHandle;
	public int textureHandle;
	public int offsetHandle;
	public int iCenEffectAccuracyXHandle;
	public int iCenEffectAccuracyYHandle;
	
	//绘制点
	public int angleHandle;
	public int typeHandle;
	public int mapCenterPointx;
	public int mapCenterPointy;
	public int fScreenCenterXHandle;
	public int fScreenCenterYHandle;
	public float fLon_100M;
	public float fLat_100M;
	public int isRollDirection;
	
	//绘制线
	public int lineWidthHandle;
	public int iColorTypeHandle;
	
	//绘制边框和着色
	public int isRollUFO;
	public float ufoAngle;
	public int vEffectAccuracyXHandle;
	public int vEffectAccuracyYHandle;
	
	public float fMapScale;
	public float fSinMapAngle;
	public float fCosMapAngle;
	public float fHeadUpViewHeight;
	
	public int programID;//着色器ID
	
	/**
	 * Has an empty body, so calling it binds nothing.
	 */
	public void useProgram(int id){
	}
}
