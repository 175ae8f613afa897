/*
 * Pairs a fixed index with a text that stays null until assigned.
 */
package app.util;

public final class IndexedText {
  public final int index;
  public String text;

  public IndexedText(final int index) {
    this.index = index;
  }
}
