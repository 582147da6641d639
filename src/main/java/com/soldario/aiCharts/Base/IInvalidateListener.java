package com.soldario.aiCharts.Base;

/** listener for chart invalidation, called when the chart should be redrawn. */
public interface IInvalidateListener {
	/** called on each invalidation of the chart. */
	void onInvalidate();
}
