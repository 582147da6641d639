package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.CoordinateSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents cancvas area with axis to render series.<br/>
 * <br/>
 * Render the plot series and content to image using specified size.<br/>
 */
public final class ChartArea extends ChartElement implements INamedChartItem {
	/** Unique id. */
	private String m_name = null;
	
	/** Default X axis. */
	private ChartAxis m_defaultXAxis = null;

	/** Default Y axis. */
	private ChartAxis m_defaultYAxis = null;

	/** All area axes. */
	private ChartCollection<ChartAxis> m_allAxes = null;

	/** Optional grid background. */
	private Drawable m_gridBackground = null;

	/** main series. */
	protected ChartSeries m_primarySeries = null;

	/** all visible series areas. */
	protected ArrayList<ChartSeries> m_visibleSeries = new ArrayList<ChartSeries>();

	/** area auto layout. */
	private boolean m_autoLayout = true;

	/** desired area bounds. */
	private Rect m_bounds = new Rect();

	/** actual series bounds. */
	private RectF m_seriesBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

	/** recalculate required. */
	private boolean m_shouldRefresh = true;

	/** determines whether we need to layout internals. */
	private boolean m_needLayout = true;

	/** determines whether we are in updating state or not. */
	private boolean m_updating = false;

	/** reference to parent chart. */
	private ChartEngine m_chart = null;

	/** cached item (to check if relayout is required.). */
	private int m_cachedLeftDimension = 0;

	/** Cached item (to check if relayout is required). */
	private int m_cachedRightDimension = 0;

	/**
	 * Initialize chart area.
	 * 
	 * @param xAxis
	 *            default x axis to use
	 * @param yAxis
	 *            default y axis to use
	 */
	public ChartArea(final ChartAxis xAxis, final ChartAxis yAxis) {
		// The listener keeps each axis's back-reference in step with membership. An added axis
		// points at this area, and a removed axis is detached with null.
		m_allAxes = new ChartCollection<ChartAxis>(new ChartCollection.IChangeListener<ChartAxis>() {
			@Override
			public void onChanged(final ChartAxis added, final ChartAxis removed, final int index) {
				if (added != null) {
					added.setArea(ChartArea.this);
				}
				
				if (removed != null) {
					removed.setArea(null);
				}
			}
		});
		
		m_defaultXAxis = xAxis;
		m_defaultYAxis = yAxis;

		// Adding through the collection lets the listener bind both default axes to this area.
		m_allAxes.add(m_defaultXAxis);
		m_allAxes.add(m_defaultYAxis);
	}

	/** Initializes a new instance of the {@link ChartArea} class. */
	public ChartArea() {
		// By default the X axis is at the bottom and the Y axis on the left.
		this(new ChartAxis(ChartAxis.Position.Bottom), new ChartAxis(ChartAxis.Position.Left));
	}

	/**
	 * Initialize chart area.
	 * 
	 * @param name
	 *            simple name
	 */
	public ChartArea(final String name) {
		this();

		this.setName(name);
	}

	/**
	 * The name of the {@link ChartArea} instance.
	 * 
	 * @return value
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Set new name.
	 * 
	 * @param name
	 *            new value
	 */
	public void setName(final String name) {
		// The name is checked against sibling areas only once a chart is attached.
		if (null != m_chart) {
			m_chart.getAreas().validateName(name);
		}

		m_name = name;
		
		// A rename forces both refresh and relayout on the next draw.
		invalidate(true);
	}

	/**
	 * A background image.
	 * 
	 * @param value
	 *            desired value
	 */
	public void setGridbackground(final Drawable value) {
		m_gridBackground = value;
	}

	/**
	 * Get background image.
	 * 
	 * @return desired value
	 */
	public Drawable getGridbackground() {
		return m_gridBackground;
	}

	/** Default x axis. */
	public ChartAxis getDefaultXAxis() {
		return m_defaultXAxis;
	}

	/**
	 * Default x axis.
	 * 
	 * @param value
	 *            new instance
	 */
	public void setDefaultXAxis(final ChartAxis value) {
		// Only the reference changes here. The axis is not added to the axis collection, so it is
		// not bound to this area, measured or drawn unless it is added separately.
		m_defaultXAxis = value;
	}

