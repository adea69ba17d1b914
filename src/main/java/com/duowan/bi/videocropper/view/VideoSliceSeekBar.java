/*
 * A range selector view with two thumbs that bound a selection. The ends of the selection are
 * stored as fractions leftProgress and rightProgress of an active track, which leaves out one
 * thumb width at each side. onTouchEvent checks where a press lands to pick the left thumb, the
 * right thumb or the span between them. It then turns each move delta into a fraction of the track
 * width, clamps it to the track ends and to the min and max gap, and passes the result to
 * notifyProgressChanged. That method calls the listener only after a touch-driven change, and it
 * always invalidates, so onDraw repaints the dimmed outer areas, the thumbs and the bars from the
 * stored fractions.
 */
package com.duowan.bi.videocropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FloatRange;

import com.duowan.bi.videocropper.DensityUtil;
import com.yy.bi.videocropper.R;

public class VideoSliceSeekBar extends View {
  private int thumbWidth;
  private float progressMinDiff = 0.1f; // progress最小距离，避免两个滑块重合
  private float progressMaxDiff = 0.1f; // progress最大距离
  private boolean fixProgress = false; // 固定两个Thumb progress的差值
  private float leftProgress; // 0 <= leftProgress < rightProgress <= 1 (0 到 1 映射到进度条的活动区域)
  private float rightProgress;

  private Bitmap leftThumbBitmap; // 滑块图像
  private Bitmap rightThumbBitmap;

  private DraggingThumb draggingThumb; // 正在拖动的thumb
  private DraggingStatus draggingStatus; // 拖动的状态

  private Paint rectPaint = new Paint();
  private Paint bitmapPaint = new Paint();

  private float lastTouchX;
  private float downTouchX;

  /**
   * Only touch moves set this flag, and notifyProgressChanged reads and clears it, so the public
   * setters repaint without calling the listener.
   */
  private boolean valueChanged = false;
  private float barThickness; // 上下bar区域的高度

  /**
   * Inner edges of the thumbs in pixels, recomputed from the fractions in both onDraw and
   * onTouchEvent so they follow the current width. The left bitmap covers [leftThumbX -
   * thumbWidth, leftThumbX] and the right bitmap covers [rightThumbX, rightThumbX + thumbWidth].
   */
  float leftThumbX;
  float rightThumbX;
  RectF selectionRect = new RectF();
  private SeekBarChangeListener seekBarChangeListener;

  public VideoSliceSeekBar(Context context) {
    super(context);
    init(context);
  }

