package numbers;

import java.util.function.Consumer;

/**
 * Looks at each candidate phone number as the stream passes it on; it changes nothing.
 */
public final class NumberPeekConsumer implements Consumer<Object> {
    @Override
    public void accept(Object number) {
    }
}
