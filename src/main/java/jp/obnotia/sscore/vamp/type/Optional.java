/*
 * Minimal optional container. The value is stored untyped and cast back on read, and null means
 * absent, so empty() and of(null) behave the same. Callers read it through ifPresent, isPresent,
 * get or getOrThrow.
 */
package jp.obnotia.sscore.vamp.type;

import java.util.Objects;

public final class Optional<T> {

    // ----------------------------------------------
    // static methods
    // ----------------------------------------------

    /** 値が指定されていない状態の Optional を生成します */
    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    /** 値が指定されている状態の Optional を生成します */
    public static <T> Optional<T> of(final T valueToWrap) {
        return new Optional<>(valueToWrap);
    }

    // ----------------------------------------------
    // inner class
    // ----------------------------------------------

    public interface Mapper<T, R> {}

    public interface FlatMapper<T, R> {}

    public interface Consumer<T> {
        void accept(T value);
    }

    public interface Initializer<T> {}

    /**
     * Thrown only by getOrThrow, and carries no message.
     */
    public static final class NotPresentException extends Exception {}

    // ----------------------------------------------
    // fields/constructors
    // ----------------------------------------------

    public final Object value;

    /**
     * Accepts any object; type consistency depends on callers going through of or empty.
     */
    public Optional(final Object wrappedValue) {
        value = wrappedValue;
    }

    // ----------------------------------------------
    // public instance methods
    // ----------------------------------------------

    /** 値が格納されている場合にコンシューマ関数を実行します
     *
     * @param consumer 値が格納されている場合に実行されるコンシューマ関数
     */
    @SuppressWarnings("unchecked")
    public final void ifPresent(final Consumer<T> consumer) {
        if (value != null) {
            // The cast is unchecked at runtime because of erasure.
            consumer.accept((T) value);
        }
    }

    /** ラップされた値を取得します。
     *  値が設定されていない場合は null が格納されている場合でも NullPointerException が発生します。
     */
    @SuppressWarnings("unchecked")
    public final T get() {
        // Throws NullPointerException when empty; getOrThrow gives a checked failure instead.
        return Objects.requireNonNull((T) value);
    }

    /** 値が格納されているかどうかを返します */
    public final boolean isPresent() {
        return value != null;
    }

    @SuppressWarnings("unchecked")
    public final T getOrThrow() throws NotPresentException {
        if (value == null) {
            throw new NotPresentException();
        } else {
            return (T) value;
        }
    }

    @Override
    public final String toString() {
        // Gives "Optional.empty", or "Optional(42)" when wrapping 42.
        if (value == null) {
            return "Optional.empty";
        } else {
            return "Optional(" + value + ")";
        }
    }
}
