package com.soldario.aiCharts.Enums;

/** Alignment of an element relative to its anchor. */
public enum Alignment {
	/** before the anchor: left or above. */
	Near,
	/** centred on the anchor. */
	Center,
	/** after the anchor: right or below. */
	Far;
}
