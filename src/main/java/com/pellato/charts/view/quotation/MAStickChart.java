/*
 * Extends the stick chart by drawing indicator polylines from a list of line entities over the
 * sticks, and by printing a text readout of the values at the selected index. onDraw lets the
 * parent draw first, then draws each visible line from right to left. drawmyAlphaTextBox chooses
 * labels and values by the parent's indicator status. Touch handling updates the shared click
 * position and touch point, tells the listener, repaints and notifies the other charts through the
 * parent.
 */
package com.pellato.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pellato.charts.entity.LineEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 随手指，显示当前的数据标识；
 *
 */
public class MAStickChart extends StickChart{

	public MAStickChart(Context context) {
		super(context);
		// The field initializer has already run, so df exists here; the pattern always prints four
		// decimals, so 1.5 becomes "1.5000".
		df.applyPattern("#######0.0000"); //保留四位小数点
	}
	public MAStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		df.applyPattern("#######0.0000"); //保留四位小数点
	}
	public MAStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		df.applyPattern("#######0.0000"); //保留四位小数点
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The parent draws first, so the lines are painted over the sticks.
		if(lineData != null && lineData.size()!=0){
			drawLines(canvas);
		}
	}
	/**
	 * 画线
	 * @param canvas
	 */
	protected void drawLines(Canvas canvas){
		// Usable width divided by the stick count, minus one. For example, 360 pixels and 90
		// sticks give 4 - 1 = 3, so each point steps 1 + 3 = 4 pixels, which is one stick slot.
		float lineLength = ( super.getWidth() -  super.getAxisMarginLeft()  -  super.getAxisMarginRight())/( super.getMaxStickDataNum())-1; //每个竖线的长度
		for(int i=0;i<lineData.size();i++){
			LineEntity lineEntity  = lineData.get(i);
			if(lineEntity.isDisplay()){
				Paint mPaint = new Paint();
				mPaint.setColor(lineEntity.getLineColor());
				mPaint.setAntiAlias(true);
				List<Float> linePointList = lineEntity.getLineData();
				// Starts one pixel inside the right edge, so the last list element is drawn
				// rightmost.
				float postX = ( super.getWidth() -  super.getAxisMarginLeft()  -  super.getAxisMarginRight());
				   postX = postX -1;
				PointF ptFirst = null;
				if(linePointList!= null){
						   for (int j = linePointList.size()-1; j>=0; j--) {
							float value = linePointList.get(j).floatValue();
							// Maps values linearly so that max sits at the top and min at height
							// minus the bottom margin. With min 0, max 100, height 200 and margin
							// 20, the value 25 gives (1 - 0.25) * 180 = 135.
							float valueY = ( 1-(value- super.getMinValue())/( super.getMaxValue()- super.getMinValue()))* ( super.getHeight()- super.getAxisMarginBottom()); //减去最底部的marginbottom
							// The first pass, for the last element, only stores the point. Each
							// later pass joins the stored point to the current one, so ptFirst is
							// set by then.
							if (j < linePointList.size() - 1) {
								canvas.drawLine(ptFirst.x, //开始点X
										ptFirst.y, //开始点Y
										postX, //结束点X
										valueY, //结束点Y
										mPaint);
							}
							ptFirst = new PointF(postX, valueY);
							// Moves left by one slot for the next, older value.
							postX = postX - 1 - lineLength;
						    }
				
				}
			}
		}
	}
	//是否显示所有线的数据
    private boolean displayAll = true;
    //所有线的数据集
	private List<LineEntity>  lineData;
	//保留之后的数据信息、
	private DecimalFormat df = new DecimalFormat();
	public boolean isDisplayAll() {
		return displayAll;
	}
	public void setDisplayAll(boolean displayAll) {
		this.displayAll = displayAll;
	}
	public List<LineEntity> getLineData() {
		return lineData;
	}
	/**
	 * Replaces the list and requests a redraw.
	 */
	public void setLineData(List<LineEntity> lineData) {
		this.lineData = lineData;
		super.invalidate();
	}
	

	@Override
	public void drawmyAlphaTextBox(Canvas canvas) {
		Paint mPaintBoxLine = new Paint();
		mPaintBoxLine.setColor(Color.parseColor("#afafaf"));  
        mPaintBoxLine.setTextSize(20);  
        mPaintBoxLine.setAntiAlias(true);  
        // Usable width, used to place the text columns.
        float postX =  super.getWidth() -  super.getAxisMarginLeft()  -  super.getAxisMarginRight();
    	// Status 0 is MACD, 1 is volume, 2 is KDJ and 4 is RSI; any other value prints nothing.
    	switch( super.getIndicatorStatus()) {
    		case 0: //MACD
    		    	if(super.getStickData()!=null && lineData!=null){
    		                int index  = getSelectedIndex();
    		    		    float macd = super.getStickData().get(index).getHigh();
    		    		    float macdDEA = lineData.get(0).getLineData().get(index);
    		    		    float macdDiif = lineData.get(1).getLineData().get(index);
    		    			canvas.drawText( "DIF:"+ df.format(macdDiif), 1, 15, mPaintBoxLine);
    		    			// 3 * postX / 5 / 2 is 0.3 of the width; with postX 400 the columns
    		    			// fall at 120 and 240.
    		    			canvas.drawText( "DEA:"+df.format(macdDEA),  3*postX/5f/2,15, mPaintBoxLine);
    		    			canvas.drawText( "MACD(26,12,9):"+df.format(macd),  3*postX/5f,15, mPaintBoxLine);
    		    		}
    		    		break;
					case 1:  //成交量
						if(super.getStickData()!=null){
		    		                int index  = getSelectedIndex();
		    		                float vol = super.getStickData().get(index).getHigh();
		    		      			// Volume is printed raw, without the four-decimal format.
		    		      			canvas.drawText( "VOL:"+vol, 1, 15, mPaintBoxLine);
		    		    }
						break;
					case 2: //KDJ
						if(lineData!=null){
		                    int index  = getSelectedIndex();
		    		        // KDJ expects lines in K, D, J order, placed at thirds of the width.
		    		        float kIndex = lineData.get(0).getLineData().get(index); 
		    		        float dIndex =lineData.get(1).getLineData().get(index); 
		    		        float jIndex =lineData.get(2).getLineData().get(index); 
		    		        canvas.drawText( "KDJ(9,3,3)K:"+df.format(kIndex),  1 ,15, mPaintBoxLine);
		    		        canvas.drawText( "D:"+df.format( dIndex),  postX/3f,15, mPaintBoxLine);
		    		        canvas.drawText( "J"+df.format( jIndex),  postX/3f*2,15, mPaintBoxLine);
		    		    }
						break;
					case 4: //RSI
						if(lineData!=null){
		                    int index  = getSelectedIndex();
		    		        // RSI expects the 6, 12 and 24 period lines in that order.
		    		        float rsi6Index = lineData.get(0).getLineData().get(index); 
		    		        float rsi12Index =lineData.get(1).getLineData().get(index); 
		    		        float rsi24Index =lineData.get(2).getLineData().get(index); 
		    		        canvas.drawText( "RSI6:"+df.format(rsi6Index),  1 ,12, mPaintBoxLine);
		    		        canvas.drawText( "RSI12:"+df.format( rsi12Index),  3*postX/5f/2,15, mPaintBoxLine);
		    		        canvas.drawText( "RSI24:"+df.format( rsi24Index),  3*postX/5f,15, mPaintBoxLine);
		    		    }
						
						break;
				   default:
					   break;
    		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		   Message msg = new Message();
		   // Without stick data, touches change nothing but are still consumed.
		   if(super.getStickData() !=null){
			   // The mask strips the pointer index, so multi-touch codes still match.
			   switch(event.getAction() & MotionEvent.ACTION_MASK) {
			      case MotionEvent.ACTION_DOWN: //手指按下           
			    	  clickPostX= event.getX();
			    	  clickPostY = event.getY(); 
			    	  touchPoint = new PointF(clickPostX, clickPostY);
			    	  if(listener!=null){
			    	     listener.OntouchPointChanged(touchPoint);
			    	  }
			    	  super.postInvalidate();
			    	  super.notifyEventAll(this);
			          break;
			      case MotionEvent.ACTION_UP: //手指离开屏幕
			    	  // Resets the position to (0,0) and announces it only when a touch was
			    	  // recorded, so a repeated up event does nothing.
			    	  if(clickPostY > 0 || clickPostX>0){  //当且点击的时候进行置空clickPostX clickPostY
				    	  clickPostY = 0;
						  clickPostX = 0;
						  touchPoint = new PointF(clickPostX, clickPostY);
				    	  if(listener!=null){
					    	     listener.OntouchPointChanged(touchPoint);
					      }
				    	  super.postInvalidate();
				    	  super.notifyEventAll(this);
			    	  }
			    	  break;
			      case MotionEvent.ACTION_MOVE: //事件按住拖动            
			    	  // Only X follows the finger; Y keeps the value from the down event.
			    	  clickPostX= event.getX();
				      touchPoint = new PointF(clickPostX, clickPostY);
					   if(listener!=null){
					    	listener.OntouchPointChanged(touchPoint);
					    }
					    super.postInvalidate();
					    super.notifyEventAll(this);
			          break;
			   }
		   }
		// Returning true consumes the down event, so the move and up events keep arriving.
		return true;
	}

}
