package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** draws strip or section on canvas for specified axis scale.<br>
 * you can draw simple rectangle with color or fill it with drawable. */
public final class ChartAxisStripLine {
	/** begin of the strip. */
	private double m_start = Double.NaN;
	/** end of the strip. */
	private double m_end = Double.NaN;
	/** width of the strip. */
	private double m_width = Double.POSITIVE_INFINITY;
	/** gap between strips. */
	private double m_period = 0.0f;
	/** background of the strip. */
	private Drawable m_background = null;
	/** used to draw strip without background. default color - semi-transparent WHITE. */
	private Paint m_paint = new Paint();
	
	/** creates default instance. */
	public ChartAxisStripLine() {
		m_paint.setColor(Color.argb(100, 255, 255, 255));
	}	
	
	/** Creates new strip with specified parameters.
	 * @param width the width of the strip
	 * @param period integer and fractional values between interval members.
	 * 0 value means only one strip will be used. */
	public ChartAxisStripLine(double width, double period) {
		this();
		m_width = width;
		m_period = period;
	}

	/** @return the start */
	public double getStart() {
		return m_start;
	}

	/** @param start the start to set */
	public void setStart(double start) {
		this.m_start = start;
	}

	/** @return the end */
	public double getEnd() {
		return m_end;
	}

	/** @param end the end to set */
	public void setEnd(double end) {
		this.m_end = end;
	}

	/** @return the width */
	public double getWidth() {
		return m_width;
	}

	/** the width of the strip. Can be set to Double.POSITIVE_INFINITY to span from start to end. */
	public void setWidth(double width) {
		this.m_width = width;
	}

	/** @return the period */
	public double getPeriod() {
		return m_period;
	}

	/** the gap between strips, if you want to see only one use 0 */
	public void setPeriod(double period) {
		this.m_period = period;
	}

	/**	@return the color */
	public int getColor() {
		return m_paint.getColor();
	}

	/** @param color the color to set */
	public void setColor(int color) {
		m_paint.setColor(color);
	}

	/** @return the background */
	public Drawable getBackground() {
		return m_background;
	}

	/** you can add more beautiful background with drawable, simple one use color*/
	public void setBackground(Drawable background) {
		this.m_background = background;
	}
	
	/** draws strip for specified axis. <br>
	 * can be used as standalone method.
	 * @param canvas the canvas to draw on.
	 * @param position the bounds where content should be drawed.
	 * @param axis the scale used to transform data to canvas values. */
	protected void draw(final Canvas canvas, final RectF position, final ChartAxis axis) {
		final RectF bounds = new RectF(position);
		final boolean vertical = axis.getPosition().IsVertical;
		final ChartAxisScale scale = axis.getScale();
		// An unset (NaN) start or end follows the scale's visible range, so a default strip covers
		// whatever is on screen.
		double stripStart = Double.isNaN(m_start) ? scale.getVisibleMinimum() : m_start;
		final double stripEnd = Double.isNaN(m_end) ? scale.getVisibleMaximum() : m_end;
		// An infinite width becomes end minus start, so start 2 and end 10 give a single strip 8
		// units wide.
		final double stripWidth = Double.isInfinite(m_width) ? stripEnd - stripStart : m_width;
				
		// Each pass draws one strip starting at loop, and the next strip starts one period later.
		// Only the strip's start is tested, so its far edge may pass stripEnd.
		for (double loop = stripStart; loop < stripEnd; loop += m_period) {
			// Coefficients are multiplied by the bounds' height or width below, so they act as
			// fractions of the axis length.
			final double stripStartPosition = scale.valueToCoeficient(loop);
			final double stripEndPosition = scale.valueToCoeficient(loop + stripWidth);

			if (vertical) {
				if (axis.isInverted()) {
					bounds.top = (float) (position.top + stripStartPosition * position.height());
					bounds.bottom = (float) (position.top + stripEndPosition * position.height());
				} else {
					// A vertical axis that is not inverted grows upward, so positions are measured
					// up from the bottom edge.
					bounds.bottom = (float) (position.bottom - stripStartPosition * position.height());
					bounds.top = (float) (position.bottom - stripEndPosition * position.height());
				}	
			} else {
				if (axis.isInverted()) {
					// An inverted horizontal axis runs right to left, so positions are measured
					// from the right edge.
					bounds.right = (float) (position.right - stripStartPosition * position.width());
					bounds.left = (float) (position.right - stripEndPosition * position.width());
				} else {
					bounds.left = (float) (position.left + stripStartPosition * position.width());
					bounds.right = (float) (position.left + stripEndPosition * position.width());
				}
			}
			
			// Clipping to position keeps strips that reach past the plot inside it; a strip wholly
			// outside it is not drawn.
			if (bounds.intersect(position)) {
				if (m_background == null) {
					canvas.drawRect(bounds, m_paint);
				} else {
					// Drawable bounds take whole pixels, so the float rectangle is rounded first.
					final Rect target = new Rect();
					bounds.round(target);
					
					m_background.setBounds(target);
					m_background.draw(canvas);
				}
			}
			
			// A zero period would never advance loop, so the loop stops after the first strip.
			if (m_period == 0) {
				break;
			}
		}
	}
}
