/*
 * Draws the view's image clipped to a rounded rectangle, with an optional stroked border. Each
 * image setter turns its input into a Bitmap, through drawableToBitmap when given a drawable.
 * setupShader then wraps that bitmap in a clamped BitmapShader on imagePaint, configures
 * borderPaint, and has updateShaderMatrix compute a center-crop transform. onDraw fills a
 * view-sized rounded rect with imagePaint and strokes the same rect with borderPaint. Until the
 * constructor has read its XML attributes, setupShader only sets needsUpdate, and the constructor
 * then runs it once; size, width and radius changes rebuild it.
 */
package tv.athena.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import tv.athena.klog.api.KLog;
import tv.athena.widget.R;

/**
 *  圆角图
 */
public class RoundCornerImageView extends ImageView {
    /**
     * Fixed because updateShaderMatrix only does center-crop math; getScaleType always reports it
     * and setScaleType rejects any other value.
     */
    private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
    /**
     * Pixel format for bitmaps rasterized from drawables that hold no bitmap.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * View bounds inset by borderWidth on every side; updateShaderMatrix fits and centers the
     * bitmap in this area.
     */
    private final RectF borderRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int roundCornerRadius = 4;
    private Bitmap bitmap;
    /**
     * Paint 的shader
     */
    private BitmapShader shader;
    /**
     * Cached bitmap size, read by updateShaderMatrix.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Reused on every onDraw so drawing allocates no new rect.
     */
    private RectF roundRect = new RectF();
    /**
     * super 构造方法调用了setImageDrawable/setScaleType，来不及复制xml配置，
     * 所以多了一个初始化标志位，等xml配置初始化完后再初始化shader
     */
    private boolean initialized;
    private boolean needsUpdate;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the ImageView version directly because the override here stores nothing, so this
        // is what actually applies center crop.
        super.setScaleType(defaultScaleType);
        if (attrs != null) {
            // Defaults when an attribute is absent: border width 0 (no border drawn), radius 4 px,
            // color black.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_round_border_width, 0);
            roundCornerRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_round_border_radius, 4);
            borderColor = a.getColor(R.styleable.RoundCornerImageView_round_border_color, Color.BLACK);
            a.recycle();
        }
        initialized = true;
        if (needsUpdate) {
            setupShader();
            needsUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted and ignored, since the constructor already applied it; null and
        // every other value throw.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (getDrawable() == null) {
                return;
            }
            // The rounded rect covers the whole view while the shader maps the bitmap into
            // borderRect; the border stroke is centered on this same outline.
            roundRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(roundRect, (float) roundCornerRadius, (float) roundCornerRadius, imagePaint);
            // 绘制边框
            if (borderWidth != 0) {
                canvas.drawRoundRect(roundRect, (float) roundCornerRadius, (float) roundCornerRadius, borderPaint);
            }
        } catch (Throwable e) {
            // Any throwable while drawing is logged and dropped rather than propagated out of the
            // draw pass.
            KLog.e("RoundCornerImageView", "", e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The matrix depends on the view's width and height, so a new size needs a new setup.
        setupShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Color affects only borderPaint, so a redraw is enough; width and radius go through
        // setupShader instead.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        setupShader();
    }

    public int getRoundCornerRadius() {
        return roundCornerRadius;
    }

    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径
     */
    public void setRoundCornerRadius(int radius) {
        if (radius == this.roundCornerRadius) {
            return;
        }
        this.roundCornerRadius = radius;
        // setupShader invalidates only when a bitmap is set; with none, the new radius shows on
        // the next setup.
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap is kept as given, without passing through drawableToBitmap.
        this.bitmap = bitmap;
        setupShader();
    }

    /**
     * 图片根据控件的高/宽不足时，会对图片进行缩放处理
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Read back after super, because ImageView resolves the resource into a drawable.
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * Resolution order: null gives null; a BitmapDrawable gives its own bitmap; a
     * TransitionDrawable gives its second layer's bitmap if it has one; anything else is drawn
     * into a new bitmap of its intrinsic size, each side raised to at least 1 px (intrinsic -1 x
     * 20 gives 1 x 20). Out-of-memory or illegal-argument failures return null, so setupShader
     * leaves the earlier shader on imagePaint.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = extractBitmap(drawable);
        if (bitmap != null) {
            return bitmap;
        }
        // 过渡动画中图片的获取方式
        if (drawable instanceof TransitionDrawable) {
            try {
                // Layer 1 is the drawable being faded in; an index outside the layers is caught
                // below.
                Drawable resultDrawable = ((TransitionDrawable) drawable).getDrawable(1);
                if (resultDrawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) resultDrawable).getBitmap();
                } else {
                    bitmap = extractBitmap(resultDrawable);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            } catch (Exception e) {
                KLog.e("RoundCornerImageView", "Get TransitionDrawable error.", e);
            }
        }
        try {
            Bitmap bitmapDraw;
            if (drawable instanceof ColorDrawable) {
                // One pixel is enough: CLAMP tiling spreads it over the whole view.
                bitmapDraw = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmapDraw = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmapDraw);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmapDraw;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void setupShader() {
        // Called from the super constructor before attributes are read; the request is replayed at
        // the end of the constructor.
        if (!initialized) {
            needsUpdate = true;
            return;
        }

        // With no bitmap, the paints and matrix stay as they were.
        if (null == bitmap) {
            return;
        }
        /*
        将bitmap设置给Shader，然后将这个Shader set给画笔。
        图片有多种拉伸模式(CLAMP、MIRROR、REPEAT)
        CLAMP：对边缘的像素进行扩展; REPEAT：横向与纵向的重复图片而形成无限大的画面;MIRROR：横向与纵向的重复图片，交替显示其镜像效果，也就是横向一次正向、一次镜像、纵向一次正向、一次镜像，稍微留意一下看的要在接缝处，这种镜像交替的效果会给我们带来一种类似砖块瓷砖那样的错觉。
         */
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewRect.set(0f, 0f, (float) getWidth(), (float) getHeight());

        borderRect.set((float) borderWidth, (float) borderWidth,
                viewRect.width() - (float) borderWidth, viewRect.height() - (float) borderWidth);

        /*
        imagePaint 绘制的图像要根据matrix中的参数进行变换。scale（）就表示缩放变换
         */
        updateShaderMatrix();
        invalidate();
    }

    /**
     * 调整bitmap的尺寸、位置
     * imageView控件的大小和图像的大小不一致，图片会按照一定的比例拉伸或压缩
     */
    private void updateShaderMatrix() {
        shaderMatrix.set(null);
        float scale;
        // 水平方向偏移
        float dx = 0f;
        // 垂直方向偏移
        float dy = 0f;
        // 按较短的一边缩放填满区域，较长的一边居中裁剪
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            scale = borderRect.height() / bitmapHeight;
            dx = (borderRect.width() - (float) bitmapWidth * scale) * 0.5F;
        } else {
            scale = borderRect.width() / bitmapWidth;
            dy = (borderRect.height() - (float) bitmapHeight * scale) * 0.5F;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting, which truncates toward zero (dx -50 gives
        // -49), then shifted by borderWidth so the image starts inside the border.
        shaderMatrix.postTranslate((float)((int)(dx + 0.5F)) + (float)borderWidth, (float)((int)(dy + 0.5F)) + (float)borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 提取drawable中的bitmap
     */
    private Bitmap extractBitmap(Drawable drawable) {
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }
}
