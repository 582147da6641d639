/*
 * Turns chart data objects into legend rows: bind fills a ChartLegendItem with an icon cell
 * followed by a text cell, picking the cell type from the runtime class of the data item. Series
 * and points get a SeriesIconCell drawn by the series type, while text and drawable annotations
 * get their own cells. Text cells must be measured before they are drawn, because measure stores
 * the text bounds that draw reads.
 */
package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.soldario.aiCharts.Annotations.ChartAnnotation;
import com.soldario.aiCharts.Annotations.ChartDrawableAnnotation;
import com.soldario.aiCharts.Annotations.ChartTextAnnotation;

/**
 * Data binder.
 * 
 */
class SeriesLegendItemsBinder implements IItemBinder<ChartLegendItem> {
	/**
	 * The binder has no fields, so this single instance is the default factory for the legend item
	 * providers.
	 */
	public static final SeriesLegendItemsBinder Instance = new SeriesLegendItemsBinder();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ChartLegendItem bind(Object dataItem, ChartLegendItem target) {
		ChartLegendItem result;
		// A non-null target is reused after clearing its cells, so a rebind replaces its content
		// instead of adding to it.
		if (target == null) {
			result = new ChartLegendItem();
		} else {
			target.clearCells();
			result = target;
		}

		if (dataItem instanceof ChartSeries) {
			final ChartSeries series = (ChartSeries) dataItem;

			result.addCell(new SeriesIconCell(series));
			result.addCell(series.getName());
		} else if (dataItem instanceof ChartPoint) {
			final ChartPoint point = (ChartPoint) dataItem;

			result.addCell(new SeriesIconCell(point));
			result.addCell(point.getFormatedLabel());
		} else if (dataItem instanceof ChartAnnotation) {
			// Annotations that are neither text nor drawable get no cells, leaving an empty item.
			if (dataItem instanceof ChartTextAnnotation) {
				final ChartTextAnnotation annotation = (ChartTextAnnotation) dataItem;

				result.addCell(new TextAnnotationItemCell(annotation));
				result.addCell(annotation.getDescription());
			} else if (dataItem instanceof ChartDrawableAnnotation) {
				final ChartDrawableAnnotation annotation = (ChartDrawableAnnotation) dataItem;

				result.addCell(new DrawableAnnotationItemCell(annotation));
				result.addCell(annotation.getDescription());
			}
		} else {
			if (dataItem instanceof ChartLegendItem) {
				// A ChartLegendItem passed as data is returned as it is, so the created or cleared
				// target is discarded.
				result = (ChartLegendItem) dataItem;
			} else {
				// all other items will be draw as simple text
				result.addCell(dataItem.toString());
			}
		}

		return result;
	}

	/**
	 * Cell contains single series icon.
	 * 
	 */
	static class SeriesIconCell extends ChartLegendItem.Cell {
		private ChartSeries m_series;
		private ChartPoint m_point;

		public SeriesIconCell(final ChartSeries series) {
			m_series = series;
		}

		public SeriesIconCell(final ChartPoint point) {
			m_point = point;
			// The series is kept even for a point, because draw always asks the series type to
			// draw the icon.
			m_series = point.getSeries();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void draw(Canvas canvas, int left, int top, int width, int height) {
			// The point is passed when present, so point-based legends can draw an icon for that
			// point rather than for the whole series.
			m_series.getType().drawIcon(canvas, new Rect(left, top, left + width, top + height), m_point == null ? m_series : m_point);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void measure(Point size) {
			size.set(10, 10);
		}
	}

	/**
	 * Cell contains single text annotation icon.
	 * 
	 */
	static class TextAnnotationItemCell extends ChartLegendItem.Cell {
		private static final int TEXT_MARGIN = 5;
		private final ChartTextAnnotation m_annotation;
		private final Rect m_textBounds = new Rect();

		public TextAnnotationItemCell(final ChartTextAnnotation annotation) {
			m_annotation = annotation;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void draw(Canvas canvas, int left, int top, int width, int height) {
			m_annotation.getBackground().setBounds(new Rect(left, top, left + width, top + height));
			m_annotation.getBackground().draw(canvas);
			// The baseline is moved down by half the text height from measure; with bounds 8 tall
			// in a 20-tall cell at top 0, y is 10 + 4 = 14.
			canvas.drawText(trimText(m_annotation.getText()), width / 2 + left, height / 2 + top + m_textBounds.height() / 2, m_annotation.getTextPaint());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void measure(Point size) {
			final String text = trimText(m_annotation.getText());
			// Fills m_textBounds, which draw later uses for vertical placement.
			m_annotation.getTextPaint().getTextBounds(text, 0, text.length(), m_textBounds);

			// The cell is a square sized by the larger side; text bounds 12 wide and 8 tall give
			// 12 + 5 = 17 by 17.
			int dim = Math.max(m_textBounds.height(), m_textBounds.width()) + TEXT_MARGIN;
			size.set(dim, dim);
		}

		/**
		 * Trims the legend text to its first three characters.
		 */
		private static String trimText(String text) {
			String result = text;

			// For example "Peak" becomes "Pea", while "Hi" is kept whole.
			if (result.length() > 3) {
				result = result.substring(0, 3);
			}

			return result;
		}
	}

	/**
	 * Cell contains single drawable annotation icon.
	 * 
	 */
	static class DrawableAnnotationItemCell extends ChartLegendItem.Cell {
		private static final int CELL_SIZE = 20;
		private final ChartDrawableAnnotation m_annotation;

		/**
		 * Initializes a new instance of the
		 * {@link DrawableAnnotationItemCell} class.
		 */
		public DrawableAnnotationItemCell(final ChartDrawableAnnotation annotation) {
			m_annotation = annotation;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void draw(Canvas canvas, int left, int top, int width, int height) {
			// The drawable is stretched to the cell bounds, whatever its own size.
			m_annotation.getDrawable().setBounds(left, top, left + width, top + height);
			m_annotation.getDrawable().draw(canvas);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void measure(Point size) {
			size.set(CELL_SIZE, CELL_SIZE);
		}
	}

}
