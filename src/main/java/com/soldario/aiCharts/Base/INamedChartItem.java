package com.soldario.aiCharts.Base;

/** chart item that can be found by its name. */
public interface INamedChartItem {
	/** @return the name of the item. */
	String getName();

	/** @param name the new name of the item. */
	void setName(String name);
}