	/**
	 * Default Y axis.
	 * 
	 * @return instance.
	 */
	public ChartAxis getDefaultYAxis() {
		return m_defaultYAxis;
	}

	/**
	 * Default Y axis.
	 * 
	 * @param value
	 *            new instance
	 */
	public void setDefaultYAxis(final ChartAxis value) {
		m_defaultYAxis = value;
	}

	/**
	 * Get all area bounds.
	 * 
	 * @return value
	 */
	public Rect getBounds() {
		return m_bounds;
	}

	/**
	 * Gets actual series bounds.
	 * 
	 * @return bounds
	 */
	public RectF getSeriesBounds() {
		return m_seriesBounds;
	}

	/**
	 * Set desired bounds.
	 * 
	 * @param value
	 *            desired requested area.
	 */
	public void setBounds(final Rect value) {
		// A null value returns the area to automatic layout and keeps the last bounds. A non-null
		// value is applied at once and pins the area to it.
		if (null == value) {
			m_autoLayout = true;
		} else {
			this.layout(value);
			m_autoLayout = false;
		}

		if (m_chart != null) {
			m_chart.invalidate(ChartEngine.NEED_LAYOUT);
		}
	}

	/**
	 * All area axes.
	 * 
	 * @return axes
	 */
	public List<ChartAxis> getAxes() {
		return m_allAxes;
	}

	/**
	 * Get coordinate system for all series in area (if any).
	 * 
	 * @return value
	 */
	public CoordinateSystem getCoordinateSystem() {
		// The first visible series decides the coordinate system of the whole area. With no series
		// the system is None.
		return m_primarySeries == null ? CoordinateSystem.None : m_primarySeries.getType().getRequiredCoordinateSystem();
	}

	/**
	 * Perform layout.
	 * 
	 * @param bounds
	 *            bound claculation
	 */
	protected void layout(final Rect bounds) {
		// Relayout is flagged only when the rectangle really changes, so repeated identical bounds
		// cost nothing.
		if (!m_bounds.equals(bounds)) {
			m_bounds.set(bounds);
			m_needLayout = true;
		}
	}

	/**
	 * Chart is using auto layout.
	 * 
	 * @return value
	 */
	protected boolean isAutoLayout() {
		return m_autoLayout;
	}

	/**
	 * Draw chart content.
	 * 
	 * @param canvas
	 *            target graphics.
	 */
	public void draw(final Canvas canvas) {
		// Refresh and layout must run first so the series list, axis ranges and series bounds are
		// current.
		ensureRefresh();

		if (null == m_primarySeries) {
			return;
		}

		final CoordinateSystem coordinateSystem = m_primarySeries.getType().getRequiredCoordinateSystem();
		if (coordinateSystem == CoordinateSystem.Cartesian) {
			if (m_gridBackground != null) {
				final Rect gridBox = new Rect();
				// roundOut grows the float bounds to whole pixels, so the background covers the
				// full plot.
				m_seriesBounds.roundOut(gridBox);
				m_gridBackground.setBounds(gridBox);

				m_gridBackground.draw(canvas);
			}

			// grid & striplines
			for (final ChartAxis axis : m_allAxes) {
				axis.drawStriplines(canvas, m_seriesBounds);

				if (axis.getGridVisible()) {
					axis.drawCartesianGrid(canvas, m_seriesBounds);
				}
			}
		} else if (coordinateSystem == CoordinateSystem.Polar) {
			if (m_gridBackground != null) {
				final Rect gridBox = new Rect();
				final Path circle = new Path();
				// The polar plot is the circle inscribed in the series bounds. For example,
				// 300x200 bounds give a radius of 100.
				final float radius = 0.5f * Math.min(m_seriesBounds.width(), m_seriesBounds.height());

				final float cx = m_seriesBounds.centerX();
				final float cy = m_seriesBounds.centerY();

				circle.addCircle(cx, cy, radius, Path.Direction.CW);

				// Clipping to the circle keeps the rectangular drawable inside the plot. The
				// restore removes this clip before the series are drawn.
				canvas.save(Canvas.CLIP_SAVE_FLAG);
				canvas.clipPath(circle);
				m_seriesBounds.roundOut(gridBox);
				m_gridBackground.setBounds(gridBox);
				m_gridBackground.draw(canvas);
				canvas.restore();
			}

			// grid
			for (final ChartAxis axis : m_allAxes) {
				if (axis.getGridVisible()) {
					axis.drawPolarGrid(canvas, m_seriesBounds);
				}
			}
		}

		// prepare
		final ChartRenderArgs[] args = new ChartRenderArgs[m_visibleSeries.size()];
		// Render arguments are built once per series and shared by the series pass and the marker
		// pass.
		for (int i = 0; i < m_visibleSeries.size(); i++) {
			args[i] = ChartRenderArgs.create(canvas, m_visibleSeries.get(i), m_seriesBounds);
		}

		// set clip to series bounds
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		// Series and markers are clipped to the plot. The axes are drawn after the restore, so
		// they can extend outside it.
		canvas.clipRect(m_seriesBounds);

		// draw series
		for (final ChartRenderArgs renderArgs : args) {
			renderArgs.Type.draw(renderArgs);
		}

		// Markers are drawn in a second pass after all series, so no series is drawn over another
		// series' markers.
		for (final ChartRenderArgs renderArgs : args) {
			renderArgs.Type.drawMarkers(renderArgs);
		}

		canvas.restore();

		// draw axes
		if (coordinateSystem == CoordinateSystem.Cartesian) {
			for (final ChartAxis axis : m_allAxes) {
				axis.drawCartesian(canvas);
			}
		} else if (coordinateSystem == CoordinateSystem.Polar) {
			for (final ChartAxis axis : m_allAxes) {
				// In polar mode only the default X axis is drawn as the circle. Every other axis
				// is drawn straight.
				if (axis == m_defaultXAxis) {
					axis.drawPolar(canvas);
				} else {
					axis.drawCartesian(canvas);
				}
			}
		}
	}

