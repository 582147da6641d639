package com.soldario.aiCharts.Enums;

/** Coordinate system that series of an area are drawn in. */
public enum CoordinateSystem {
	/** no axes: the series fill the whole area. */
	None,
	/** X and Y axes at right angles. */
	Cartesian,
	/** X as the angle around a circle, Y as the radius. */
	Polar;
}
