package com.soldario.aiCharts.Enums;

/** Side of the chart that a layout element is docked to. */
public enum Dock {
	/** docked to the left side. */
	Left,
	/** docked to the top side. */
	Top,
	/** docked to the right side. */
	Right,
	/** docked to the bottom side. */
	Bottom;
}
