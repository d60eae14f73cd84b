package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument function that returns the shared unit value for either of its two kinds.
 */
public final class UnitSupplier extends Lambda implements Function0 {
    public static final UnitSupplier ZERO_KIND = new UnitSupplier(0);
    public static final UnitSupplier ONE_KIND = new UnitSupplier(1);
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1:
                return Unit.INSTANCE;
            default:
                // Only kinds 0 and 1 are handled; any other kind throws a NullPointerException
                // when invoke() is called, not when the instance is constructed.
                throw null;
        }
    }

    public UnitSupplier(int kind) {
        // Passes 0 to the superclass, matching the zero arguments invoke() takes.
        super(0);
        this.kind = kind;
    }
}
