package com.cytaren.lemonadestandads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import java.util.List;

/**
 * End-of-day report. Positions are scaled from a 480x800 layout onto the space above the banner.
 */
public class DailyReportView extends View {
	Context mContext;
	
	// height values, in proportions of a 800 pixel tall screen,
	// for the start of the top of the picture, the top of the table
	// data, the top of the notes, and the bottom height limit.
	double[] heights;
	
	// all of the desired values for the daily report
	// [0]=percent satisfaction
	// [1]=number of cups sold
	// [2]=total income
	// [3]=total expenses
	// [4]=net profit
	// [5]=potential customers
	int[] values;
	
	// the notes, no more than 3 shown, describing some of the most important
	// details about the day's selling and buying.
	List<String> notes;
	
	Paint textPaint;
	
	Paint bodyPaint;
	
	// the containing activity
	Gameplay mActivity;
	
	Bitmap backgroundImage;
	Rect backgroundRect;
	
	boolean firstTime=true;
	
	double screenH, screenW;
	
	public DailyReportView (Context context, Gameplay act, double[] heights, int[] values, List<String> notes) {
		super(context);
		
		mContext=context;
		mActivity=act;
		
		this.heights=heights;
		this.values=values;
		this.notes=notes;
		
		textPaint=new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setAntiAlias(true);
		textPaint.setLinearText(true);
		Typeface tf=Typeface.createFromAsset(mContext.getAssets(), "fonts/Dadhand.ttf");
		textPaint.setTypeface(tf);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}
	
	@Override
    public void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		// the height of the ad banner
		double adHeight=48*mActivity.getResources().getDisplayMetrics().density;
		
		screenH=canvas.getHeight()-adHeight;		
		screenW=canvas.getWidth();
				
		// y value, indicating where the height value of the table should start
		int top=(int)(screenH*heights[0]/heights[3]);
		
		// the height of the picture, not including the black bars below.
		// the screen height should correspond to the 800 of the image used earlier.
		int middleHeight=(int)(screenH*513/800);
		
		// should now have the coordinates for where the picture will be
		int bottom=top+middleHeight;
		
		// The rect and bitmap are built only on the first draw. Later size changes keep the first
		// rect, and the image is not decoded again each frame.
		if (firstTime) {
			firstTime=false;
			
			// will cause the image to be fit to the screen width's proportions, regardless
			// of real aspect ratio
			backgroundRect=new Rect(0, top, (int)screenW, bottom);
			
			backgroundImage=BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.report_background);
		}
				
		canvas.drawBitmap(backgroundImage, null, backgroundRect, null);
		
		// note! 29 is used in this value. this is the estimated number of pixels
		// of the text height
		float textSize=(float)(screenH*29/800);
		textPaint.setTextSize(textSize);
		
		// the x values for the left and right text columns based on screen width
		int leftEdge=(int)(screenW*60/480);
		int rightEdge=(int)(screenW*340/480);
		
		// the lines are evenly spaced
		int startingLine=(int)(screenH*268/800);
		int spacing=(int)(screenH*35.5/800);
		
		textPaint.setColor(Color.BLACK);
		
		canvas.drawText("Satisfaction", leftEdge, startingLine+spacing*0, textPaint);
		canvas.drawText("Potential Customers", leftEdge, startingLine+spacing*1, textPaint);
		canvas.drawText("Cups Sold", leftEdge, startingLine+spacing*2, textPaint);
		canvas.drawText("Total Income", leftEdge, startingLine+spacing*3, textPaint);
		canvas.drawText("Supply Costs", leftEdge, startingLine+spacing*4, textPaint);
		canvas.drawText("Net Profit", leftEdge, startingLine+spacing*5, textPaint);
		canvas.drawText("Popularity", leftEdge, startingLine+spacing*6, textPaint);
		
		// Rows are not in values order: potential customers (values[5]) comes second.
		canvas.drawText(values[0]+"%", rightEdge, startingLine+spacing*0, textPaint);
		canvas.drawText(values[5]+"", rightEdge, startingLine+spacing*1, textPaint);
		canvas.drawText(values[1]+"", rightEdge, startingLine+spacing*2, textPaint);
		canvas.drawText(Gameplay.intToCents(values[2]), rightEdge, startingLine+spacing*3, textPaint);
		
		textPaint.setColor(Color.RED);
		
		canvas.drawText(Gameplay.intToCents(values[3]), rightEdge, startingLine+spacing*4, textPaint);
		
		if (values[4]>=0)
			textPaint.setColor(Color.BLACK);
		
		canvas.drawText(Gameplay.intToCents(values[4]), rightEdge, startingLine+spacing*5, textPaint);
		
		// Popularity is black only when today's satisfaction is higher; an equal value is red.
		if (values[0]>mActivity.popularity)
			textPaint.setColor(Color.BLACK);
		
		else
			textPaint.setColor(Color.RED);
		
		canvas.drawText(mActivity.popularity+"%", rightEdge, startingLine+spacing*6, textPaint);
		
		textPaint.setColor(Color.RED);
		
		// At most three notes are drawn; a shorter list draws fewer.
		for (int n=0; n<notes.size() && n<3; n++)
			canvas.drawText(notes.get(n), leftEdge, startingLine+spacing*(n+7), textPaint);
	}
	
	// updates this view with new information
	// note: ALSO INVALIDATES!
	public void updateValues(int[] values, List<String> notes) {
		this.values=values;
		this.notes=notes;
		
		this.invalidate();
	}
}
