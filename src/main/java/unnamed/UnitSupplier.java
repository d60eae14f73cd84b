package unnamed;

import f.g_2;
import f.k.b.e_2;

/**
 * Zero-argument function that returns the shared unit value for either of its two kinds.
 */
public final class UnitSupplier extends e_2 implements f.k.a.a {
    public static final UnitSupplier ZERO_KIND = new UnitSupplier(0);
    public static final UnitSupplier ONE_KIND = new UnitSupplier(1);
    public final int kind;

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
            case 1:
                return g_2.a;
            default:
                // Only kinds 0 and 1 are handled; any other kind throws a NullPointerException
                // when a() is called, not when the instance is constructed.
                throw null;
        }
    }

    public UnitSupplier(int kind) {
        // Passes 0 to the superclass, matching the zero arguments a() takes.
        super(0);
        this.kind = kind;
    }
}
