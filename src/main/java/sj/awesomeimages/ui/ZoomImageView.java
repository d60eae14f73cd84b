package sj.awesomeimages.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

import app.zoom.FlingRunnable;
import app.zoom.GestureListener;
import app.zoom.ScaleListener;
import app.zoom.ZoomAnimatorUpdateListener;
import app.zoom.ZoomEndListener;
import app.zoom.ZoomIgnoreFloat;
import app.zoom.ZoomResetListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The viewer's image: pinch and double-tap zoom, drag and fling when zoomed, swipe-to-dismiss at
 * 1x. The gestures live in app.zoom; this view holds the state they read and write.
 */
public class ZoomImageView extends AppCompatImageView {
    /** Zoom and pan on top of the fitted image: scale 1 with no translation is the fitted image. */
    public final Matrix matrix = new Matrix();
    /**
     * Scratch buffer reused for matrix reads and writes. Its contents hold only until the next
     * read.
     */
    public final float[] matrixValues = new float[9];
    /** The last display rect, refreshed by onDown and after each translate and scale. */
    public final RectF displayRect = new RectF();
    public final FlingRunnable flingRunnable = new FlingRunnable(this);
    public OverScroller scroller;
    public ScaleGestureDetector scaleDetector;
    public ValueAnimator animator;
    /**
     * The zoom that the next animateZoomTo starts from. A value of 1 is the fitted image.
     */
    public float previousScale = 1f;
    public float viewWidth;
    public float viewHeight;
    public int touchSlop;
    /**
     * While true, update skips the keep-in-view shift, so a swipe can move the image away.
     */
    public boolean dismissing;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;

    /**
     * Fit-centre transform of the drawable into the view, rebuilt by refit.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Drawable bounds in its own pixels, or the view's rect when the drawable has no positive
     * size.
     */
    private final RectF imageRect = new RectF();
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed because the other scale types ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean getSwipeToDismissEnabled() {
        return true;
    }

    public boolean getDisallowPagingWhenZoomed() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public Function1<Float, Unit> getDismissProgressListener() {
        return ZoomIgnoreFloat.INSTANCE;
    }

    /**
     * Only scale x is read; applyScale scales both axes alike. baseMatrix is left out, so 1 means
     * fitted.
     */
    public float getCurrentZoom() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored, not handed to the view. onTouchEvent never calls super, so the view's own click
        // handling never runs.
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets zoom and pan to the fitted image.
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        refit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches both detectors, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (dismissing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // A let-go swipe-to-dismiss springs back to rest; the progress listener hears it fall to 0.
            matrix.getValues(matrixValues);
            float tx = matrixValues[Matrix.MTRANS_X];
            float ty = matrixValues[Matrix.MTRANS_Y];
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ZoomAnimatorUpdateListener(tx, 0f, ty, 0f, this,
                Math.abs(ty) / (viewHeight / 3f)));
            animator.addListener(new ZoomEndListener(this));
            animator.addListener(new ZoomResetListener(this));
            animator.start();
        }
        // Always true, so this view keeps the whole gesture stream.
        return true;
    }

    /** Moves the image by (-x, -y), or sets the translation to (x, y) when absolute. */
    public void translate(float x, float y, boolean absolute) {
        if (absolute) {
            matrix.getValues(matrixValues);
            matrixValues[Matrix.MTRANS_X] = x;
            matrixValues[Matrix.MTRANS_Y] = y;
            matrix.setValues(matrixValues);
        } else {
            // A relative move of (10, 0) shifts the image 10 px left.
            matrix.postTranslate(-x, -y);
        }
        update();
    }

    public static void applyScale(ZoomImageView view, float factor, float focusX, float focusY) {
        // Scales about the focus point; update then pulls the image back inside the view.
        view.matrix.postScale(factor, factor, focusX, focusY);
        view.update();
    }

    /** Animates the zoom from previousScale to scale about (x, y). */
    public void animateZoomTo(float scale, float x, float y) {
        // Read now, not when the posted block runs.
        float from = previousScale;
        // Started from the queue: a double tap's onDown, which cancels animator, follows onDoubleTap.
        post(() -> {
            animator = ValueAnimator.ofFloat(from, scale);
            animator.addUpdateListener(a ->
                applyScale(this, (float) a.getAnimatedValue() / getCurrentZoom(), x, y));
            animator.start();
        });
    }

    /** The drawable's bounds through the whole image matrix, in view coordinates; null with none. */
    public static RectF computeDisplayRect(ZoomImageView view) {
        if (view.getDrawable() == null) {
            return null;
        }
        // Copied so that mapRect leaves imageRect unchanged.
        RectF rect = new RectF(view.imageRect);
        view.imageMatrix().mapRect(rect);
        return rect;
    }

    private Matrix imageMatrix() {
        Matrix m = new Matrix(baseMatrix);
        // The base fit is applied first, then zoom and pan in view coordinates.
        m.postConcat(matrix);
        return m;
    }

    /** Fits the drawable into the view (fit centre) and resets the zoom and pan. */
    private void refit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a positive intrinsic size, imageRect is the view's rect and baseMatrix stays
        // identity.
        imageRect.set(0, 0, viewWidth, viewHeight);
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            baseMatrix.setRectToRect(imageRect, new RectF(0, 0, viewWidth, viewHeight),
                Matrix.ScaleToFit.CENTER);
        }
        // Zoom and pan are reset only after the base is rebuilt; update then applies both.
        matrix.reset();
        update();
    }

    /** Unless dismissing, keeps the image in the view; then shows it and refreshes displayRect. */
    private void update() {
        RectF rect = computeDisplayRect(this);
        // Skipped while dismissing, so a swipe can drag the image off centre.
        if (rect != null && !dismissing) {
            matrix.postTranslate(keepIn(rect.left, rect.right, viewWidth),
                keepIn(rect.top, rect.bottom, viewHeight));
            // Recomputed because the shift above moved the image.
            rect = computeDisplayRect(this);
        }
        if (rect != null) {
            displayRect.set(rect);
        }
        setImageMatrix(imageMatrix());
    }

    /** The shift that centres a span smaller than size, or else leaves no gap at either edge. */
    private static float keepIn(float start, float end, float size) {
        // Example: span 0..500 in a 1000 px view gives 250, which centres it.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // A gap at the start edge: start 40 gives -40.
        if (start > 0) {
            return -start;
        }
        // A gap at the end: end 900 in a 1000 px view gives 100. Otherwise the span already covers
        // the view.
        return end < size ? size - end : 0f;
    }
}
