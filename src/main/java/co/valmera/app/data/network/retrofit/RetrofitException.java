/*
 * Unchecked exception carrying a readable message, with the original failure as its cause.
 */
package co.valmera.app.data.network.retrofit;

public class RetrofitException extends RuntimeException {
    public RetrofitException(String message, Throwable cause) {
        super(message, cause);
    }
}
