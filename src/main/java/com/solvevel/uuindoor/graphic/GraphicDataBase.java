/*
 * Abstract base for graphic layers holding an element type, a scale, the source element list and
 * the active style; subclasses build vertex data, update styles and tear down.
 */
package com.solvevel.uuindoor.graphic;

import com.solvevel.uuindoor.elementbean.UUIDMultiplePointGraphicBase;
import com.solvevel.uuindoor.elementbean.UUINMapGL_par_t;
import com.solvevel.uuindoor.elementbean.UUINMapView_par_t;
import com.solvevel.uuindoor.style.UUIDStyleBase;
import com.solvevel.uuindoor.util.UUINViewParm;

import java.util.List;

public abstract class GraphicDataBase{
    
    public int  		elementType;  //图形类型
    public int			 scale;       //自定义缩放级别
    public List        polys;          
    public UUIDStyleBase drawPar; //样式
    
    
    //通过要素列表形成要绘制的顶点数据
    public abstract void makeGraphicData(List<UUIDMultiplePointGraphicBase>   polys ,float scale);
    
    public void drawByWithViewPar(UUINMapView_par_t viewPar,UUINMapGL_par_t glPar){
        // Both view and GL parameters are ignored; only drawPar is refreshed from the style
        // registry, keyed by elementType at fixed scale 1.0.
        drawPar = UUINViewParm.GetIntance().getDrawParByElementsType(elementType,1.0f);
    }
    
    public abstract  void updateDrawPar(float scale);
    public  void clearData(){};
    public abstract void viewWillDisAppear();
    
   
    
    
}
