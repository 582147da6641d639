package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Enums.Alignment;

/**
 * Defines the annotation drawing text on a chart with an optional background graphic.
 */
public class ChartTextAnnotation extends ChartAnnotation {
	/**
	 * Shortens the offset on diagonal placements so the distance along the diagonal stays close to
	 * the offset.
	 */
	private static final double ROOT_OF_TWO = Math.sqrt(2);

	/** The m_vertical alignment. */
	private Alignment m_verticalAlignment;

	/** The m_horizontal alignment. */
	private Alignment m_horizontalAlignment;

	/** The m_text. */
	private String m_text;

	/** The m_drawable. */
	private Drawable m_drawable;

	/** The m_text paint. */
	private TextPaint m_textPaint = new TextPaint();

	/** The m_connector paint. */
	private Paint m_connectorPaint = new Paint();

	/** The m_draw connecting line. */
	private boolean m_drawConnectingLine = true;

	/** The m_smart position. */
	private boolean m_smartPosition = true;

	/**
	 * Instantiates a new chart text annotation.
	 * 
	 * @param background
	 *            the background.
	 * @param text
	 *            the text.
	 * @param description
	 *            the description.
	 */
	public ChartTextAnnotation(final Drawable background, final String text, final String description) {
		// Without explicit alignment the box is centered on the pin.
		this(background, text, description, Alignment.Center, Alignment.Center);
	}

	/**
	 * Instantiates a new chart text annotation.
	 * 
	 * @param text
	 *            the text.
	 * @param description
	 *            the description.
	 */
	public ChartTextAnnotation(final String text, final String description) {
		this(null, text, description);
	}

	/**
	 * Instantiates a new chart text annotation.
	 * 
	 * @param text
	 *            the text.
	 */
	public ChartTextAnnotation(final String text) {
		this(text, "");
	}

	/**
	 * Instantiates a new chart text annotation.
	 * 
	 * @param background
	 *            the background.
	 * @param text
	 *            the text.
	 */
	public ChartTextAnnotation(final Drawable background, final String text) {
		this(background, text, "");
	}

