package com.soldario.aiCharts.Base;

/** closed range of double values. */
public final class DoubleRange {
	/** the smallest value. */
	public final double Minimum;
	/** the largest value. */
	public final double Maximum;

	/** creates the range.
	 * @param minimum the smallest value.
	 * @param maximum the largest value. */
	public DoubleRange(final double minimum, final double maximum) {
		Minimum = minimum;
		Maximum = maximum;
	}

	/** @return the smallest range holding both ranges; either may be <b>null</b>. */
	public static DoubleRange union(final DoubleRange a, final DoubleRange b) {
		if (a == null) {
			// Null stands for no range, so a loop can start from null; two nulls give null.
			return b;
		}

		if (b == null) {
			return a;
		}

		// Ranges 1 to 3 and 2 to 5 give 1 to 5.
		return new DoubleRange(Math.min(a.Minimum, b.Minimum), Math.max(a.Maximum, b.Maximum));
	}
}
