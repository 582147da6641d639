package com.soldario.aiCharts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.soldario.aiCharts.Base.ChartArea;
import com.soldario.aiCharts.Base.ChartAxis;
import com.soldario.aiCharts.Base.ChartAxisScale;
import com.soldario.aiCharts.Base.ChartCollection;
import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Base.ChartLegend;
import com.soldario.aiCharts.Base.ChartNamedCollection;
import com.soldario.aiCharts.Base.ChartPalette;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartTitle;
import com.soldario.aiCharts.Base.IInvalidateListener;
import com.soldario.aiCharts.Enums.CoordinateSystem;
import com.soldario.license.LicenseValidationException;

/**
 * {@link ChartView} is UI-class inherited from standard {@link android.view.View} it draw charts owned by {@link ChartEngine} class, result 
 * scaling to view bounds and could handle ui-gestures.
 * 
 * <p>
 * {@link ChartView} to inflate Chart structure from XML chart data description with {@link ChartView#setChart(int)} method.
 * 
 * <p>
 * User also could create its own {@link ChartEngine} and pass it to {@link ChartView} manually:<br>
 * <code>
 * ChartEngine chart = new ChartEngine();<br>
 * chart.getSeries().add(new ChartSeries()); <br>
 * chart.setType(SeriesType.DoughnutSeries);<br>
 * ... <br>
 * chartView.setChart(chart); <br>
 * </code>
 * 
 * @see ChartEngine
 */
public class ChartView extends View {
	/** Panning constants. */
	public static final int PANNING_NONE = 0, PANNING_VERTICAL = 1, PANNING_HORIZONTAL = 1 << 1,
			PANNING_BOTH = PANNING_HORIZONTAL | PANNING_VERTICAL;

	/** The error message to be shown when application window is in visible state. */
	private String mErrorToast = null;

	/** The m_chart. */
	private ChartEngine m_chart = null;

	/** The invalidation listener. */
	private final IInvalidateListener m_invalidateListener = new IInvalidateListener() {
		// Forwards every invalidation the engine raises to View.invalidate, so any change to chart
		// content schedules a redraw of this view.
		@Override
		public void onInvalidate() {
			invalidate();
		}
	};

	/** The m_panning. */
	private int m_panning = PANNING_HORIZONTAL;

	/** The m_touch point. */
	private PointF m_touchPoint = new PointF();

