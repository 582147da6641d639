package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.soldario.aiCharts.Enums.Dock;

import java.util.Collection;

/** legend: the items of its provider, one row each, docked to the right by default. */
public final class ChartLegend extends ChartLayoutElement implements INamedChartItem {
	/** inner margin and gap between rows, in pixels. */
	private static final int PADDING = 5;

	/** paint of the text cells. */
	protected final TextPaint m_textPaint = new TextPaint();

	/** Unique id. */
	private String m_name = null;

	/** the items source. */
	private final LegendItemsProvider m_provider;

	/** the items, <b>null</b> until taken from the provider. */
	private Collection<ChartLegendItem> m_items = null;

	/** creates legend.
	 * @param provider the items source; it is bound to this legend. */
	public ChartLegend(final LegendItemsProvider provider) {
		super(Dock.Right);
		m_provider = provider;
		// The provider must not be null; it is bound before anything else uses it.
		m_provider.setLegend(this);

		m_textPaint.setAntiAlias(true);
		m_textPaint.setColor(Color.WHITE);
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return m_name;
	}

	/** {@inheritDoc} */
	@Override
	public void setName(final String name) {
		// The name is checked against sibling legends only once a chart is attached.
		if (m_chart != null) {
			// This throws InvalidParameterException when another legend of the chart holds the
			// name, and the old name stays.
			m_chart.getLegends().validateName(name);
		}

		m_name = name;
	}

	/** Set legend containing control.
	 * @param chart instance. */
	protected void setChart(final ChartEngine chart) {
		m_chart = chart;
		// Cached items belong to the former chart; the next measure or draw takes them again.
		m_items = null;
	}

	/** measures the rows of the provider's items. */
	@Override
	protected void measure(final int width, final int height) {
		// Measure always takes fresh items, so the size matches what draw shows.
		m_items = m_provider.getLegendItems();

		final Point row = new Point();
		m_measuredWidth = 0;
		// There is one padding above every row plus one below the last: three rows 20 high give 5
		// + 3 * 25 = 80.
		m_measuredHeight = PADDING;
		for (final ChartLegendItem item : m_items) {
			item.measure(row);
			// The widest row sets the width, with one padding on each side.
			m_measuredWidth = Math.max(m_measuredWidth, row.x + 2 * PADDING);
			m_measuredHeight += row.y + PADDING;
		}
	}

	/** draws each item as a row of its cells; takes the items again when they changed. */
	@Override
	public void draw(final Canvas canvas) {
		if (!getVisible()) {
			return;
		}

		// Items are taken again only when measure has not run since setChart or the provider
		// reports a change.
		if (m_items == null || m_provider.isItemsChnaged()) {
			m_items = m_provider.getLegendItems();
		}

		final Point row = new Point();
		int top = getBounds().top + PADDING;
		for (final ChartLegendItem item : m_items) {
			item.measure(row);
			item.draw(canvas, getBounds().left + PADDING, top, row.y);
			top += row.y + PADDING;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void inflateAttributes(final Resources resources, final String name, final int index, final AttributeSet attributes) {
		if ("name".equalsIgnoreCase(name)) {
			// A name set from attributes is not checked against sibling legends.
			m_name = attributes.getAttributeValue(index);
		}
	}
}
