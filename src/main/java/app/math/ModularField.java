/*
 * Builds lookup tables of the powers of 3 modulo 929 and of their exponents, and does arithmetic
 * on residues through them: multiply adds logarithms, inverse negates one, and add sums residues
 * directly. ZERO and ONE wrap the single coefficients 0 and 1 in ConfigNode objects bound to this
 * field.
 */
package app.math;

import app.util.ConfigNode;

public final class ModularField {
  public static final ModularField INSTANCE = new ModularField();

  private static final int MODULUS = 929;

  public final int[] EXP_TABLE = new int[MODULUS];
  public final int[] LOG_TABLE = new int[MODULUS];
  public final ConfigNode ZERO;
  public final ConfigNode ONE;

  public ModularField() {
    int x = 1;
    for (int i = 0; i < MODULUS; i++) {
      EXP_TABLE[i] = x;
      x = (3 * x) % MODULUS;
    }
    // Only exponents 0 to 927 are written back, which matches the exponent modulus 928 used by
    // multiply and inverse.
    for (int i = 0; i < MODULUS - 1; i++) {
      LOG_TABLE[EXP_TABLE[i]] = i;
    }
    ZERO = new ConfigNode(this, new int[] { 0 });
    ONE = new ConfigNode(this, new int[] { 1 });
  }

  public final int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return EXP_TABLE[MODULUS - 1 - LOG_TABLE[a]];
  }

  public final int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // For example, multiply(3, 9) adds the logs 1 and 2 to get 3, and EXP_TABLE[3] is 27.
    int sum = (LOG_TABLE[a] + LOG_TABLE[b]) % (MODULUS - 1);
    return EXP_TABLE[sum];
  }

  public final int add(int a, int b) {
    return (a + b) % MODULUS;
  }
}
