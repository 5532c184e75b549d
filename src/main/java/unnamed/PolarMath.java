/*
 * Turns a radius and an angle in whole degrees into x and y offsets, using FixedMath's fixed-point
 * multiply, divide, sin and cos.
 */
package unnamed;

public final class PolarMath {
  // Converts degrees to fixed-point radians.
  private static int toRadians(int angle) {
    return FixedMath.divide(FixedMath.multiply(angle, FixedMath.PI), FixedMath.toFixed(180));
  }

  public static int offsetX(int radius, int angle) {
    return FixedMath.multiply(radius, FixedMath.cos(toRadians(angle)));
  }

  public static int offsetY(int radius, int angle) {
    return FixedMath.multiply(radius, FixedMath.sin(toRadians(angle)));
  }
}