	/** recalculate areas logical structure. */
	public void refresh() {
		// get all visible series from same area
		m_primarySeries = null;
		// The first series assigned to this area becomes primary. Later series are kept only if
		// their type is compatible with it; the rest are not drawn here.
		m_visibleSeries.clear();
		// This requires the area to be attached to a chart.
		for (final ChartSeries element : m_chart.getSeries()) {
			if (element.getAreaInst() == this) {
				if (m_primarySeries == null) {
					m_primarySeries = element;
					m_visibleSeries.add(element);
				} else if (element.getType().isCompatible(m_primarySeries.getType())) {
					m_visibleSeries.add(element);
				}
			}
		}

		// calculate axis ranges
		if (m_primarySeries != null && m_primarySeries.getType().getRequiredCoordinateSystem() != CoordinateSystem.None) {
			// Only axes missing a fixed minimum or maximum get their range from data. Areas with
			// coordinate system None skip ranges entirely.
			for (final ChartAxis axis : m_allAxes) {
				if (axis.getScale().isAuto()) {
					computeAxisRange(axis);
				}
			}
		}
	}

	/**
	 * Set area containing control.
	 * 
	 * @param value
	 *            instance.
	 */
	protected void setChart(final ChartEngine value) {
		m_chart = value;

		// A new owner may change measurements, so layout is redone on the next draw.
		m_needLayout = true;
	}

	/** {@inheritDoc} */
	@Override
	protected ChartEngine getChart() {
		return m_chart;
	}

	/**
	 * Invalidate current element state.<br/>
	 * 
	 * @param recalculate
	 *            the recalculate
	 */
	protected void invalidate(final boolean recalculate) {
		// Invalidations raised while ensureRefresh runs are dropped, so refresh and layout cannot
		// re-trigger themselves.
		if (m_updating) {
			return;
		}

		// The flags accumulate with OR, so a later invalidate(false) never clears a pending
		// refresh.
		m_shouldRefresh |= recalculate;
		m_needLayout |= recalculate;

		if (null != m_chart) {
			m_chart.invalidate(ChartEngine.NEED_LAYOUT);
		}
	}

	/** makes sure that we are fully configured. */
	protected void ensureRefresh() {
		// While this is set, invalidate calls made during refresh or layout are ignored.
		m_updating = true;

		if (m_shouldRefresh) {
			refresh();
			m_shouldRefresh = false;
		}

		if (m_needLayout) {
			// Layout uses the bounds last given to layout() or setBounds.
			doLayout(m_bounds);
			m_needLayout = false;
		}

		m_updating = false;
	}

