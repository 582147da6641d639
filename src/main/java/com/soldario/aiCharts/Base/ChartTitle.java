package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.soldario.aiCharts.Enums.Dock;

/** title text of the chart, docked to the top by default. */
public final class ChartTitle extends ChartLayoutElement {
	/** the text. */
	private final String m_text;

	/** paint of the text. */
	private final TextPaint m_paint = new TextPaint();

	/** creates title.
	 * @param text the text. */
	public ChartTitle(final String text) {
		super(Dock.Top);
		m_text = text;

		m_paint.setAntiAlias(true);
		m_paint.setColor(Color.WHITE);
		// The title text is twice the default size.
		m_paint.setTextSize(2 * m_paint.getTextSize());
		m_paint.setTextAlign(Paint.Align.CENTER);
	}

	/** measures the text. */
	@Override
	protected void measure(final int width, final int height) {
		// The size is rounded up, so the text is never clipped.
		m_measuredWidth = (int) Math.ceil(m_paint.measureText(m_text));
		m_measuredHeight = (int) Math.ceil(m_paint.descent() - m_paint.ascent());
	}

	/** draws the text centred in the bounds. */
	@Override
	public void draw(final Canvas canvas) {
		if (!getVisible()) {
			return;
		}

		// Ascent is negative, so this centres the text vertically: centre 50, ascent -24 and
		// descent 6 give a baseline of 59.
		final float baseline = getBounds().exactCenterY() - (m_paint.ascent() + m_paint.descent()) / 2;
		// Center alignment makes X the middle of the text.
		canvas.drawText(m_text, getBounds().exactCenterX(), baseline, m_paint);
	}
}
