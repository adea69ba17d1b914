package fr.castorflex.android.circularprogressbar;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * Delegates implementing the animation logic.
 */
class b implements PBDelegate {

    private static final ArgbEvaluator a = new ArgbEvaluator();
    private static final Interpolator b_3 = new LinearInterpolator();

    private final CircularProgressDrawable v;
    // sweep interpolator
    private final Interpolator p;
    // rotation interpolator
    private final Interpolator o;
    // arc colors
    private final int[] q;
    // minimum sweep angle
    private final int t;
    // maximum sweep angle
    private final int u;

    // rotation speed
    private final float s;
    // sweep speed
    private final float r;

    // index of the current color
    private int i;

    // rotation animator
    private ValueAnimator e;
    // grow animator
    private ValueAnimator c;
    // shrink animator
    private ValueAnimator d;
    // fade-out animator
    private ValueAnimator f;

    // sweep angle
    private float j;
    // current color
    private int h_3;
    // whether the animation is restarting
    private boolean n;
    // current rotation angle
    private float l;
    // start offset of the arc
    private float k;
    // whether the arc is growing
    private boolean g;

    // fade-out factor of the arc
    private float m;


    private CircularProgressDrawable.OnEndListener w;

    /**
     * config.d must hold at least one color, because q[0] is read right away. f() runs last
     * because the animators read t, u, r, s, o and p.
     */
    b(@NonNull CircularProgressDrawable drawable,
      @NonNull e config) {
        this.k = 0;
        this.l = 0;

        this.m = 1f;

        this.v = drawable;
        this.p = config.b;
        this.o = config.a;
        this.i = 0;
        this.q = config.d;
        this.h_3 = this.q[0];
        this.r = config.e;
        this.s = config.f;
        this.t = config.g;
        this.u = config.h;
        f();
    }

    // resets the state for a fresh start
    private void b() {
        this.n = true;
        this.m = 1f;
        this.v.b().setColor(this.h_3);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // When shrinking, the start moves by 360 - sweep so the trailing edge stays fixed. For
        // example, l=90, k=20, j=200 gives a start of 70 + 160 = 230.
        float start = (l - k);
        float end = j;
        if (!g) {
            start += (360 - end);
        }

        start = start % 360;
        // While fading, the sweep scales by m and the start moves forward by the lost part. With
        // m=0.5 and a sweep of 200, the arc is 100 and the start gains 100.
        if (m < 1f) {
            float newSweep = end * m;
            start = (start + (end - newSweep)) % 360;
            end = newSweep;
        }

        canvas.drawArc(v.c(), start, end, false, paint);
    }

    @Override
    public void start() {
        // Cancels any running fade first, so a pending progressiveStop never stops the drawable or
        // calls its listener.
        f.cancel();
        b();

        this.e.start();
        this.c.start();
    }

    @Override
    public void stop() {
        c();
    }

    // cancels all animators
    private void c() {
        this.e.cancel();
        this.c.cancel();
        this.d.cancel();
        this.f.cancel();
    }

    // switches to growing
    private void d() {
        this.g = true;
        // Both offset shifts keep the arc continuous across the switch. For example, with t=20 and
        // u=300, shrinking adds 60 and growing adds 20.
        this.k += t;
    }

    // switches to shrinking
    private void e() {
        this.g = false;
        this.k += (360 - u);
    }

    // sets the rotation angle
    private void a(float angle) {
        this.l = angle;
        this.v.a();
    }

    // sets the sweep angle
    private void b(float sweep) {
        this.j = sweep;
        this.v.a();
    }

    // sets the fade-out factor
    private void c(float fadeAlpha) {
        this.m = fadeAlpha;
        this.v.a();
    }

    // creates the animators
    private void f() {

        this.e = ValueAnimator.ofFloat(0, 360);
        this.e.setInterpolator(this.o);
        // One full turn takes 2000 / s ms, so s=2 gives 1000 ms. With s=0 the cast gives
        // Long.MAX_VALUE.
        this.e.setDuration((long) (2000f / this.s));
        this.e.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentRotation = h.a(animation) * 360;
                a(currentRotation);
            }
        });
        this.e.setRepeatCount(ValueAnimator.INFINITE);
        this.e.setRepeatMode(ValueAnimator.RESTART);

        this.c = ValueAnimator.ofFloat(this.t, this.u);
        this.c.setInterpolator(this.p);
        this.c.setDuration((long) (600f / this.r));
        this.c.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = h.a(animation);
                float sweep;
                // After a restart the first grow starts from 0 instead of the minimum sweep, so
                // the arc appears from nothing.
                if (n) {
                    sweep = fraction * u;
                } else {
                    sweep = t + fraction * (u - t);
                }
                b(sweep);
            }
        });
        this.c.addListener(new g() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                b.this.g = true;
            }

            @Override
            protected void a(Animator animation) {
                // Chains into the shrink only when the grow was not cancelled, so stop() breaks
                // the grow/shrink loop.
                if (a()) {
                    // update the state to consider the restart case to be over
                    n = false;

                    // toggle direction and trigger shrink
                    e();
                    d.start();
                }
            }
        });

        this.d = ValueAnimator.ofFloat(this.u, this.t);
        this.d.setInterpolator(this.p);
        this.d.setDuration((long) (600f / this.r));
        this.d.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = h.a(animation);

                b(u - fraction * (u - t));

                long duration = animation.getDuration();
                // The color blend uses elapsed time, not the interpolated fraction. It runs over
                // the last 30% of the shrink: progress 0.85 gives a blend of 0.5.
                float progress = ((float) animation.getCurrentPlayTime()) / duration;
                if (q.length > 1 && progress > 0.7f) {
                    float colorProgress = (progress - 0.7f) / (1f - 0.7f);
                    int newColor = (int) a.evaluate(colorProgress, h_3, q[(i + 1) % q.length]);
                    v.b().setColor(newColor);
                }
            }
        });
        this.d.addListener(new g() {
            @Override
            protected void a(Animator animation) {
                if (a()) {
                    // update color index
                    i = (i + 1) % q.length;
                    h_3 = q[i];
                    v.b().setColor(h_3);
                    d();

                    // start animation
                    c.start();
                }
            }
        });

        this.f = ValueAnimator.ofFloat(1f, 0f);
        this.f.setInterpolator(b_3);
        // The fade lasts 200 ms and is linear, with m going from 1 to 0.
        this.f.setDuration(200);
        this.f.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = 1f - h.a(animation);
                c(alpha);
            }
        });
    }

    @Override
    public void progressiveStop(CircularProgressDrawable.OnEndListener listener) {
        // Ignored while the drawable is stopped or a fade is already running, so at most one fade
        // listener is attached at a time.
        if (!v.isRunning() || f.isRunning()) {
            return;
        }
        w = listener;
        f.addListener(new g() {
            @Override
            public void a(Animator animation) {
                // The listener removes itself and clears w before the callback, so each call is
                // one-shot even when the fade was cancelled.
                f.removeListener(this);
                CircularProgressDrawable.OnEndListener listener = w;
                w = null;
                // The drawable is stopped and the listener called only if the fade ran to its end
                // uncancelled.
                if (a()) {
                    c(0f);
                    v.stop();
                    if (listener != null) {
                        listener.onEnd(v);
                    }
                }
            }
        });
        f.start();
    }
}