	/**
	 * Do area layout.
	 * 
	 * @param requestedArea
	 *            area to layout elements
	 */
	private void doLayout(final Rect requestedArea) {
		// With no series, the previous series bounds are kept.
		if (null == m_primarySeries) {
			return;
		}

		// derrive from series
		if (m_primarySeries.getType().getRequiredCoordinateSystem() == CoordinateSystem.Cartesian) {
			layoutCartesian(requestedArea.left, requestedArea.top, requestedArea.right, requestedArea.bottom);
		} else if (m_primarySeries.getType().getRequiredCoordinateSystem() == CoordinateSystem.Polar) {
			layoutPolar(requestedArea);
		} else {
			// Areas without axes give the series the whole requested area.
			m_seriesBounds.set(requestedArea);
		}
	}

	/**
	 * Compute Min-Max range for axis.
	 * 
	 * @param axis
	 *            the axis
	 */
	private void computeAxisRange(final ChartAxis axis) {
		DoubleRange range = null;

		// get axis range
		for (final ChartSeries series : m_visibleSeries) {
			// Each series adds its X range to its X axis or its Y range to its Y axis. Because of
			// the else-if, an axis that is both gets only the X range.
			if (series.getActualXAxis() == axis) {
				range = DoubleRange.union(range, series.getXRange());
			} else if (series.getActualYAxis() == axis) {
				range = DoubleRange.union(range, series.getYRange());
			}
		}

		// An axis with no series falls back to 0..1, so its scale still gets a non-empty range.
		if (null == range) {
			// set default range if no series.
			range = new DoubleRange(0.0, 1.0);
		}

		axis.getScale().computeRange(range.Minimum, range.Maximum);
	}

	/**
	 * Layout cartesian coordinates.
	 * 
	 * @param minX
	 *            requested minimum X
	 * @param minY
	 *            requested minimum Y
	 * @param maxX
	 *            requested maximum X
	 * @param maxY
	 *            requested maximum Y
	 */
	private void layoutCartesian(final int minX, final int minY, final int maxX, final int maxY) {
		// There are two passes. The first measures every axis to shrink the plot from each side,
		// and the second places each axis against the resulting series bounds.
		final int width = maxX - minX;
		final int height = maxY - minY;

		// estimate left, right
		int leftDimension = 0;
		int rightDimension = 0;

		int actualMinY = minY;
		int actualMaxY = maxY;

		// first step is to make layout
		for (final ChartAxis axis : m_allAxes) {
			switch (axis.getPosition()) {
			case Left:
				// Several axes on one side add their sizes. Top and bottom axes move the plot edge
				// directly.
				leftDimension += (int) axis.measureCartesian(width, height);
				break;
			case Top:
				actualMinY += axis.measureCartesian(width, height);
				break;
			case Right:
				rightDimension += axis.measureCartesian(width, height);
				break;
			case Bottom:
				actualMaxY -= axis.measureCartesian(width, height);
				break;
			case HorizontalCenter:
				// Centre axes are measured so their dimention is set, but they take no margin from
				// the plot.
				axis.measureCartesian(width, height);
				break;
			case VerticalCenter:
				axis.measureCartesian(width, height);
				break;
			default:
			}
		}

		// invalidate if left axis changed
		if (leftDimension != m_cachedLeftDimension || rightDimension != m_cachedRightDimension) {
			m_cachedLeftDimension = leftDimension;
			m_cachedRightDimension = rightDimension;

			m_chart.invalidate(ChartEngine.NEED_LAYOUT);
		}

		// update series bounds
		int actualMinX = minX + leftDimension;
		int actualMaxX = maxX - rightDimension;

		// For example, bounds 0..400 with a 40 px left axis and no right axis give series x from
		// 40 to 400.
		m_seriesBounds.set(actualMinX, actualMinY, actualMaxX, actualMaxY);

		// second pass
		for (final ChartAxis axis : m_allAxes) {
			switch (axis.getPosition()) {
			case Left:
				// The cursor starts at the plot edge and moves outward by each axis's dimention.
				// The first axis on a side is therefore innermost and later ones stack outside it.
				axis.layoutCartesian(actualMinX - axis.dimention, m_seriesBounds.top, actualMinX, m_seriesBounds.bottom);
				actualMinX -= axis.dimention;
				break;
			case Top:
				axis.layoutCartesian(m_seriesBounds.left, actualMinY - axis.dimention, m_seriesBounds.right, actualMinY);
				actualMinY -= axis.dimention;
				break;
			case Right:
				axis.layoutCartesian(actualMaxX, m_seriesBounds.top, actualMaxX + axis.dimention, m_seriesBounds.bottom);
				actualMaxX += axis.dimention;
				break;
			case Bottom:
				axis.layoutCartesian(m_seriesBounds.left, actualMaxY, m_seriesBounds.right, actualMaxY + axis.dimention);
				actualMaxY += axis.dimention;
				break;
			case HorizontalCenter:
				// The horizontal centre axis hangs just below the plot's vertical middle. The
				// vertical centre axis sits just left of the horizontal middle.
				axis.layoutCartesian(m_seriesBounds.left, m_seriesBounds.centerY(), m_seriesBounds.right, m_seriesBounds.centerY() + axis.dimention);
				break;
			case VerticalCenter:
				axis.layoutCartesian(m_seriesBounds.centerX() - axis.dimention, m_seriesBounds.top, m_seriesBounds.centerX(), m_seriesBounds.bottom);
				break;
			default:
			}
		}
	}

