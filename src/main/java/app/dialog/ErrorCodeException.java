/*
 * Checked exception that carries an integer error code to whoever catches it.
 */
package app.dialog;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