	/**
	 * Instantiates a new chart text annotation.
	 * 
	 * @param background
	 *            the background.
	 * @param text
	 *            the text.
	 * @param description
	 *            the description.
	 * @param horizontalAlignment
	 *            the HorizontalAlignment.
	 * @param verticalAlignment
	 *            the VerticalAlignment.
	 */
	public ChartTextAnnotation(final Drawable background, final String text, final String description, final Alignment horizontalAlignment,
			final Alignment verticalAlignment) {
		this.m_drawable = background;
		this.m_text = text;
		this.m_description = description;
		this.m_verticalAlignment = verticalAlignment;
		this.m_horizontalAlignment = horizontalAlignment;

		// initializing the text-paint
		m_textPaint.setAntiAlias(true);
		// Centered text matches drawPoint being the center of the box.
		m_textPaint.setTextAlign(Paint.Align.CENTER);
		m_textPaint.setFakeBoldText(true);

		// initializing the connecting paint
		m_connectorPaint.setColor(Color.WHITE);
		// The default connector is white and 1 px wide; change it through getConnectorPaint.
		m_connectorPaint.setStrokeWidth(1);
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
		if (m_horizontalAlignment != horizontal)  
			this.m_horizontalAlignment = horizontal;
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
	 * Gets the text paint describer.
	 * 
	 * @return the m_textPaint
	 */
	public TextPaint getTextPaint() {
		// The live paint is returned, so changes apply to the next draw.
		return m_textPaint;
	}

	/**
	 * Gets the color of annotation's text.
	 * 
	 * @return the color.
	 */
	public int getTextColor() {
		return m_textPaint.getColor();
	}

	/**
	 * Sets the color of annotation's text.
	 * 
	 * @param color
	 *            the color.
	 */
	public void setTextColor(int color) {
		if (m_textPaint.getColor() != color)
			m_textPaint.setColor(color);
	}

	/**
	 * Gets the paint of annotation connector if annotation is not in same position as data point.
	 * 
	 * @return the m_connectorPaint.
	 */
	public Paint getConnectorPaint() {
		return m_connectorPaint;
	}

	/**
	 * Sets the draw connector.
	 * 
	 * @param draw
	 *            the value to control drawing of connector
	 */
	public void setDrawConnector(final boolean draw) {
		if (this.m_drawConnectingLine != draw) {
			this.m_drawConnectingLine = draw;
		}
	}

	/**
	 * Gets the draw connector.
	 * 
	 * @return the m_drawConnectingLine.
	 */
	public boolean getDrawConnector() {
		return m_drawConnectingLine;
	}

	/**
	 * @return the m_text
	 */
	public String getText() {
		return m_text;
	}

	/**
	 * Gets graphic as background of an annotation when the annotation is drawn on a chart.
	 * 
	 * @return the drawable instance.
	 */
	public Drawable getBackground() {
		return m_drawable;
	}

	/**
	 * Gets a value indicating whether to enable smart positioning.
	 * 
	 * @return {@code true} if smart positioning is enabled; otherwise, {@code false}.
	 */
	public boolean getSmartPositioning() {
		return m_smartPosition;
	}

	/**
	 * Sets a value indicating whether to enable smart positioning.
	 * 
	 * @param smartPositioning
	 *            {@code true} to enable smart positioning; otherwise, {@code false}.
	 */
	public void setSmartPositioning(boolean smartPositioning) {
		if (m_smartPosition != smartPositioning)
			m_smartPosition = smartPositioning;
	}

	/**
	 * Sets graphic as background of an annotation when the annotation is drawn on a chart.
	 * 
	 * @param drawable
	 *            the drawable instance.
	 */
	public void setBackground(final Drawable drawable) {
		if (m_drawable != drawable) {
			m_drawable = drawable;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soldario.aiCharts.Annotations.ChartAnnotation#draw(android.graphics.Canvas, com.soldario.aiCharts.Base.ChartEngine)
	 */
	@Override
	public void draw(Canvas canvas, ChartEngine engine) {
		final PointF point = this.getPosition().getPin(engine);

		if (point != null) {
			// Copied so the diagonal reduction does not alter m_offset.
			int offset = m_offset;
			
			// Example: offset 10 on a diagonal becomes 7 per axis (10 / 1.414, truncated), about
			// 9.9 px along the diagonal.
			if (m_horizontalAlignment != Alignment.Center && m_verticalAlignment != Alignment.Center) 
				offset = (int)(offset / ROOT_OF_TWO);
			
			// get clipping bounds
			final Rect bounds = engine.getBounds();

			// measure the text
			Rect textBound = new Rect();
			// m_text must not be null here.
			m_textPaint.getTextBounds(m_text, 0, m_text.length(), textBound);

			// RECALCULATING THE X- , Y- point TAKING INTO ACCOUNT: size of the text and appearance of the annotation image 
			final int halfSide = (Math.max(textBound.width(), textBound.height()) + engine.getSpacing()) / 2;
			// Starts as the center of a box whose top-left corner is at the pin.
			final Point drawPoint = new Point((int) point.x + halfSide, (int) point.y + halfSide);
				
			// calculate annotation positioning and adjust calculated point
			switch (m_horizontalAlignment) {
				case Near:
					// Example with pin x 100, halfSide 20 and offset 5: Near gives 75 (box 55..95,
					// 5 px left of the pin), Center gives 100, Far gives 125 (box 105..145).
					drawPoint.x -= (halfSide * 2 + offset);
					break;
				case Center:
					drawPoint.x -= halfSide;
					break;
				case Far:
					drawPoint.x += offset;
					break;
			}

			switch (m_verticalAlignment) {
				case Near:
					// Near places the box above the pin and Far below it, by the same rule as x.
					drawPoint.y -= (halfSide * 2 + offset);
					break;
				case Center:
					drawPoint.y -= halfSide;
					break;
				case Far:
					drawPoint.y += offset;
					break;
			}

			// use smart positioning if required
			if (m_smartPosition) {
				// If the box center leaves the engine bounds, it moves to the opposite side of the
				// pin by twice halfSide plus offset. Example: Near at 75 moves to 125, the Far
				// position. Only the center is tested, and only once per axis.
				final int invOffset = (halfSide + offset) * 2;

				if (drawPoint.x < bounds.left)
					drawPoint.x += invOffset;
				else if (drawPoint.x > bounds.right)
					drawPoint.x -= invOffset;

				if (drawPoint.y < bounds.top)
					drawPoint.y += invOffset;
				else if (drawPoint.y > bounds.bottom)
					drawPoint.y -= invOffset;

			}

			// 1st pass: draw connecting line from pin to actual point
			if (m_drawConnectingLine)
				canvas.drawLine(point.x, point.y, drawPoint.x, drawPoint.y, m_connectorPaint);

			// 2nd pass: draw actual image, if a background is set
			if (m_drawable != null) {
				// Drawn after the connector so the box covers the line's end. The text then goes
				// on top, its baseline dropped by half the text height to center it vertically.
				m_drawable.setBounds(drawPoint.x - halfSide, drawPoint.y - halfSide, drawPoint.x + halfSide, drawPoint.y + halfSide);
				m_drawable.draw(canvas);
			}

			// 3rd pass: draw text on the image
			canvas.drawText(m_text, drawPoint.x, drawPoint.y + (textBound.height() / 2), m_textPaint);
		}
	}
}