	/**
	 * Layout polar axes.
	 * 
	 * @param bounds
	 *            area bounds
	 */
	private void layoutPolar(final Rect bounds) {
		// primary axis
		final float halfPolar = m_defaultXAxis.measurePolar(bounds.width(), bounds.height());
		// measurePolar returns the half-size of the circle axis. A value of 120 gives a 240x240
		// square centred in the bounds, which also becomes the series bounds.
		m_defaultXAxis.layoutPolar(bounds.centerX() - halfPolar, bounds.centerY() - halfPolar, bounds.centerX() + halfPolar, bounds.centerY() + halfPolar);

		// secondary axis
		for (final ChartAxis axis : m_allAxes) {
			if (axis != m_defaultXAxis) { // only secondary
				final ChartAxis.Position position = axis.getPosition();

				// Secondary axes run from the centre outward as radii, so they are measured
				// against half the bounds.
				axis.measureCartesian(bounds.width() / 2.0f, bounds.height() / 2.0f);
				switch (position) {
				case Left:
					// Left and Right axes run upward from the centre, and Top and Bottom axes run
					// to the right. The position only decides which side the axis's dimention lies
					// on.
					axis.layoutCartesian(bounds.centerX() - axis.dimention, bounds.centerY() - halfPolar, bounds.centerX(), bounds.centerY());
					break;
				case Top:
					axis.layoutCartesian(bounds.centerX(), bounds.centerY() - axis.dimention, bounds.centerX() + halfPolar, bounds.centerY());
					break;
				case Right:
					axis.layoutCartesian(bounds.centerX(), bounds.centerY() - halfPolar, bounds.centerX() + axis.dimention, bounds.centerY());
					break;
				case Bottom:
					axis.layoutCartesian(bounds.centerX(), bounds.centerY(), bounds.centerX() + halfPolar, bounds.centerY() + axis.dimention);
					break;
				default:
				}
			}
		}

		// store desired series bounds
		m_seriesBounds = new RectF(bounds.centerX() - halfPolar, bounds.centerY() - halfPolar, bounds.centerX() + halfPolar, bounds.centerY() + halfPolar);
	}

	/** {@inheritDoc} */
	@Override
	protected ChartElement inflateBeginTag(final String name) {
		// Nested area.xaxis and area.yaxis tags, matched case-insensitively, inflate into the
		// default axes. Any other tag gives null.
		if ("area.xaxis".equalsIgnoreCase(name)) {
			return m_defaultXAxis;
		} else if ("area.yaxis".equalsIgnoreCase(name)) {
			return m_defaultYAxis;
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void inflateAttributes(final Resources resources, final String name, final int index, final AttributeSet attributes) {
		if ("name".equalsIgnoreCase(name)) {
			// The name is assigned directly, without setName's validation or invalidation.
			m_name = attributes.getAttributeValue(index);
		} else if ("grid".equalsIgnoreCase(name)) {
			// A value of -1 means no resource reference. The drawable is loaded only when
			// resources are available.
			final int resId = attributes.getAttributeResourceValue(index, -1);
			if (-1 != resId && null != resources) {
				m_gridBackground = resources.getDrawable(resId);
			}
		}
	}
}
