/*
 * Shared one-argument function that reads its argument as a Number, discards it and returns Unit;
 * a non-number throws ClassCastException.
 */
package app.zoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ZoomIgnoreFloat extends Lambda implements Function1 {

    public static final ZoomIgnoreFloat INSTANCE = new ZoomIgnoreFloat();

    public ZoomIgnoreFloat() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        ((Number) object).floatValue();
        return Unit.INSTANCE;
    }
}
