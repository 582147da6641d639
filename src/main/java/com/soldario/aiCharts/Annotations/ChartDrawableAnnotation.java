package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Enums.Alignment;

/**
 * Defines the annotation drawing on a chart using graphic.
 */
public class ChartDrawableAnnotation extends ChartAnnotation {
	/** The m_horizontal alignment. */
	private Alignment m_horizontalAlignment;

	/** The m_vertical alignment. */
	private Alignment m_verticalAlignment;

	/** The m_drawable. */
	private Drawable m_drawable;

	/**
	 * Instantiates a new chart drawable annotation.
	 * 
	 * @param drawable
	 *            the drawable.
	 */
	public ChartDrawableAnnotation(final Drawable drawable) {
		// The description stays null.
		this(drawable, null);
	}

	/**
	 * Instantiates a new chart drawable annotation.
	 * 
	 * @param drawable
	 *            the drawable.
	 * @param name
	 *            the name.
	 */
	public ChartDrawableAnnotation(final Drawable drawable, final String name) {
		m_description = name;

		// The drawable is required. Null is rejected here rather than at draw time.
		if (drawable != null)
			m_drawable = drawable;
		else
			throw new NullPointerException("Drawable cannot be null");
	}

	/**
	 * Specifies the alignment of an annotation when the annotation is drawn on a chart.
	 * 
	 * @param horizontal
	 *            one of the HorizontalAlignment values that specifies the alignment of the annotation when the annotation is drawn on a chart.
	 * @param vertical
	 *            one of the VerticalAlignment values that specifies the alignment of the annotation when the annotation is drawn on a chart.
	 */
	public void setAlignment(final Alignment horizontal, final Alignment vertical) {
		setHorizontalAlignment(horizontal);
		setVerticalAlignment(vertical);
	}

	/**
	 * Specifies the vertical alignment of an annotation when the annotation is drawn on a chart.
	 * 
	 * @param vertical
	 *            one of the VerticalAlignment values that specifies the alignment of the annotation when the annotation is drawn on a chart.
	 */
	public void setVerticalAlignment(final Alignment vertical) {
		if (m_verticalAlignment != vertical) {
			this.m_verticalAlignment = vertical;
		}
	}

	/**
	 * Gets the vertical alignment of an annotation when the annotation is drawn on a chart.
	 * 
	 * @return the vertical alignment.
	 */
	public Alignment getVerticalAlignment() {
		return m_verticalAlignment;
	}

	/**
	 * Specifies the alignment of an annotation when the annotation is drawn on a chart.
	 * 
	 * @param horizontal
	 *            one of the HorizontalAlignment values that specifies the alignment of the annotation when the annotation is drawn on a chart.
	 */
	public void setHorizontalAlignment(final Alignment horizontal) {
		if (m_horizontalAlignment != horizontal) {
			this.m_horizontalAlignment = horizontal;
		}
	}

	/**
	 * Gets a horizontal alignment of an annotation when the annotation is drawn on a chart.
	 * 
	 * @return the horizontal alignment.
	 */
	public Alignment getHorizontalAlignment() {
		return m_horizontalAlignment;
	}

	/**
	 * Gets graphic of an annotation when the annotation is drawn on a chart.
	 * 
	 * @return the drawable instance.
	 */
	public Drawable getDrawable() {
		return m_drawable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soldario.aiCharts.Annotations.ChartAnnotation#draw(android.graphics.Canvas, com.soldario.aiCharts.Base.ChartEngine)
	 */
	@Override
	public void draw(Canvas canvas, ChartEngine engine) {
		// A position must be set. When the pin cannot be resolved nothing is drawn.
		final PointF point = this.getPosition().getPin(engine);

		if (point != null) {
			int x = (int) point.x;
			int y = (int) point.y;

			// Intrinsic size is used unscaled; Drawable reports -1 when it has none.
			final int width = m_drawable.getIntrinsicWidth();
			final int height = m_drawable.getIntrinsicHeight();

			// Both alignments start null, and a switch on a null enum throws NullPointerException,
			// so set them before drawing. Near places the image left of the pin and Far right of
			// it. Example: pin x 100 and width 40 give x 60, 80 or 100.
			switch (m_horizontalAlignment) {
				case Near:
					x -= width;
					break;
				case Center:
					x -= width / 2;
					break;
				case Far:
					break;
			}

			// Near places the image above the pin. Center falls through into Far's break, which
			// leaves the result unchanged.
			switch (m_verticalAlignment) {
				case Near:
					y -= height;
					break;
				case Center:
					y -= height / 2;
				case Far:
					break;
			}

			m_drawable.setBounds(x, y, x + width, y + height);
			m_drawable.draw(canvas);
		}
	}
}
