package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Point;

import java.util.ArrayList;

/** row of a legend: cells drawn from left to right. */
public class ChartLegendItem {
	/** gap between cells, in pixels. */
	private static final int CELL_SPACING = 5;

	/** the cells. */
	private final ArrayList<Cell> m_cells = new ArrayList<Cell>();

	/** the legend the item is drawn in. */
	private ChartLegend m_legend = null;

	/** part of a legend item. */
	public static abstract class Cell {
		/** draws the cell in the specified bounds. */
		protected abstract void draw(Canvas canvas, int left, int top, int width, int height);

		/** sets size to the size the cell needs. */
		protected abstract void measure(Point size);
	}

	/** cell with a text, in the legend's text paint. */
	private class TextCell extends Cell {
		/** the text. */
		private final String m_text;

		/** creates cell; a null text draws as empty. */
		public TextCell(final String text) {
			// Null becomes empty text, so measuring and drawing need no null check.
			m_text = text == null ? "" : text;
		}

		@Override
		protected void draw(final Canvas canvas, final int left, final int top, final int width, final int height) {
			// The text is centred in the row; ascent is negative: height 30, ascent -15 and
			// descent 5 give a baseline 20 below the top.
			final float baseline = top + (height - m_legend.m_textPaint.ascent() - m_legend.m_textPaint.descent()) / 2;
			canvas.drawText(m_text, left, baseline, m_legend.m_textPaint);
		}

		@Override
		protected void measure(final Point size) {
			// The size is rounded up, so the text is never clipped. The item must be in a legend
			// before it is measured or drawn.
			size.set((int) Math.ceil(m_legend.m_textPaint.measureText(m_text)),
					(int) Math.ceil(m_legend.m_textPaint.descent() - m_legend.m_textPaint.ascent()));
		}
	}

	/** creates an empty item. */
	public ChartLegendItem() {
	}

	/** adds a cell at the end of the row. */
	public void addCell(final Cell cell) {
		m_cells.add(cell);
	}

	/** adds a text cell at the end of the row. */
	public void addCell(final String text) {
		m_cells.add(new TextCell(text));
	}

	/** removes all cells. */
	public void clearCells() {
		m_cells.clear();
	}

	/** @param legend the legend the item is drawn in. */
	void setLegend(final ChartLegend legend) {
		m_legend = legend;
	}

	/** sets size to the size of the row: the cells side by side. */
	void measure(final Point size) {
		final Point cell = new Point();
		size.set(0, 0);
		for (final Cell item : m_cells) {
			item.measure(cell);
			// Spacing goes only between cells: widths 10 and 20 give 35. A first cell of zero
			// width adds no spacing after it.
			size.x += cell.x + (size.x > 0 ? CELL_SPACING : 0);
			size.y = Math.max(size.y, cell.y);
		}
	}

	/** draws the row; each cell gets its own width and the row height. */
	void draw(final Canvas canvas, final int left, final int top, final int height) {
		final Point cell = new Point();
		int x = left;
		for (final Cell item : m_cells) {
			item.measure(cell);
			// Each cell gets the full row height, so a shorter text cell centres in a taller row.
			item.draw(canvas, x, top, cell.x, height);
			x += cell.x + CELL_SPACING;
		}
	}
}