  public VideoSliceSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_left);
    rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_right);
    // All layout math uses the left bitmap's width as the width of both thumbs.
    thumbWidth = leftThumbBitmap.getWidth();
    barThickness = DensityUtil.dp2px(getContext(), 2.0f); // dp -> px
    draggingThumb = DraggingThumb.NONE;
    draggingStatus = DraggingStatus.NONE;
    leftProgress = 0;
    // The selection starts as [0, 0.1].
    rightProgress = leftProgress + progressMinDiff;
  }

  /**
   * 获取绘制滑动图标的活动区域宽度
   */
  private int getProgressWidth() {
    // For example, a width of 500 with a thumb width of 30 gives a 440 px track.
    return getWidth() - thumbWidth * 2;
  }

  /**
   * 活动区域的最小x坐标
   */
  private int getProgressMinX() {
    // Integer halves: 250 - 220 = 30, which equals thumbWidth. With odd widths this can differ by
    // a pixel from the thumb position that onDraw computes.
    return getWidth() / 2 - getProgressWidth() / 2;
  }

  /**
   * 活动区域的最大x坐标
   */
  private int getProgressMaxX() {
    return getWidth() / 2 + getProgressWidth() / 2;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // A height spec smaller than the thumb bitmap is replaced by an EXACTLY spec of the bitmap
    // height, so the thumbs are never clipped vertically.
    super.onMeasure(widthMeasureSpec,
      leftThumbBitmap.getHeight() > height ? MeasureSpec.makeMeasureSpec(leftThumbBitmap.getHeight(), MeasureSpec.EXACTLY) : heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Maps a fraction to pixels: 0.25 * 440 + 30 = 140.
    leftThumbX = leftProgress * getProgressWidth() + thumbWidth; // [thumbWidth, getWidth()-thumbWidth]
    rightThumbX = rightProgress * getProgressWidth() + thumbWidth;

    rectPaint.setColor(0x80000000);

    // 绘制矩形遮罩
    selectionRect.set(thumbWidth, 0, leftThumbX-thumbWidth, getHeight());
    // Dims the area from the track start to the outer edge of the left thumb.
    canvas.drawRect(selectionRect, rectPaint);

    selectionRect.set(rightThumbX+thumbWidth, 0, getWidth()-thumbWidth, getHeight());
    canvas.drawRect(selectionRect, rectPaint);

    // 绘制滑动块
    canvas.drawBitmap(leftThumbBitmap, leftThumbX-thumbWidth, 0, bitmapPaint);

    // The right thumb is drawn from its inner edge outward, mirroring the left thumb.
    canvas.drawBitmap(rightThumbBitmap, rightThumbX, 0, bitmapPaint);

    // 上方bar
    rectPaint.setColor(0xFFFF7F51);
    // The top and bottom bars run between the two inner edges, marking the selected span.
    selectionRect.set(leftThumbX, 0, rightThumbX, barThickness);
    canvas.drawRect(selectionRect, rectPaint);

    // 下方bar
    rectPaint.setColor(0xFFFF7F51);
    selectionRect.set(leftThumbX, getHeight() - barThickness, rightThumbX, getHeight());
    canvas.drawRect(selectionRect, rectPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float touchX = event.getX();
    leftThumbX = leftProgress * getProgressWidth() + thumbWidth; // [thumbWidth, getWidth()-thumbWidth]
    rightThumbX = rightProgress * getProgressWidth() + thumbWidth;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The left thumb is tested first, so a press where the two thumb areas overlap grabs the
        // left one. A press outside all three regions selects NONE.
        if (leftThumbX - thumbWidth <= touchX && touchX <= leftThumbX) { // 滑动left
          draggingThumb = DraggingThumb.LEFT;
          draggingStatus = DraggingStatus.MOVE;
        } else if (rightThumbX <= touchX && touchX <= rightThumbX + thumbWidth) { // 滑动right
          draggingThumb = DraggingThumb.RIGHT;
          draggingStatus = DraggingStatus.MOVE;
        } else if (leftThumbX < touchX && touchX < rightThumbX){ // 拖动中间区域
          draggingThumb = DraggingThumb.CENTER;
          draggingStatus = DraggingStatus.MOVE;
        } else {
          draggingStatus = DraggingStatus.NONE;
          draggingThumb = DraggingThumb.NONE;
        }
        // The down position is truncated to int. Later deltas are measured from the raw float
        // positions.
        lastTouchX = downTouchX = (int) touchX;
        break;
      case MotionEvent.ACTION_MOVE:
        // While fixProgress is set, this branch runs whatever was pressed, even NONE, so the whole
        // selection moves together.
        if (fixProgress || draggingThumb == DraggingThumb.CENTER) { // 拖动中间区域或固定差值时，整体平移
          float distance = touchX - lastTouchX;
          if (distance < 0) {
            // Caps the move at the track start. With leftThumbX 52 and distance -40, 12 < 30, so
            // distance becomes -22, diff is -0.05 and leftProgress 0.05 becomes 0.
            if (leftThumbX + distance < getProgressMinX()) {
              distance = getProgressMinX() - leftThumbX;
            }
            float diff = distance / getProgressWidth();
            leftProgress = leftProgress + diff;

            if (fixProgress) {
              rightProgress = leftProgress + progressMinDiff;
            } else {
              rightProgress += diff;
            }
            valueChanged = true;
            // A whole-selection move is reported with flag 2 even if a single thumb was pressed.
            draggingThumb = DraggingThumb.CENTER;

            notifyProgressChanged();
          } else if (distance > 0) {
            // Mirror of the left-side cap: the right thumb stops at getProgressMaxX.
            if (rightThumbX + distance > getProgressMaxX()) {
              distance = getProgressMaxX() - rightThumbX;
            }

            float diff = distance / getProgressWidth();
            rightProgress = rightProgress + diff;

            if (fixProgress) {
              leftProgress = rightProgress - progressMinDiff;
            } else {
              leftProgress += diff;
            }

            valueChanged = true;
            draggingThumb = DraggingThumb.CENTER;
            notifyProgressChanged();
          }
        } else{
          if (draggingThumb == DraggingThumb.LEFT) {
            float diff = (touchX - lastTouchX) / getProgressWidth();

            if (fixProgress) {
              leftProgress = clamp(0, rightProgress - progressMinDiff, leftProgress + diff);
            } else {
              // Keeps left within [right - maxDiff, right - minDiff], then at 0 or above. With
              // right 0.5, min 0.1 and max 0.3, left stays in [0.2, 0.4]. With both gaps at their
              // default of 0.1, left always snaps to right - 0.1.
              leftProgress = leftProgress + diff >= rightProgress - progressMinDiff ? rightProgress - progressMinDiff
                : (leftProgress + diff <= rightProgress - progressMaxDiff ? rightProgress - progressMaxDiff : leftProgress + diff);
              leftProgress = Math.max(0, leftProgress);
            }

            valueChanged = true;
            notifyProgressChanged();
          } else if (draggingThumb == DraggingThumb.RIGHT) {
            float diff = (touchX - lastTouchX) / getProgressWidth();

            if (fixProgress) {
              rightProgress = clamp(leftProgress + progressMinDiff, rightProgress + diff, 1);
            } else {
              // Keeps right within [left + minDiff, left + maxDiff], then caps it at 1.
              rightProgress = rightProgress + diff <= leftProgress + progressMinDiff ? leftProgress + progressMinDiff
                : (rightProgress + diff >= leftProgress + progressMaxDiff ? leftProgress + progressMaxDiff : rightProgress + diff);
              rightProgress = Math.min(1, rightProgress);
            }

            valueChanged = true;
            notifyProgressChanged();
          }
        }
        draggingStatus = DraggingStatus.MOVE;
        // Deltas are incremental, so each move applies only the movement since the previous event.
        lastTouchX = touchX;
        break;
      case MotionEvent.ACTION_UP:
        downTouchX = touchX;
        // The state is reset before the callback runs, so onSeekBarThumbTouchUp always receives
        // NONE.
        draggingThumb = DraggingThumb.NONE;
        draggingStatus = DraggingStatus.NONE;
        if (seekBarChangeListener != null) {
          seekBarChangeListener.onSeekBarThumbTouchUp(draggingStatus);
        }
        break;
    }
    // Consuming every event, including the down, keeps the following move and up events coming to
    // this view.
    return true;
  }

  /**
   * 滑动区间改变
   */
  public interface SeekBarChangeListener {
    void onSeekBarValueChanged(float leftProgress, float rightProgress, int progressChangedFlag); // 0:leftProgress, 1:rightProgress, 2都改变

    void onSeekBarThumbTouchUp(DraggingStatus dragging);
  }

  enum DraggingThumb {
    NONE,
    LEFT,
    RIGHT,
    CENTER
  }

  public enum DraggingStatus {
    NONE,
    MOVE
  }

  /**
   * 设置监听器
   */
  public void setSeekBarChangeListener(VideoSliceSeekBar.SeekBarChangeListener listener) {
    seekBarChangeListener = listener;
  }

  /**
   * 设置滑块位置
   */
  public void setProgress(@FloatRange(from = 0.0, to = 1.0) float leftProgress,
                          @FloatRange(from = 0.0, to = 1.0) float rightProgress) {
    // Reversed arguments are swapped. The min and max gaps are not enforced here.
    if (leftProgress > rightProgress) {
      this.leftProgress = rightProgress;
      this.rightProgress = leftProgress;
    } else {
      this.leftProgress = leftProgress;
      this.rightProgress = rightProgress;
    }
    notifyProgressChanged();
  }

  public float getLeftProgress() {
    return leftProgress;
  }

  public float getRightProgress() {
    return rightProgress;
  }

  public void setProgressMinDiff(float progressMinDiff) {
    this.progressMinDiff = progressMinDiff;
    // Changing a gap resets the selection to start at 0. If setProgressMaxDiff is called after
    // this method, the width it sets wins.
    leftProgress = 0;
    rightProgress = leftProgress + progressMinDiff;
    notifyProgressChanged();
  }

  public void setProgressMaxDiff(float progressMaxDiff) {
    this.progressMaxDiff = progressMaxDiff;
    leftProgress = 0;
    rightProgress = leftProgress + progressMaxDiff;
    notifyProgressChanged();
  }

  public float getProgressMinDiff() {
    return progressMinDiff;
  }

  public void setFixProgress(boolean fixNewProgress) {
    fixProgress = fixNewProgress;
  }

  private void notifyProgressChanged() {
    // The flag depends on draggingThumb: 0 for LEFT, 1 for RIGHT, 2 for CENTER.
    if (seekBarChangeListener != null && valueChanged) {
      if (draggingThumb == DraggingThumb.LEFT) {
        seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 0);
      } else if (draggingThumb == DraggingThumb.RIGHT) {
        seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 1);
      } else if (draggingThumb == DraggingThumb.CENTER) {
        seekBarChangeListener.onSeekBarValueChanged(leftProgress, rightProgress, 2);
      }
    }
    valueChanged = false;
    invalidate();
  }

  /**
   * 将value限制在min和max之间：比min小则返回min，比max大则返回max
   */
  private float clamp(float min, float max, float value) {
    // The argument order is (min, max, value), not (value, min, max).
    if (value < min) {
      return min;
    }
    return value > max ? max : value;
  }
}