	/**
	 * Instantiates a new chart view.
	 * 
	 * @param context
	 *            the context.
	 * @param attrs
	 * 			  the attributes.
	 * @param defStyle
	 *            the definition style.
	 */
	public ChartView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// A license failure does not abort construction. The engine stays attached, because
		// setChart assigns it before checking, and the message is kept for a toast shown once the
		// window becomes visible.
		try {
			if (attrs != null) {
				// initializing chart-default ctor and properties. (chart attribute contains id of external resource file with chart description)
				final int resourceId = attrs.getAttributeResourceValue(null, "chart", -1);
				// -1 means the "chart" attribute is absent. It is read with a null namespace, so
				// it must be written without a prefix.
				if (resourceId != -1)
					setChart(resourceId);
				else
					setChart(new ChartEngine());
			} else {
				setChart(new ChartEngine());
			}
		} catch (final LicenseValidationException e) {
			setErrorToast(e.getMessage());
		}
	}

	/**
	 * Instantiates a new chart view.
	 * 
	 * @param context
	 *            the context
	 */
	public ChartView(final Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new chart view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attributes
	 */
	public ChartView(final Context context, final AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void setErrorToast(String text) {
		mErrorToast = text;
	}

	/**
	 * Sets the panning mode.
	 * 
	 * @param value
	 *            the mode.
	 * 
	 * @see #PANNING_BOTH
	 * @see #PANNING_HORIZONTAL
	 * @see #PANNING_NONE
	 * @see #PANNING_VERTICAL
	 */
	public void setPanning(final int value) {
		// The value is a bit mask: PANNING_BOTH is 3, the OR of the vertical (1) and horizontal
		// (2) bits. It is stored unchecked.
		m_panning = value;
	}

	/**
	 * Gets the {@link ChartEngine} chart associated with view.
	 * 
	 * @return the chart associated with view.
	 */
	public ChartEngine getChart() {
		return m_chart;
	}

	/**
	 * Sets the {@link ChartEngine} chart which owns data associated with view.
	 * 
	 * @param chart
	 *            the chart associated with view.
	 * @throws LicenseValidationException
	 *             on errors in license
	 */
	public void setChart(final ChartEngine chart) throws LicenseValidationException {
		if (chart == null)
			throw new NullPointerException("chart");

		// Passing the engine that is already attached does nothing, so the listener is never
		// registered twice and the license is not checked again.
		if (m_chart != chart) {
			// do removing of invalidate listeners
			if (m_chart != null)
				m_chart.removeInvalidateListener(m_invalidateListener);

			// The engine is assigned and listened to before the license check, so after a
			// LicenseValidationException it is still the view's chart.
			m_chart = chart;

			// do attaching of additional invalidate listener
			m_chart.addInvalidateListener(m_invalidateListener);

			// Validate the license of the attached chart.
			if (m_chart != null && !m_chart.LICENSE.isValid()) {
				if (m_chart.LICENSE.isExpired())
					throw new LicenseValidationException("License is expired.");
				else
					throw new LicenseValidationException("License is not valid.");
			}
		}
	}

	/**
	 * Sets the chart by resource identifier in XML file.
	 * 
	 * @param resourceId
	 *            the identifier of resource context to inflate.
	 */
	public void setChart(final int resourceId) {
		final Resources res = getResources();
		// getXml throws Resources.NotFoundException for an unknown id.
		final XmlResourceParser parser = res.getXml(resourceId);
		final ChartEngine engine = new ChartEngine(res, parser);
		setChart(engine);
	}

	/**
	 * Gets the associated with chart color palette.
	 * 
	 * @return the palette.
	 */
	public ChartPalette getPalette() {
		return (m_chart != null) ? m_chart.getPalette() : null;
	}

	/**
	 * Sets the associated with chart color palette.
	 * 
	 * @param palette
	 *            the palette to set.
	 */
	public void setPalette(final ChartPalette palette) {
		if (m_chart != null)
			m_chart.setPalette(palette);
	}

	/**
	 * Adds the area to areas collection of associated chart
	 * 
	 * @return the added area, or {@code null} if no chart is attached.
	 * @see ChartArea
	 */
	public ChartArea addArea() {
		ChartArea area = null;

		if (m_chart != null) {
			area = new ChartArea();
			m_chart.getAreas().add(area);
		}

		return area;
	}

	/**
	 * Gets the areas collection.
	 * 
	 * @return the areas.
	 */
	public ChartCollection<ChartArea> getAreas() {
		return (m_chart != null) ? m_chart.getAreas() : null;
	}

	/**
	 * Gets the series collection.
	 * 
	 * @return the series.
	 */
	public ChartNamedCollection<ChartSeries> getSeries() {
		return (m_chart != null) ? m_chart.getSeries() : null;
	}

	/**
	 * Gets the legends collection.
	 * 
	 * @return the legends.
	 */
	public ChartCollection<ChartLegend> getLegends() {
		return (m_chart != null) ? m_chart.getLegends() : null;
	}

	/**
	 * Gets collection of titles.
	 * 
	 * @return the titles.
	 */
	public ChartCollection<ChartTitle> getTitles() {
		return (m_chart != null) ? m_chart.getTitles() : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Each MOVE pans by the distance since the previous event, not since DOWN, because
		// m_touchPoint is updated after every MOVE.
		if (m_chart != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_touchPoint.x = event.getX();
				m_touchPoint.y = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// track changes
				final float byX = event.getX();
				final float byY = event.getY();

				for (final ChartArea area : m_chart.getAreas()) {
					// Only Cartesian areas under the current finger position pan. The position is
					// truncated to int for the bounds test.
					if (area.getCoordinateSystem() == CoordinateSystem.Cartesian && area.getBounds().contains((int) byX, (int) byY)) {
						if ((m_panning & PANNING_HORIZONTAL) == PANNING_HORIZONTAL) {
							// DO panning on X-axis by Xco-efficient
							final ChartAxis axis = area.getDefaultXAxis();
							// The drag is expressed as a fraction of the axis length. Example: 50
							// px right on a 500 px axis gives 0.1.
							final float offset = (byX - m_touchPoint.x) / axis.getBounds().width();

							moveAxis(axis, offset);
						}

						if ((m_panning & PANNING_VERTICAL) == PANNING_VERTICAL) {
							// DO panning on Y-axis by Yco-efficient
							final ChartAxis axis = area.getDefaultYAxis();
							// Screen y grows downward while axis values grow upward, hence the
							// negation below.
							final float offset = (byY - m_touchPoint.y) / axis.getBounds().height();

							// 'Y' coordinates starts at top of window, but we use values that started at bottom.
							moveAxis(axis, -offset);
						}
					}
				}

				// do storing of a current state
				m_touchPoint.x = byX;
				m_touchPoint.y = byY;
			}
		}
		// A plain View consumes the gesture only when it is clickable, so a view with a chart
		// consumes it too; otherwise the MOVE events after DOWN would not be delivered here.
		return super.onTouchEvent(event) || m_chart != null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		if (m_chart != null) {
			m_chart.draw(canvas);
		}

		super.onDraw(canvas);
	}
 
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onLayout (boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Bounds are in view-local pixels with origin 0,0 and are refreshed only when the layout
		// changed. Example: left 10 and right 310 give width 300.
		if (changed && m_chart != null)
			m_chart.setBounds(new Rect(0, 0, right - left, bottom-top));
		
		super.onLayout(changed, left, top, right, bottom);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// The toast repeats on every switch to VISIBLE while a message is stored. A null or empty
		// message shows nothing.
		if (visibility == VISIBLE && !TextUtils.isEmpty(mErrorToast)) {
			Toast.makeText(getContext(), mErrorToast, Toast.LENGTH_LONG).show();
		}	
	}

	/**
	 * Move axis on chart surface.
	 * 
	 * @param axis
	 *            the axis.
	 * @param offset
	 *            the offset.
	 */
	private void moveAxis(final ChartAxis axis, final float offset) {
		// Only a zoomed axis scrolls; a null zoom size leaves it untouched. The offset is negated
		// so content follows the finger. Example: position 10, size 20 and offset 0.1 scroll to 8.
		final ChartAxisScale axisScale = axis.getScale();
		final Double zoomSize = axisScale.getZoomSize();

		if (zoomSize != null) {
			axisScale.scroll(axisScale.getZoomPosition() + (-offset * zoomSize));
		}
	}
}
