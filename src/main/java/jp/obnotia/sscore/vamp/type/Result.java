/*
 * Pair of value and error, each wrapped in Optional; error() leaves the value empty, while the
 * constructor stores both as given.
 */
package jp.obnotia.sscore.vamp.type;

public final class Result<T, E> {

    public static <T, E> Result<T, E> error(final E error) {
        return new Result<T, E>(null, error);
    }

    public final Optional<T> value;
    public final Optional<E> error;

    public Result(T value, E error) {
        this.value = Optional.of(value);
        this.error = Optional.of(error);
    }
}
