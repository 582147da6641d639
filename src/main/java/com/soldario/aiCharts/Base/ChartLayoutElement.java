package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.soldario.aiCharts.Enums.Dock;

/** chart element docked to a side of the chart; the chart lays out such elements before its areas. */
public abstract class ChartLayoutElement extends ChartElement {
	/** reference to parent chart. */
	protected ChartEngine m_chart = null;
	/** measured width, in pixels. */
	protected int m_measuredWidth = 0;
	/** measured height, in pixels. */
	protected int m_measuredHeight = 0;
	/** bounds given by the layout. */
	private final Rect m_bounds = new Rect();
	/** the side the element is docked to. */
	private Dock m_dock;
	/** element takes part in layout and drawing. */
	private boolean m_visible = true;

	/** creates element docked to the specified side. */
	protected ChartLayoutElement(final Dock dock) {
		m_dock = dock;
	}

	/** @return true when the element is laid out and drawn. */
	public boolean getVisible() {
		return m_visible;
	}

	/** @param value true to lay out and draw the element. */
	public void setVisible(final boolean value) {
		m_visible = value;
		// Visibility changes the space the element takes, so the chart lays out again instead of
		// only redrawing.
		invalidateLayout();
	}

	/** @return the side the element is docked to. */
	public Dock getDock() {
		return m_dock;
	}

	/** @param value the side to dock the element to. */
	public void setDock(final Dock value) {
		m_dock = value;
		// Moving the element to another side changes the space left for the areas.
		invalidateLayout();
	}

	/** @return the bounds given by the layout. */
	public Rect getBounds() {
		return m_bounds;
	}

	/** @return the measured width, in pixels. */
	public int getMeasureWidth() {
		return m_measuredWidth;
	}

	/** @return the measured height, in pixels. */
	public int getMeasuredHeight() {
		return m_measuredHeight;
	}

	/** measures the element; sets the measured width and height.
	 * @param width the width available.
	 * @param height the height available. */
	protected abstract void measure(int width, int height);

	/** places the element. */
	protected void doLayout(final Rect bounds) {
		// The bounds are copied, so later changes to the argument do not move the element.
		m_bounds.set(bounds);
	}

	/** draws the element in its bounds. */
	public abstract void draw(Canvas canvas);

	/** {@inheritDoc} */
	@Override
	protected ChartEngine getChart() {
		return m_chart;
	}

	/** requests a new layout of the chart. */
	private void invalidateLayout() {
		// No layout is requested while no chart is attached.
		if (m_chart != null) {
			m_chart.invalidate(ChartEngine.NEED_LAYOUT);
		}
	}
}
