/*
 * Finds a guard bar pattern in a BitMatrix and returns the four corners of the area where it runs.
 * findGuardRange measures alternating runs of set and unset pixels along one row and slides a
 * window over them. computeMismatch scores each window against the expected module widths.
 * findFinderCorners calls findGuardRange on sparse rows, then one row at a time upward and
 * downward. All calls in one search share a single run-length buffer whose length must equal the
 * pattern length.
 */
package app.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

public abstract class BarPatternScanner {
  private static final float MAX_AVG_VARIANCE = 0.42F;

  public static final int[] PARITY_A = new int[] { 0, 4, 1, 5 };
  public static final int[] PARITY_B = new int[] { 6, 2, 7, 3 };

  public static final int[] START_PATTERN = new int[] { 8, 1, 1, 1, 1, 1, 1, 3 };
  public static final int[] FINDER_PATTERN = new int[] { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

  private static final int PIXEL_STEP = 5;
  private static final int MAX_GAPS = 25;

  public static int[] findGuardRange(final BitMatrix image, int x, final int y, final int horizontal,
          final int[] pattern, final int[] buffer) {
    // The caller reuses the buffer across rows, so counts from the previous call must be cleared.
    Arrays.fill(buffer, 0, buffer.length, 0);

    // Detects start of guard, moving left by at most 3 pixels.
    int j = 0;
    while (image.get(x, y) && x > 0) {
      if (j++ >= 3) {
        break;
      }
      x--;
    }

    int patternStart = x;
    final int fenceLength = pattern.length;
    int m = 0;
    boolean halt = false;

    for (; x < horizontal; x++) {
      // halt starts false, so slot 0 counts set pixels, and after each colour change the slots
      // alternate between unset and set runs.
      if (image.get(x, y) != halt) {
        buffer[m]++;
        continue;
      }

      // A window is scored only when every slot is filled, and x is then the first pixel past the
      // candidate, which becomes the returned end.
      if (m == fenceLength - 1) {
        if (computeMismatch(buffer, pattern) < MAX_AVG_VARIANCE)
          return new int[] { patternStart, x };

        // Drop the first two bars and keep searching
        patternStart += buffer[0] + buffer[1];
        // Shifting out two runs keeps a set run in slot 0, so colours stay aligned with the
        // pattern; m drops to fenceLength - 2, where the next run starts with width 1.
        System.arraycopy(buffer, 2, buffer, 0, fenceLength - 2);
        buffer[fenceLength - 2] = 0;
        buffer[fenceLength - 1] = 0;
        m--;
      } else {
        m++;
      }

      buffer[m] = 1;
      halt = !halt;
    }

    // A pattern that reaches the right edge ends without a colour change, so the last window is
    // scored here and ends at x - 1.
    if (m == fenceLength - 1 && computeMismatch(buffer, pattern) < MAX_AVG_VARIANCE) {
      return new int[] { patternStart, x - 1 };
    }
    return null;
  }

  public static float computeMismatch(final int[] buffer, final int[] pattern) {
    // The element count comes from buffer, so pattern needs at least as many entries.
    final int patternlength = buffer.length;
    int length = 0;
    int surplus = 0;
    for (int i = 0; i < patternlength; i++) {
      length += buffer[i];
      surplus += pattern[i];
    }
    // Fewer pixels than modules would make a unit narrower than one pixel, so the window is
    // rejected outright.
    if (length < surplus) {
      return Float.POSITIVE_INFINITY;
    }
    final float depth = length;
    // Example with pattern {1, 1} and runs {3, 1}: the unit is 4 / 2 = 2, each run misses its
    // expected width by 1 (under the 1.6 per-run limit), and the result 2 / 4 = 0.5 is above the
    // 0.42 that findGuardRange accepts.
    final float unitbarwidth = depth / surplus;
    final float maxIndividualVariance = 0.8f * unitbarwidth;

    float reversepdf = 0.0F;
    for (int x = 0; x < patternlength; x++) {
      float diff;
      if (buffer[x] > pattern[x] * unitbarwidth) {
        diff = buffer[x] - pattern[x] * unitbarwidth;
      } else {
        diff = pattern[x] * unitbarwidth - buffer[x];
      }
      if (diff > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      reversepdf += diff;
    }
    return reversepdf / depth;
  }

  public static final int[] ROTATION_DEGREES = new int[] { 0, 180, 270, 90 };

  /**
   * @param bitMatrix
   *          to scan
   * @param height
   *          height of image
   * @param width
   *          width of image
   * @param startRow
   *          first row to scan
   * @param startColumn
   *          column the guard search starts from
   * @param pattern
   *          guard pattern to look for
   * @return array with length 4
   */
  public static ResultPoint[] findFinderCorners(final BitMatrix bitMatrix,
          final int height, final int width, int startRow, final int startColumn,
          final int[] pattern) {
    // Slots 0 and 1 hold the left and right end of the top row, and slots 2 and 3 hold those of
    // the bottom row.
    final ResultPoint[] corners = new ResultPoint[4];
    final int[] fenceCount = new int[pattern.length];
    boolean found = false;

    // Find the first row holding the pattern, skipping a few rows at a time
    while (startRow < height) {
      int[] range = findGuardRange(bitMatrix, startColumn, startRow, width, pattern, fenceCount);
      if (range != null) {
        // Retract upwards while the pattern is still found
        while (startRow > 0) {
          final int[] tmprange = findGuardRange(bitMatrix, startColumn, startRow - 1, width, pattern, fenceCount);
          if (tmprange == null) {
            break;
          }
          range = tmprange;
          startRow--;
        }
        corners[0] = new ResultPoint(range[0], startRow);
        corners[1] = new ResultPoint(range[1], startRow);
        found = true;
        break;
      }
      // Rows between samples are skipped, which is why a hit is followed by the upward walk to the
      // first row holding the pattern.
      startRow += PIXEL_STEP;
    }

    int stopRow = startRow + 1;
    if (found) {
      // Follow the pattern downwards until it is lost for too many rows
      int[] range = new int[] { (int) corners[0].getX(), (int) corners[1].getX() };
      // tenacity counts consecutive rows that miss; the 27th miss in a row ends the walk.
      int tenacity = 0;
      for (; stopRow < height; stopRow++) {
        // Each row is searched from the previous left end, and a row counts only if both ends
        // moved by fewer than 5 pixels.
        final int[] validRange = findGuardRange(bitMatrix, range[0], stopRow, width, pattern, fenceCount);
        final boolean validSide = validRange != null &&
                (Math.abs(range[0] - validRange[0]) < PIXEL_STEP && Math.abs(range[1] - validRange[1]) < PIXEL_STEP);
        if (validSide) {
          range = validRange;
          tenacity = 0;
        } else if (tenacity > MAX_GAPS) {
          break;
        } else {
          tenacity++;
        }
      }
      // Steps back to the last matching row r: the break comes at r + 27 with tenacity 26, and
      // subtracting 27 gives r. The same holds when the loop stops at height.
      stopRow -= tenacity + 1;
      corners[2] = new ResultPoint(range[0], stopRow);
      corners[3] = new ResultPoint(range[1], stopRow);
    }

    // When nothing was found, stopRow is startRow + 1, so this also clears the unfilled result.
    if (stopRow - startRow < 10) { // At least 10 rows
      Arrays.fill(corners, null);
    }

    return corners;
  }
}
