package app.scroll;

/**
 * The speed curve of an automatic list scroll: from start it ramps up to 0.5 over rampUpDuration,
 * after a stop it ramps on from stopValue to 1 over rampDownDuration (MultiTask kind 14 turns the
 * value into 4v - 4v², which is 0 at both ends and 1 in the middle).
 */
public class ClampedScroll {
    public long startTime = Long.MIN_VALUE;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float targetVelocityY;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0f;
        }
        if (stopTime < 0 || now < stopTime) {
            return 0.5f * clamp((now - startTime) / (float) rampUpDuration);
        }
        return (1f - stopValue) + stopValue * clamp((now - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
