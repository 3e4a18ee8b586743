/*
 * Builds the screen for adding an electronic eye as a RelativeLayout. It inflates its layout,
 * wires the caller's next, up, back and home listeners, hides the passed eeye button and resets
 * the shared static MyUUEeyeMapActivity.angle to 0. Each touch on the layout computes the bearing
 * from the view centre to the finger and stores it in MyUUEeyeMapActivity.angle. It then redraws
 * the inner circle rotated by that angle, using the pressed bitmap while the finger is down and
 * the normal one otherwise. onSizeChanged keeps the centre current, and orientation changes move
 * the next button to another corner.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.MyUUEeyeMapActivity;
import com.uu.uunavi.util.UICommonUtil;

public class MapAddEeyeLayout extends RelativeLayout{
	private ImageView insideCircle;
	/**
	 * Touch position and view centre, in this view's pixel coordinates. The centre stays 0,0 until
	 * the first size change.
	 */
	private float touchX;
	private float touchY;
	private float centerX; 
	private float centerY;
	/**
	 * True from ACTION_DOWN until ACTION_UP and reset on configuration change. It chooses between
	 * the pushed and normal inner bitmaps.
	 */
	private boolean pressed=false;
	private Context context;
	/**
	 * Kept as a field because onConfigurationChanged repositions it.
	 */
	private Button nextButton;
	
    public MapAddEeyeLayout(Context context,OnClickListener nextListener,OnClickListener upListener,
    					 OnClickListener backListener,OnClickListener homeLinstener,Button eeyebutton) {
		super(context);
		this.context=context;
		
		LayoutInflater.from(context).inflate(R.layout.actor_view_addeeye, this, true);
		//搞成不可见的了。
		eeyebutton.setVisibility(View.GONE);

        ImageView outCirCle = (ImageView)this.findViewById(R.id.add_circleOutside);
        insideCircle = (ImageView)this.findViewById(R.id.add_circleInside);
        
        Bitmap outCircleBitmap=((BitmapDrawable)this.getResources().getDrawable(R.drawable.outside)).getBitmap();
        Bitmap insideCircleBitmap=((BitmapDrawable)this.getResources().getDrawable(R.drawable.inside_normal)).getBitmap();
        
        outCirCle.setImageBitmap(outCircleBitmap);
        insideCircle.setImageBitmap(insideCircleBitmap);
        
        nextButton=(Button)findViewById(R.id.nextButton);
        Button upButton=(Button)this.findViewById(R.id.up);
        
        upButton.setOnClickListener(upListener);
        nextButton.setOnClickListener(nextListener);
        
        //返回按钮
        ((ImageButton)findViewById(R.id.common_title_back)).setOnClickListener(backListener);
        //首页
        ImageButton btnHome = (ImageButton) findViewById(R.id.common_title_right_btn);
        btnHome.setVisibility(View.VISIBLE);
        btnHome.setImageResource(R.drawable.home);
        btnHome.setOnClickListener(homeLinstener);
        //设置title
		TextView title=((TextView)findViewById(R.id.common_title_name));
		title.setText("添加电子眼");
		
        //设置回到北
		MyUUEeyeMapActivity.angle=0;

    }
    /**
     *取视图中心作为圆心
     */
@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	// Integer division, so a width of 721 gives a centre x of 360.
	centerX=w/2;
	centerY=h/2;
	super.onSizeChanged(w, h, oldw, oldh);
}

@Override
protected void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// In landscape the next button sits bottom-right with 8dp and 60dp margins, and in portrait it
	// sits bottom-left. Any other orientation leaves it where it is.
	if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
	{
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(   
	            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);   
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);   
	    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);   
	    params.rightMargin=UICommonUtil.dipToPx(context, 8);
        params.bottomMargin = UICommonUtil.dipToPx(context, 60);
	    nextButton.setLayoutParams(params);  
	    
	}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(   
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);   
        params.bottomMargin=UICommonUtil.dipToPx(context, 9);
        params.leftMargin=UICommonUtil.dipToPx(context, 4);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);   
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		nextButton.setLayoutParams(params);        
		
	}
	pressed=false;
}

@Override
public boolean onTouchEvent(MotionEvent event) {
	
	if(MotionEvent.ACTION_DOWN==event.getAction())
	    {
	    pressed=true;
	    }
	// ACTION_MOVE changes neither branch, so dragging keeps the pushed bitmap.
	if(MotionEvent.ACTION_UP==event.getAction())
	    {
	    pressed=false;
	    }
	    //获得触摸点的坐标，这里是手指的坐标
	touchX=event.getX();
	touchY=event.getY();
	
    try {
        //这里设置线段的角度
        //改变图片的角度
        //获得inside图标
        Bitmap insideCircleBitmap;
		if(pressed){//按下去状态
			insideCircleBitmap=((BitmapDrawable)this.getResources().getDrawable(R.drawable.inside_push)).getBitmap();

		}else{//正常弹起状态
			insideCircleBitmap=((BitmapDrawable)this.getResources().getDrawable(R.drawable.inside_normal)).getBitmap();

		}
		float xMoved =touchX;
		float yMoved = touchY;
		// The bearing from the centre to the finger is written to the static field, where the eeye
		// map activity can read the chosen direction.
		MyUUEeyeMapActivity.angle = UICommonUtil.computeBearing(centerX, centerY, xMoved,yMoved);
        Matrix mt = new Matrix();
        // Rotates about the bitmap's own centre and draws into a new ARGB_8888 bitmap of the same
        // size, with filtering to smooth the rotated edges.
        mt.preRotate(MyUUEeyeMapActivity.angle, insideCircleBitmap.getWidth()/2,insideCircleBitmap.getHeight()/2);
        Bitmap bitmap = Bitmap.createBitmap(insideCircleBitmap.getWidth(), insideCircleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(insideCircleBitmap, mt, p);
        insideCircle.setImageBitmap(bitmap);
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Returning true claims the gesture, so the layout keeps receiving the move and up events that
    // follow the down.
    return true;
}
}
