/*
 * Builds drawing data for overlay points by packing each overlay's picture and name label into one
 * shared bitmap and filling matching vertex, offset, texture-coordinate and index arrays.
 * makeGraphicDataByOverLayPointList drives this: makeOverLayTextture first sizes the texture with
 * calcOverLayTextureSize, then allocates the arrays and draws into the bitmap, and only then are
 * the arrays wrapped into buffers. The arrays, bitmap, canvas and paints are inherited fields,
 * replaced on each build. A non-null drawPar overrides every overlay's own point style.
 */
package com.solvevel.uuindoor.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.solvevel.uuindoor.constant.Constant;
import com.solvevel.uuindoor.elementbean.BasePoint;
import com.solvevel.uuindoor.overLay.UUIDOverLay_Point;
import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.util.BufferHelper;
import com.solvevel.uuindoor.util.Point;
import com.solvevel.uuindoor.util.Size;
import com.solvevel.uuindoor.util.StringUtil;

import java.io.IOException;
import java.util.List;

public class OverlayPointGraphicData extends PointGraphicData{

    
    //通过覆盖物点数据制作要绘制的顶点数据
    public void makeGraphicDataByOverLayPointList(List<UUIDOverLay_Point>   polys, BasePoint rootPoint,float scale){
        this.polys = polys;
        // 生成覆盖物点纹理及顶点数组
        makeOverLayTextture(polys,rootPoint);
        
        //将数组包成缓冲
        spIndexbb = BufferHelper.getFb(spIndex);
        // These wrappers must follow makeOverLayTextture, which allocates fresh arrays; wrapping
        // earlier would capture the previous build's arrays.
        fpOffsetbb = BufferHelper.getFb(fpOffset);
        fpTexturePointbb = BufferHelper.getFb(fpTexturePoint);
        fpPointbb = BufferHelper.getFb(fpPoint);
        
        
    }
    
   
    //计算覆盖物所需的纹理大小
    public void calcOverLayTextureSize( List<UUIDOverLay_Point> list){
        
        // A dry run of the packing in makeOverLayTextture: items go left to right in rows no wider
        // than maxTextureSize, picture then label for each overlay. formX is the cursor in the
        // current row, formY the row's top and lineHeight its tallest item so far.
        int formX = 0;
        int formY = 0;
        int lineHeight = 0;
        Bitmap bmp = null;
        
       for (UUIDOverLay_Point overLayPoint : list) {
           
           
           UUIDStyle_Point pointStyle;
           // When drawPar is set it must be a UUIDStyle_Point, or the cast fails.
           if(drawPar == null){
               pointStyle = overLayPoint.pointStyle;
           }
           else 
               pointStyle =(UUIDStyle_Point) drawPar;
            
                
           //计算形状所占区域
               try {
                   bmp =  decodeAsset("resource"+"/"+pointStyle.picName+".png");
               } catch (IOException e) {
                   e.printStackTrace();
               }
               
           int width = bmp.getWidth();
           int height = bmp.getHeight();
           if(lineHeight<height)
               lineHeight=height;
           if(formX+width>maxTextureSize){
               formY +=lineHeight;
               formX =0;
               lineHeight=height;
           }
           formX +=width;
           
               
           //计算字体所占面积
           Size drawSize = StringUtil.getTextDrawSize(overLayPoint.name, (int)pointStyle.font_size);
           width = (int)drawSize.width;
           height = (int)drawSize.height;
           
           if(lineHeight<height)
               lineHeight =height;
        
           if(formX+width>maxTextureSize){
               formY +=lineHeight;
               formX =0;
               lineHeight=height;
           }
          
           
           formX +=width;
           
       
        }
       
        //形成纹理大小
       if(formY==0){
           iWidth = StringUtil.pow2(formX);
       }
       else
           iWidth = maxTextureSize;
       iHeight = StringUtil.pow2(formY+lineHeight);

        
   
    }
    
   
    public void makeOverLayTextture(List<UUIDOverLay_Point>   polys,BasePoint rootPoint ){
        
        calcOverLayTextureSize(polys );
        
        // Each overlay takes two quads, picture and label: 8 vertices and 12 indices, two
        // triangles per quad.
        pointCnts = 0;
        indexCnts =0;
        for (UUIDOverLay_Point overLaypoint : polys) {
            pointCnts += 8; //2个片面
            indexCnts +=12;
        }
        
        
        // Positions and offsets use 3 floats per vertex, texture coordinates use 2. The index
        // array starts all zero, which hidden quads below rely on.
        fpPoint = new float[3*pointCnts];
        fpOffset = new float[3*pointCnts];
        fpTexturePoint = new float[2*pointCnts];
        spIndex = new short[indexCnts];
       
        bmp = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        cancas = new Canvas(bmp); 
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        pen = new Paint();
        
        float fx = 0;
        float fy = 0;

       
        // sptIndex counts vertices written so far, 8 per overlay; spcount counts indices.
        float[] fp  = fpPoint ;
        float[] os = fpOffset;
        float[] fpt = fpTexturePoint ;
        short[] spIndex2 = spIndex;
        
        int sptIndex = 0;
        int spcount = 0;
        
        int maxHeight = -1;
        
        Point mapPoint ;
        Point point ;
        
        
        for (int i=0; i<polys.size();i++) {
           
            //相对基准点计算坐标
            UUIDOverLay_Point overlay = polys.get(i);
            mapPoint = overlay.location;
            point = new Point(mapPoint);
            // Coordinates are made relative to rootPoint on a new Point built from the location.
            point.changToGraphicPoint(rootPoint);
            
            
            //计算矩形绘制坐标
            int startOffs = 0;
        
            for(int i1=0;i1<2;i1++){
                Size picOffset ;
                UUIDStyle_Point pointStyle;
                if(drawPar == null){
                    pointStyle = overlay.pointStyle;
                }
                else
                    pointStyle = (UUIDStyle_Point)drawPar;
                    
                Bitmap bmp = null;
                int w ;
                int h ;
                
               
                
                //更新绘制并截取出要绘制图片范围
                if(i1 ==0){
                     try {
                           bmp =  decodeAsset("resource"+"/"+pointStyle.picName+".png");
                     } catch (IOException e) {
                            e.printStackTrace();
                    }
                     
                    w = bmp.getWidth();
                    h = bmp.getHeight();
                }
                else{
                  //同样方式计算出字符所占尺寸
                  Size textSize = StringUtil.getTextDrawSize(overlay.name, (int)pointStyle.font_size);
                  w = (int)textSize.width;
                  h  = (int)textSize.height;
                 
                }
                 
                if(maxHeight<h)
                    maxHeight = h;
                //如果当行过不下，则换行纹理映射
                if(fx + w> iWidth){
                        fx  = 0 ;
                        fy  += maxHeight;
                        maxHeight = h;
                }
                
                if(i1 == 0)
                    cancas.drawBitmap(bmp, fx, fy,pen);
                else{
                     // An empty name draws nothing, but its quad still reserves texture space and
                     // vertices.
                     if(overlay.name.length()>0)
                         makeTxtTexture(new Size(h, w), new Point(fx, fy), overlay.name, pointStyle.font_size, pointStyle.text_color);
                     
                }
                
                // Normalized texture rectangle; for example fx 32, w 60 and iWidth 256 give left
                // 0.125 and right 0.359375.
                float left = fx/iWidth;
                float top = fy/iHeight;
                float right = (w+fx)/iWidth;
                float bottom = (h+fy)/iHeight;
                
                
                fx +=w;
              
               //矩形区域填写纹理坐标
                fpt[(sptIndex*2)+i1*8+0*2+0] = right;
                fpt[(sptIndex*2)+i1*8+0*2+1] = top;
              
                fpt[(sptIndex*2)+i1*8+1*2+0] = left;
                fpt[(sptIndex*2)+i1*8+1*2+1] = top;
            
                fpt[(sptIndex*2)+i1*8+2*2+0] = left;
                fpt[(sptIndex*2)+i1*8+2*2+1] = bottom;
              
                fpt[(sptIndex*2)+i1*8+3*2+0] = right;
                fpt[(sptIndex*2)+i1*8+3*2+1] = bottom;
             
                //矩形区域填写坐标点
                fp[(sptIndex*3)+i1*12+0*3+0] = point.x;
                fp[(sptIndex*3)+i1*12+0*3+1] = point.y;
                fp[(sptIndex*3)+i1*12+0*3+2] = 0;
                
                fp[(sptIndex*3)+i1*12+1*3+0] = point.x;
                fp[(sptIndex*3)+i1*12+1*3+1] = point.y;
                fp[(sptIndex*3)+i1*12+1*3+2] = 0;
              
                fp[(sptIndex*3)+i1*12+2*3+0] = point.x;
                fp[(sptIndex*3)+i1*12+2*3+1] = point.y;
                fp[(sptIndex*3)+i1*12+2*3+2] = 0;

                
                fp[(sptIndex*3)+i1*12+3*3+0] = point.x;
                fp[(sptIndex*3)+i1*12+3*3+1] = point.y;
                fp[(sptIndex*3)+i1*12+3*3+2] = 0;
            
             
            
                if(i1==0)
                    picOffset = pointStyle.picOffset;
                else
                    picOffset = pointStyle.textOffset;
                //矩形区域填写偏移
                os[(sptIndex*3)+i1*12+0*3+0] = (int)(w/2.0f)+picOffset.width;
                os[(sptIndex*3)+i1*12+0*3+1] = (int)(h/2.0f)-startOffs+picOffset.height;
                os[(sptIndex*3)+i1*12+0*3+2] = 0;
               
                os[(sptIndex*3)+i1*12+1*3+0] = -(int)(w/2.0f)+picOffset.width;
                os[(sptIndex*3)+i1*12+1*3+1] = (int)(h/2.0f)-startOffs+picOffset.height;
                os[(sptIndex*3)+i1*12+1*3+2] = 0;
           
                os[(sptIndex*3)+i1*12+2*3+0] = -(int)(w/2.0f)+picOffset.width;
                os[(sptIndex*3)+i1*12+2*3+1] = -(int)(h/2.0f)-startOffs+picOffset.height;
                os[(sptIndex*3)+i1*12+2*3+2] = 0;
           
                os[(sptIndex*3)+i1*12+3*3+0] = (int)(w/2.0f)+picOffset.width;
                os[(sptIndex*3)+i1*12+3*3+1] = -(int)(h/2.0f)-startOffs+picOffset.height;
                os[(sptIndex*3)+i1*12+3*3+2] = 0;
           
                //连接矩形索引
                if((i1==0&&pointStyle.isShowPic==false)||(i1!=0&&pointStyle.isShowText==false)){
                    spcount +=6;
                }
                else{
                    // Indices address this quad's 4 vertices from base sptIndex, forming triangles
                    // (0,1,2) and (0,2,3).
                    spIndex2[spcount+0] = (short)(i1*4+sptIndex*1+0);
                    spIndex2[spcount+1] = (short)(i1*4+sptIndex*1+1);
                    spIndex2[spcount+2] = (short)(i1*4+sptIndex*1+2);
                    
                    spIndex2[spcount+3] = (short)(i1*4+sptIndex*1+0);
                    spIndex2[spcount+4] = (short)(i1*4+sptIndex*1+2);
                    spIndex2[spcount+5] = (short)(i1*4+sptIndex*1+3);
                
                    spcount += 6;
                    startOffs +=h;
                }
               
               

            }
            //每个覆盖物占8个顶点
            sptIndex += 8;

        }
        
    }

    /**
     * Only the inherited texture index is reset; the arrays and bitmap are left in place.
     */
    public void clearData(){
        textureIndex = 0;
    }
    
}
