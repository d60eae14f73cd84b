package app.zoom;

/**
 * Shared single-argument callback that reads the float and discards it; used where a listener is
 * required but nothing should happen.
 */
public final class ZoomIgnoreFloat extends f.k.b.e_2 implements f.k.a.b {

    public static final ZoomIgnoreFloat INSTANCE = new ZoomIgnoreFloat();

    public ZoomIgnoreFloat() {
        super(1);
    }

    @Override
    public Object d(Object object) {
        ((Number) object).floatValue();
        return f.g_2.a;
    }
}
