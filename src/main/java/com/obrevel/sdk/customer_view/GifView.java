/*
 * Plays an animated GIF through android.graphics.Movie in an ImageView, falling back to normal
 * ImageView drawing when no movie is set. The movie comes from a raw resource named in XML or set
 * later. onMeasure computes scale factors that stretch the movie to the view, and onDraw picks the
 * frame from elapsed uptime and posts the next redraw while not paused. The visibility callbacks
 * keep visible current, so the redraw loop stops while the view, window or screen is hidden and
 * restarts when it shows again.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrevel.sdk.R;

/**
 * 播放gif动画
 */
public class GifView extends ImageView {
    
    /**
     * Null until a resource is decoded or setMovie is called; onDraw uses it to choose between
     * frame drawing and ImageView drawing.
     */
    public Movie movie;
    // 动画开始时间
    public long startTime;
    /**
     * Position within the movie in milliseconds; kept while paused so playback resumes from it.
     */
    public int currentTime;
    public int movieResId;
    /**
     * While true, onDraw repeats the frame at currentTime and schedules no further frames.
     */
    public volatile boolean paused;
    public float scaleX;
    public float scaleY;
    public boolean visible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);

    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie frames are drawn through a software layer rather than hardware rendering.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        //movieResId 获取gif 默认-1
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_obrevelGifView);
        // -1 means no gif attribute, and the constructor then leaves movie null.
        movieResId = a.getResourceId(R.styleable.GifView_gif, -1);
        paused = a.getBoolean(R.styleable.GifView_paused , false);

        a.recycle();

        if (movieResId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(movieResId));
        }
    }

    public void updateScale(){
        if(movie != null){
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            // When either size is 0, as before measuring, the scales keep their previous values (0
            // at first). Example: a 300x200 view with a 150x100 movie gives 2.0 on both axes;
            // unequal factors stretch the movie.
            if(movieHeight > 0 &&  movieWidth > 0 && viewHeight > 0 && viewWidth > 0){
                scaleX = (float) viewWidth * 1.0f / movieWidth;
                scaleY = (float) viewHeight * 1.0f / movieHeight;
            }

            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Expects a non-null movie; save and restore keep the scale from leaking into later drawing.
     */
    public final void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();

    }
    public void setMovie(Movie movie) {
        this.movie = movie;
        if (movie != null) {
            updateScale();
            //if movie not null => dispose background
            setBackgroundDrawable(null);
            setImageBitmap(null);
            setBackgroundResource(0);
        }
        scheduleRedraw();
    }

    public void setMovieResource(int id) {
        this.movieResId = id;
        setMovie(Movie.decodeStream(getResources().openRawResource(movieResId)));
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Back-dates startTime by currentTime so elapsed time resumes at the paused frame:
            // paused at 400 ms, the next onDraw computes 400 again.
            this.startTime = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }
    /**
     * Does nothing while hidden, which ends the onDraw loop until a visibility callback calls it
     * again; on API 16 and above the redraw waits for the next display frame.
     */
    public final void scheduleRedraw() {
        if (!visible) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            postInvalidateOnAnimation();
        else
            invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                long now = SystemClock.uptimeMillis();
                // Zero means not started, so the first drawn frame fixes the start.
                if (startTime==0) {
                    startTime = now;
                }
                int duration = movie.duration();
                // 默认值
                if (duration <= 0) {
                    // Keeps the modulo below from dividing by zero for movies reporting no
                    // duration.
                    duration = 1000;
                }
                // Loops the movie: with a 1000 ms duration, 2350 ms after start shows frame 350.
                currentTime = (int) ((now - startTime) % duration);
                drawFrame(canvas);
                scheduleRedraw();
            } else {
                drawFrame(canvas);
            }
        } else {
            // Scaling by 1 leaves the canvas unchanged before normal ImageView drawing.
            canvas.scale(1, 1);
            super.onDraw(canvas);
        }
    }
  @Override
  public void onLayout(boolean changed, int left, int top, int right,int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Refreshes visible on each layout in case visibility changed without a callback.
      visible = (getVisibility() == VISIBLE);
  }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateScale();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops the loop; turning it on restarts it.
        visible = (screenState == SCREEN_STATE_ON);
        scheduleRedraw();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView,int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = (visibility == VISIBLE);
        scheduleRedraw();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == VISIBLE);
        scheduleRedraw();
    }

}
