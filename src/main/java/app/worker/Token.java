/*
 * Immutable holder for one integer code, delivered to listeners by WorkerTask kind 0.
 */
package app.worker;

public final class Token {

    public final int code;

    public Token(int code) {
        this.code = code;
    }
}
