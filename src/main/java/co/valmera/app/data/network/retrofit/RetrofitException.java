package co.valmera.app.data.network.retrofit;

/**
 * What every failed server call arrives as, with a message a person can read.
 */
public class RetrofitException extends RuntimeException {
    public RetrofitException(String message, Throwable cause) {
        super(message, cause);
    }
}
