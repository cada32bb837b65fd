/*
 * Path overlay whose constructors set a stroked line of the given colour and width, starting with
 * no points, and which reports neither hardware acceleration nor a shadow layer.
 */
package eu.telvivio.lupaalertemasina.Map.traseu;

import android.content.Context;
import android.graphics.Paint;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.PathOverlay;

public class LupaPathOverlay extends PathOverlay {



	public LupaPathOverlay(int color, Context ctx) {
		super(color, ctx);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);
		// clearPath leaves the overlay without points until points are added.
		clearPath();
	}

	public LupaPathOverlay(int color, ResourceProxy pProxy) {
		super(color, pProxy);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);
		clearPath();
	}

	public LupaPathOverlay(int color, float width, ResourceProxy pProxy) {
		super(color, pProxy);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(width);
		mPaint.setStyle(Paint.Style.STROKE);
		clearPath();
	}

	/**
	 * Desenare fara accelerare hardware
	 */
	public boolean isHardwareAccelerated() {
		return false;
	}

	/***
	 * Fara strat de umbra
	 */
	public boolean isDrawingShadowLayer() {
		return false;
	}

	
	

}
