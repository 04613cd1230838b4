/*
 * Factory methods that each build and return a new Paint, so a caller can change the result
 * without affecting other callers. The text paints centre white text at fixed sizes, the circle
 * and smooth-line paints stroke outlines with rounded joins, and one text paint loads a font asset
 * through the given Context.
 */
package com.cymevel.customclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintCustom {

	/**
	 * Text size is in pixels, so the drawn size does not follow screen density.
	 */
	public static Paint PaintString30(){
        final Paint PaintDate = new Paint();
        PaintDate.setTextSize(30);
        PaintDate.setTextAlign(Paint.Align.CENTER);
        PaintDate.setAntiAlias(true);
        PaintDate.setColor(Color.WHITE);
        return PaintDate;
	}
	
	public static Paint PaintString25(){
        final Paint PaintDate = new Paint();
        PaintDate.setTextSize(25);
        PaintDate.setTextAlign(Paint.Align.CENTER);
        PaintDate.setAntiAlias(true);
        PaintDate.setColor(Color.WHITE);
        return PaintDate;
	}
	/**
	 * STROKE style draws only the outline, 10 px wide, with rounded corners where segments meet.
	 */
	public static Paint PaintCircle(){
        final Paint paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setColor(Color.WHITE);
        paintCircle.setStyle(Paint.Style.STROKE);
        paintCircle.setStrokeJoin(Paint.Join.ROUND);
        paintCircle.setStrokeWidth(10f);
        return paintCircle;
	}
	public static Paint PaintStroke(){
        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(16);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        return strokePaint;
	}
	/**
	 * Reads the font asset on every call; the white shadow under the green text is blurred by 5 px
	 * and offset 5 px down.
	 */
	public static Paint PaintStroke2(int size , Context mContext){
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.GREEN);
        p.setTextSize(size);
        p.setShadowLayer(5f, 0f, 5f, Color.WHITE);
        Typeface mFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/androidnation_i.ttf");
        p.setTypeface(mFont);

        return p;
	}
	public static Paint PaintLineSmooth(int color , float widthBrush){
		Paint p = new Paint(); 
		p.setColor(color); 
		p.setStrokeWidth(widthBrush); 
		p.setDither(true); 
		p.setStyle(Paint.Style.STROKE); 
		p.setStrokeJoin(Paint.Join.ROUND); 
		p.setStrokeCap(Paint.Cap.ROUND); 
		// CornerPathEffect(10) rounds sharp path corners with a radius of 10, and with the round
		// join and cap this smooths freehand lines.
		p.setPathEffect(new CornerPathEffect(10) ); 
		p.setAntiAlias(true);  
		return p;
	}
}
