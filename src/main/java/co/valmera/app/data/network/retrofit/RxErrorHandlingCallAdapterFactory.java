/*
 * get asks the stock RxJava 2 factory for an adapter and, when one is returned, wraps it. adapt
 * replaces any error from the call's Observable with the RetrofitException built by
 * asRetrofitException. The mapping keeps the original throwable as cause and picks the message by
 * the failure's kind: HTTP status, unreadable reply, connection trouble, or anything else.
 */
package co.valmera.app.data.network.retrofit;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2's call adapter, with every failure turned into a RetrofitException.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<Object, Object> wrapped = (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
        // Null tells Retrofit that this factory cannot handle the return type, so Retrofit tries
        // the next registered factory.
        if (wrapped == null)
            return null;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return wrapped.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                // This cast requires the service method to return an Observable.
                return ((Observable<Object>) wrapped.adapt(call))
                        .onErrorResumeNext((Throwable throwable) -> Observable.error(asRetrofitException(throwable)));
            }
        };
    }

    static RetrofitException asRetrofitException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException http = (HttpException) throwable;
            // Stays empty when the error body cannot be read or when the response or its body is
            // missing; the NullPointerException catch covers the missing cases.
            String body = "";
            try {
                body = http.response().errorBody().string();
            } catch (IOException | NullPointerException ignored) {
            }
            // Example: a 404 whose body reads not found gives Server error 404: not found.
            return new RetrofitException("Server error " + http.code() + ": " + body, throwable);
        }
        // Checked before IOException because Gson's MalformedJsonException is itself an
        // IOException and would otherwise be reported as a connection failure.
        if (throwable instanceof JsonParseException || throwable instanceof MalformedJsonException)
            return new RetrofitException("The server's reply could not be read", throwable);
        if (throwable instanceof IOException)
            return new RetrofitException("Cannot reach the server: " + throwable.getMessage(), throwable);
        return new RetrofitException("Unexpected error: " + throwable, throwable);
    }
}
