package unnamed;

public final class PolarMath {
  // Converts degrees to fixed-point radians.
  private static int normalizeAngle(int angle) {
    return FixedMath.divide(FixedMath.multiply(angle, FixedMath.startAngle), FixedMath.toFixed(180));
  }

  /**
   * Radius and result share FixedMath's scale. An angle equal to toFixed(180) maps to
   * FixedMath.startAngle.
   */
  public static int offsetX(int radius, int angle) {
    return FixedMath.multiply(radius, FixedMath.cos(normalizeAngle(angle)));
  }

  public static int offsetY(int radius, int angle) {
    return FixedMath.multiply(radius, FixedMath.sin(normalizeAngle(angle)));
  }
}
