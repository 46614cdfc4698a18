/*
 * Immutable wrapper around one request's data; get() and the public field return the same value.
 */
package app.remote.util;

/**
 * 请求结果，data可以为null
 */
public final class Result<T> {
    public final T data;

    private Result(T data) {
        this.data = data;
    }

    public static <T> Result<T> of(T data) {
        return new Result<>(data);
    }

    public T get() {
        return data;
    }
}
