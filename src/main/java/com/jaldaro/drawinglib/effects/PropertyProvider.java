/*
 * Declares the settable and readable position, scale, angle, alpha and color index of a drawable
 * item, plus reset and restore operations over them.
 */
package com.jaldaro.drawinglib.effects;

public interface PropertyProvider {
	void setX(float x);
	void setY(float y);
	
	void setScale(float scale);
	void setAngle(float angle);
	int getWidth();
	
	void setAlpha(float newVal);
	float getAlpha();
	
	void setColorIndex(int colorIndex);
	int getColorIndex();

	float getX();
	float getY();
	float getScale();
	float getAngle();
	
	void reset();
	void restore(float orgx, float orgY, float orgScale, float orgAngle, float orgAlpha);
}
