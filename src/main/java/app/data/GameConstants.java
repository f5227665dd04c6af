/*
 * Holds the game's tuning numbers as public static doubles with no logic of their own, grouped
 * into scoring and distance values, friction and bounce rates, AI rates, board geometry factors,
 * and delays and speeds. None of the fields is final, so any code can reassign one at run time and
 * every later reader sees the new value. Because they are not compile-time constants, readers
 * fetch the current value instead of a copy fixed at build time.
 */
package app.data;

public class GameConstants {
    public static double baseScore = 50.0D;
    public static double multiplier = 1.0D;
    public static double maxDistance = 250.0D;
    public static double bigScore = 1000.0D;
    public static double smallRadius = 20.0D;
    public static double mediumRadius = 30.0D;
    public static double largeRadius = 40.0D;
    public static double goalDistance = 150.0D;
    public static double jackpotScore = 10000.0D;
    public static double reserveValue = 0.0D;

    public static double frictionRate = 0.1D;
    public static double minFriction = 0.05D;
    public static double bounceRate = 0.3D;
    public static double dragRate = 0.15D;
    public static double restitution = 0.85D;
    public static double spinRate = 0.1D;
    public static double minSpin = 0.05D;

    public static double aiAggression = 0.35D;
    public static double aiSkill = 0.65D;
    public static double noiseRate = 0.1D;
    public static double shotPower = 0.4D;
    public static double edgeFriction = 0.1D;
    public static double paddleMass = 0.6D;
    public static double wallBounce = 0.2D;
    public static double cornerDamping = 0.35D;
    public static double speedFactor = 0.25D;

    public static double ballRadiusFactor = 0.04D;
    public static double ballDensity = 0.9D;
    public static double paddleRadiusFactor = 0.07D;
    public static double marginFactor = 0.03D;
    public static double goalWidthFactor = 0.4D;
    public static double wallDensity = 1.0D;
    public static double wallFriction = 0.1D;
    public static double wallRestitution = 0.9D;
    /**
     * The paddle row factors mirror each other: 0.85 + 0.15 = 1, so if both scale the same length
     * the two rows sit equally far from opposite ends. The serve factors just below pair the same
     * way, 0.65 + 0.35 = 1.
     */
    public static double userPaddleYFactor = 0.85D;
    public static double aiPaddleYFactor = 0.15D;
    public static double aiPointServeYFactor = 0.65D;
    public static double playerPointServeYFactor = 0.35D;
    public static double aiScoreXFactor = 0.08D;
    public static double aiScoreYFactor = 0.45D;
    public static double userScoreXFactor = 0.08D;
    public static double userScoreYFactor = 0.58D;
    public static double nearFactor = 0.05D;
    public static double farFactor = 0.3D;
    public static double userForceFactor = 75.0D;
    public static double moveForceFactor = 75.0D;
    public static double aiTrackRangeFactor = 0.3D;
    public static double aiMoveDelay = 30.0D;
    public static double pointDelay = 1500.0D;
    /**
     * The three speed steps rise 25, 60, 120, so each one is at least twice the one before (60 /
     * 25 = 2.4, 120 / 60 = 2).
     */
    public static double speedEasy = 25.0D;
    public static double speedMedium = 60.0D;
    public static double speedHard = 120.0D;
}
