package com.soldario.aiCharts.Base;

/**
 * Math utils.
 * 
 */
public final class MathUtils {
	/**
	 * Gets the smallest integral value that is greater than or equal to a and b
	 * is multiple of result.
	 */
	public static double cellingTo(double a, double b) {
		// Rounds up to a multiple of b. For example, cellingTo(7, 5) is 10 and floorTo(7, 5) is 5.
		return Math.ceil(a / b) * b;
	}

	/**
	 * Floor the specified a and b.
	 */
	public static double floorTo(double a, double b) {
		return Math.floor(a / b) * b;
	}

	/**
	 * Rounds the specified value to given number of decimals.
	 */
	public static double round(double value, int decimals) {
		// Keeps decimals + 1 leading digits and floors the rest. For example, round(1234, 2) gives
		// m = 1, step 10, result 1230.
		double m = Math.floor(Math.log10(value) - decimals);
		return floorTo(value, Math.pow(10.0, m));
	}

	/**
	 * Coerces the specified value to reference value.
	 * 
	 */
	public static double coerce(double value, double reference) {
		double result = 0;

		if (value == 0) {
			result = 0;
		} else {
			// The number of decimals kept follows the size of reference. A reference of 250 gives
			// scale 10^4, so 1.234567 becomes 1.2346. A reference of 0.05 gives scale 100.
			double scale = Math.pow(10.0, Math.abs(Math.ceil(Math.log10(Math.abs(reference)))) + 1);
			result = Math.round(value * scale) / scale;
		}

		return result;
	}

	/**
	 * Constrains the specified number between the specified minimum and maximum
	 * values.
	 * 
	 */
	public static double clamp(double value, double min, double max) {
		return value < min ? min : value > max ? max : value;
	}

	/**
	 * Solves quadratic equation: a*x*x + b*x + c = 0.
	 * 
	 * @return array of real roots of the equation
	 */
	public static double[] solveQuadratic(double a, double b, double c) {
		// Returns null when there is no real root. When D is 0, both entries hold the same root.
		double[] roots = null;

		if (a == 0) {
			if (b != 0) {
				roots = new double[] { -c / b };
			}
		} else {
			double D = b * b - c * (4 * a);
			if (D >= 0) {
				D = Math.sqrt(D);
				roots = new double[] { (-b - D) / (2 * a), (-b + D) / (2 * a) };
			}
		}
		return roots;
	}

	/**
	 * Tests for equality of left and right parameters, where the left parameter
	 * is an instance of {@link Double}
	 */
	public static boolean equals(final Double lhs, final double rhs) {
		// A null lhs is never equal. Otherwise the value is unboxed and compared with ==.
		return lhs != null && lhs == rhs;
	}
}
