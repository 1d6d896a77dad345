package ch.rhj.lang;

import java.util.function.Consumer;

/**
 * Lets lambdas that throw checked exceptions stand where the standard functional interfaces
 * are expected.
 */
public class EX {

	@FunctionalInterface
	public interface ThrowingConsumer<T> {

		void accept (T t) throws Exception;
	}

	/**
	 * The returned consumer lets a checked exception of the given one out unchanged, but
	 * unchecked.
	 */
	public static <T> Consumer<T> consumer (ThrowingConsumer<T> consumer) {

		return t -> {

			try {

				consumer.accept(t);
			}
			catch (Exception e) {

				throw EX.<RuntimeException>unchecked(e);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> E unchecked (Exception e) throws E {

		throw (E) e;
	}
}
