package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;

import com.soldario.aiCharts.Base.ChartEngine;

/**
 * Defines an informational item that can be presented independently of a chart data point.<br>
 */
public abstract class ChartAnnotation {
	/** The m_offset. */
	protected int m_offset = 0;

	/** The m_description. */
	protected String m_description;	

	/** The m_annotationposition. */
	private ChartAnnotationPosition m_annotationposition;

	/**
	 * Sets the offset of an annotation relative to the data point to which it applies.
	 * 
	 * @param offset
	 *            an integer that specifies the number of pixels by which to offset the annotation relative to the data point to which the annotation is
	 *            anchored.
	 */
	public void setOffset(final int offset) {
		// Setters in this class only store the value; they request no redraw.
		if (m_offset != offset) {
			m_offset = offset;
		}
	}

	/**
	 * Gets the offset of an annotation relative to the data point to which it applies.
	 * 
	 * @return the offset.
	 */
	public int getOffset() {
		return m_offset;
	}

	/**
	 * Gets the position of the annotation on a chart surface.
	 * 
	 * @return a AnnotationPosition that specifies the position of the annotation on a chart surface.
	 */
	public ChartAnnotationPosition getPosition() {
		return m_annotationposition;
	}

	/**
	 * Sets the position of the annotation on a chart surface.
	 * 
	 * @param annotationPosition
	 *            a AnnotationAnchor that specifies the position of the annotation on a chart surface.
	 */
	public void setPosition(final ChartAnnotationPosition annotationPosition) {
		// equals is called on the argument, so a null position throws NullPointerException. A
		// position must be set before draw, which calls getPosition().getPin.
		if (!annotationPosition.equals(m_annotationposition)) {
			this.m_annotationposition = annotationPosition;
		}
	}

	/**
	 * Sets the initializing name for the annotation.
	 * 
	 * @param description
	 *            the description.
	 */
	public void setDescription(final String description) {
		// A null description is always replaced, even by null.
		if (m_description == null || m_description.equals(description) == false) {
			m_description = description;
		}
	}

	/**
	 * Gets the initializing name for the annotation.
	 * 
	 * @return a string that initializes the name of the annotation.
	 */
	public String getDescription() {
		return m_description;
	}
	
	/**
	 * Actual drawing interface.
	 * 
	 * @param canvas
	 *            the graphical context.
	 * @param engine
	 *            the engine to draw.
	 */
	public abstract void draw(final Canvas canvas, final ChartEngine engine);	
}
