/*
 * Wraps a DrawStep and a name as a StepEvent whose reset, draw, highlight and commit calls do
 * nothing and which always reports itself committed. Static helpers map touch points back through
 * a view matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.jaldaro.drawinglib.player.DrawStep;

public class DrawStepLayer implements StepEvent {

	private String name;
	private DrawStep drawStep;

	@Override
	public void reset2() {
	}

	@Override
	public void drawTo(Canvas canvas) {

	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public DrawStep getStep() {
		return drawStep;
	}

	/**
	 * The name given to setName is returned as the material id.
	 */
	@Override
	public String getMaterialId() {
		return name;
	}

	@Override
	public void setHighlighted(boolean b) {

	}

	public void setDrawStep(DrawStep drawStep) {
		this.drawStep = drawStep;

	}

	@Override
	public boolean isCommitted() {
		return true;

	}

	@Override
	public void commit() {

	}

	/**
	 * Undoes the matrix translation and scale. With translate (100, 40), scale 2 and point (300,
	 * 90), x becomes -100 and y becomes -25, and the result is the negation, (100, 25). Both axes
	 * divide by index 0, and canw and canh cancel out.
	 */
	public static float[] convertPoint(Matrix matrix, float x, float y, int canw, int canh) {
		float[] returnP = new float[9];
		matrix.getValues(returnP);
		x = returnP[2] - x;
		y = returnP[5] - y;
		x = x / returnP[0];
		y = y / returnP[0];
		float gapw = canw - x - (canw);
		float gaph = canh - y - (canh);

		return new float[] { gapw, gaph };
	}

	public static float[] convertEvent(Matrix matrix, MotionEvent e, int canw, int canh) {
		float x = e.getX();
		float y = e.getY();

		return convertPoint(matrix, x, y, canw, canh);
	}

}
