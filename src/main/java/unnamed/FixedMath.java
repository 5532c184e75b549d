package unnamed;

/**
 * Fixed point helpers in 20.12 format: the low 12 bits hold the fraction, so one is 4096.
 */
public abstract class FixedMath
{
	private static int fracBits = 12;

	private static int one = 0x1000;                 //  1.0 in 20.12
	private static int fracMask = 0xfff;             //  mask for 12 bit fraction
	private static int zero = 0x0;                   //  zero
	private static int initialAngle = 0x3244;        //  3.14159265 (pi) in 20.12
	/**
	 * Only the entries up to 82270 look like e^n scaled by 4096; nothing in this class reads the
	 * table.
	 */
	private static int[] expTable = new int[]       // e^0 .. e^4 in 20.12
		{
			one,
			11134,
			30266,
			82270,
			223636,
		};

	/**
	 * Public and mutable; sin and cos both scale by it, so changing it changes every angle
	 * conversion.
	 */
	public static int PI = initialAngle;

	/**
	 * Round a fixed point value to an int.
	 *
	 * @param input fixed point value to round
	 * @return input moved by one half away from zero, divided down to an int
	 */
	public static int round(int input) {
		int function_result = 0;
		int half = 0;

		// negative values take away one half instead of adding it
		if (input < 0)
			half = -1 * divide( (5 << fracBits), (10 << fracBits));
		else
			half = divide( (5 << fracBits), (10 << fracBits));

		// Example: 1.5 is 6144, plus the half 2048 gives 8192, which divides down to 2; -1.5 gives
		// (-6144 - 2048) / 4096 = -2, and -1.0 gives -6144 / 4096 = -1, since division truncates.
		function_result = (input + half) / (1 << fracBits);

		return function_result;
	}

	/**
	 * Convert input value to fixed point representation.
	 *
	 * @param input value to  be converted
	 * @return int that is input in fixed point rep
	 */
	public static int toFixed(int input) {
		int function_result = 0;

		// No range check; any input outside roughly plus or minus 524287 loses its high bits.
		function_result = input << fracBits;

		return function_result;
	}

	private static int max (int a, int b)
	{
		if( a >= b )
			return a;
		else
			return b;
	}

	/**
	 * Perform multiplication operation on two fixed point numbers
	 *
	 * @param a - Fixed Point number
	 * @param b - Fixed Point number
	 * @return int - Fixed Point number
	 */
	public static int multiply( int a, int b )
	{
		int  intA = a;
		int  intB = b;
		int  fracA = intA & fracMask;
		int  fracB = intB & fracMask;
		int  product;
		int  result;
		int  i = fracBits;
		boolean sign = false;
		int  mask = fracMask;

		// Whole-number operands skip the split: (2.0 >> 12) * b is just 2 * b, with no overflow
		// guard.
		if (fracA == 0)
			return ((intA >> fracBits) * intB);

		if (fracB == 0)
			return (intA * (intB >> fracBits));

		/*
		 * Should we negate the result
		 */
		if ( ((intA < 0) && (intB > 0)) ||
				((intA > 0) && (intB < 0)))
		{
			sign = true;
		}

		/*
		 * Work on the magnitudes; the sign is applied at the end
		 */
		if (intA < 0)
			intA = -intA;
		if (intB < 0)
			intB = -intB;

		/*
		 * Trivial overflow handler
		 */
		while (max(intA, intB) >= (1 << (31 - i)))
		{
			intA = intA >> 1;
			intB = intB >> 1;
			mask = mask >> 1;
			i--;
		}

		/*
		 * Split into whole and fraction parts,
		 * multiply them, and add the cross terms
		 */
		product = (( (intA>>i) * (intB>>i) ) << i) + // whole number
				( ( (intA & mask) * (intB & mask) ) >> i ) + // (fraction) * (fraction) -- no control of round-off error
				( ( (intA & ~mask) * (intB & mask) ) >> i ) + // (whole number) * (fraction)
				( ( (intA & mask) * (intB & ~mask) ) >> i ); // (fraction) * (whole number)

		// Restores the 12 bit scale after the loop dropped (fracBits - i) fraction bits.
		product = product << (fracBits-i);

		// A product that wrapped past the int range shows as negative here, because both operands
		// were made positive above.
		if (product < 0)
			throw new ArithmeticException("Overflow");

		if (sign)
			result = -product;
		else
			result = product;

		return result;
	}


	/**
	 * Perform division operation on two fixed point numbers
	 *
	 * @param a - Fixed Point number
	 * @param b - Fixed Point number
	 * @return int - Fixed Point number
	 */
	public static int divide(int a,int b)
	{
		boolean sign=false;
		int i=fracBits;
		int result;
		int intA=a;
		int intB=b;

		if(intB==one)
		{
			return intA;
		}

		// A whole-number divisor divides directly, e.g. 6.0 / 2.0 is 24576 / 2 = 12288, which is
		// 3.0.
		if( (intB & fracMask) == 0 )
		{
			return intA/(intB>>i);
		}

		//
		//  Should we negate the result ?
		//

		if ((intA < 0) && (intB > 0) || (intA > 0) && (intB < 0))
		{
			sign = true;
		}

		//
		//  Work on the magnitudes; the sign is applied at the end
		//

		if (intA < 0)
		{
			intA = - intA;
		}

		if (intB < 0)
		{
			intB = - intB;
		}

		//
		// trivial overflow handler
		//

		while (max(intA,intB) >= (1 << (31 - i)))
		{
			intA = intA >> 1;
			intB = intB >> 1;
			i--;
		}

		// Pre-shifting the dividend keeps the quotient in fixed point; this throws
		// ArithmeticException if intB has been shifted down to zero.
		result = ( intA << i) / intB << (fracBits-i);

		if (sign)
			result = -result;

		return result;
	}

	/**
	 * Perform sine function on fixed point numbers
	 *
	 * @param a - Fixed Point number
	 * @return int - Fixed Point number
	 */
	public static int sin( int a )
	{
		int angle = 0;
		int x = 0;
		int x2 = 0;

		// The radians-to-degrees factor is 180 / PI, so the result is only in degrees
		// while PI is pi.
		angle = multiply(a, divide(toFixed(180), PI)); // convert to degrees
		angle = angle % toFixed(360);

		// The % operator keeps the sign of the dividend, so negative angles are brought back into
		// 0 .. 360.
		if (angle < 0)
			angle +=  toFixed(360);

		// fold the angle into the -90 .. 90 degree range
		if (angle >= toFixed(90) && angle < toFixed(270))
		{
			angle = toFixed(180) - angle;
		}
		else if (angle >= toFixed(270) && angle < toFixed(360))
		{
			angle = -(toFixed(360) - angle);
		}

		// angle as a fraction of 90 degrees
		x = angle / 90;
		x2 = multiply(x, x);

		// polynomial for sin(x * 90 degrees)
		return multiply(multiply(multiply(multiply(-18, x2) + 326, x2) - 2646, x2) + 6434, x);
	}

	/**
	 * Perform cos function on fixed point numbers
	 *
	 * @param a - Fixed Point number
	 * @return int - Fixed Point number
	 */
	public static int cos( int x )
	{
		// Uses cos(x) = sin(pi/2 - x), with PI taken as pi.
		int theta = (PI / 2) - x;

		return sin(theta);
	}

}
