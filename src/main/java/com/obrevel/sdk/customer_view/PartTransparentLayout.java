/*
 * Draws a full-screen guide overlay: an optional dim nine-patch background with rounded
 * transparent holes over highlighted rectangles, plus bitmaps placed relative to anchor
 * rectangles. Everything is rendered into one screen-sized offscreen bitmap, then copied to the
 * view. Callers register highlights (grown by the current margins), overlays, click areas and one
 * touch region, and reset clears them for reuse. dispatchTouchEvent returns true for every event
 * except a down handed to the touch region, treating a short-move up inside a click area as a
 * click.
 */
package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrevel.sdk.R;

import app.core.AppToolkit;
import app.util.DisplayUtils;
import lib.sdk.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景半透明的View 只有高亮的地方是透明的效果
 * 同时可以绘制图片在View上 请调用 addOverlay() 添加图片 根据位置生成
 */
public class PartTransparentLayout extends View {
	
	/** 按钮区域信息  **/
	public List<RectF> highlightRects = new ArrayList<>();
	/** 需要额外绘制的Bitmap **/
	public List<OverlayItem> overlays = new ArrayList<>();
	/** 点击区域 **/
	public List<ClickArea> clickAreas = new ArrayList<>();
	/**
	 * 高亮边框画笔
	 */
	public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PartTransparentLayout(Context context) {
		super(context);
	}

	/**
	 * Pixel margins set by setMargins from dp; they grow each highlight added after they are set,
	 * and earlier highlights keep their size.
	 */
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;

	/**
	 * Mutates and stores the caller's rect itself; example: marginLeft 10 turns left 100 into 90.
	 */
	public RectF addHighlight(RectF rect) {
		rect.left -= marginLeft;
		rect.top -= marginTop;
		rect.right += marginRight;
		rect.bottom += marginBottom;
		highlightRects.add(rect);
		return rect;
	}

	/**
	 * Uses window coordinates, minus the status bar height when not full screen and
	 * retainStatusBar is set. A null view yields an empty rect that is not added.
	 */
	public RectF highlightView(View v, boolean retainStatusBar) {
		if (v == null) {
			return new RectF();
		}
		int[] location = new int[2];
		v.getLocationInWindow(location);
		if (!AppToolkit.isFullScreen() && retainStatusBar) {
			// 根据此时的状态 具体是否去掉状态栏的高度
			int statusBarHeight = StringUtils2.getStatusBarHeight();
			location[1] = location[1] - statusBarHeight;
		}
		RectF rectF = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
		addHighlight(rectF);
		return rectF;
	}

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = DisplayUtils.getInstance().dp2px(left);
		marginTop = DisplayUtils.getInstance().dp2px(top);
		marginRight = DisplayUtils.getInstance().dp2px(right);
		marginBottom = DisplayUtils.getInstance().dp2px(bottom);
	}

	public PartTransparentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartTransparentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addClickArea(ClickArea clickArea) {
		clickAreas.add(clickArea);
	}

	/**
	 * Coordinates are truncated to int; the hit test uses strict comparisons, so points on the
	 * edges do not count.
	 */
	public static class ClickArea {
		public int left, top, right, bottom;
		public OnClickListener listener;
		public boolean enabled = true;

		public ClickArea(float left, float top, float right, float bottom, OnClickListener listener) {
			super();
			this.listener = listener;
			this.left = (int) left;
			this.top = (int) top;
			this.right = (int) right;
			this.bottom = (int) bottom;
		}
	}

	/**
	 * Position of the last ACTION_DOWN; the following up checks movement and hits against it.
	 */
	public float downX, downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			if (touchRegion != null) {
				boolean transfer = (downX > touchRegion.left) && downX < touchRegion.right;
				transfer = transfer && downY > touchRegion.top && downY < touchRegion.bottom;
				if (transfer) {
					// The listener gets a null view and decides the return value; later moves and
					// ups are not passed to the touch region.
					return touchRegion.listener.onTouch(null, event);
				}
			}
		}
		if (action == MotionEvent.ACTION_UP && clickAreas != null) {
			float upX = event.getX();
			float upY = event.getY();
			float offsetX = Math.abs(upX - downX);
			float offsetY = Math.abs(upY - downY);
			// A tap is an up within 20 pixels of the down on each axis, so a 25 pixel drag is no
			// click; the hit test uses the down position, not the up.
			if (offsetX < 20 && offsetY < 20) {
				for (ClickArea clickArea : clickAreas) {
					boolean transfer = (downX > clickArea.left) && downX < clickArea.right;
					transfer = transfer && downY > clickArea.top && downY < clickArea.bottom;
					if (transfer) {
						// Areas are checked in the order added, and only the first hit fires.
						clickArea.listener.onClick(null);
						// 只处理第一个命中的区域，消费事件
						return true;
					}
				}
			}
		}
		// Consuming everything keeps views beneath from receiving touches.
		return true;
	}

	/**
	 * 对OnTouchListener 进行封装
	 */
	public static class TouchRegion implements OnTouchListener {
		public int left, top, right, bottom;
		public OnTouchListener listener;

		public TouchRegion(int l, int t, int r, int b, OnTouchListener listener) {
			super();
			this.listener = listener;
			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return listener.onTouch(v, event);
		}
	}

	public TouchRegion touchRegion;

	public static class OverlayItem {
		public Bitmap bitmap;
		public int offsetX, offsetY;
		public int posX, posY;
		/**
		 * Picks the anchor edge: 0 left edge shifted back by offsetX, at top; 1 left edge above
		 * the top by offsetY; 2 right edge at top; 3 left edge below the bottom. Other values use
		 * posX and posY unchanged.
		 */
		public int anchorMode;
		public RectF bounds;

		public float getDrawX() {
			// For mode 0 the offsets cancel: left 100, offsetX 30, posX 5 gives computeX 75 and
			// getDrawX 105.
			return computeX() + offsetX;
		}

		public float getDrawY() {
			return computeY() + offsetY;
		}

		/**
		 * Bitmap的绘制位置
		 */
		public float computeX() {
			float drawX;
			drawX = posX;
			// Without bounds, or with an unknown mode, the position is just posX.
			if (bounds != null) {
				switch (anchorMode) {
				case 1:
					drawX = (int) (bounds.left + posX);
					break;
				case 2:
					drawX = (int) (bounds.right + posX);
					break;
				case 3:
					drawX = (int) (bounds.left + posX);
					break;
				case 0:
					drawX = (int) (bounds.left - offsetX + posX);
					break;
				default:
					break;
				}
			}
			return drawX;
		}

		/**
		 * Bitmap的绘制位置
		 */
		public float computeY() {
			float drawY;
			drawY = posY;
			if (bounds != null) {
				switch (anchorMode) {
				case 1:
					drawY = (int) (bounds.top - offsetY + posY);
					break;
				case 2:
					drawY = (int) (bounds.top + posY);
					break;
				case 3:
					drawY = (int) (bounds.top + bounds.height() + posY);
					break;
				case 0:
					drawY = (int) (bounds.top + posY);
					break;
				default:
					break;
				}
			}
			return drawY;
		}

		public OverlayItem(Bitmap bitmap, int offsetX, int offsetY) {
			super();
			this.bitmap = bitmap;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}

		/**
		 * Sets bounds as a side effect, with the same status bar adjustment as highlightView; a
		 * null view returns null and leaves bounds unchanged.
		 */
		public RectF anchorToView(View v, boolean retainStatusBar) {
			if (v == null) {
				return null;
			}
			int[] location = new int[2];
			v.getLocationInWindow(location);
			if (!AppToolkit.isFullScreen() && retainStatusBar) {
				int statusBarHeight = StringUtils2.getStatusBarHeight();
				location[1] = location[1] - statusBarHeight;
			}
			return bounds = new RectF(location[0], location[1], location[0] + v.getWidth(),
					location[1] + v.getHeight());
		}
	}

	public void addOverlay(OverlayItem overlay) {
		this.overlays.add(overlay);
	}

	public Canvas bufferCanvas;
	public Bitmap buffer;
	public int mode;// 背景模式

	/**
	 * Lazily allocates the screen-sized ARGB buffer once; any Throwable, including running out of
	 * memory, returns false so onDraw draws nothing. First allocation also sets cornerRadius to 5
	 * dp, replacing any earlier setCornerRadius value.
	 */
	public final synchronized boolean prepareBuffer() {
		if (buffer == null) {
			try {
				buffer = Bitmap.createBitmap(DisplayUtils.getInstance().getScreenWidth(),
						DisplayUtils.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
				cornerRadius = DisplayUtils.getInstance().dp2px(5.0F);
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置背景模式 @param mode 0 时绘制半透明的底图
	 */
	public void setBgMode(int mode) {
		this.mode = mode;
	}

	public int cornerRadius;

	public void setCornerRadius(int cornerRadius) {
		// Takes dp and stores pixels; reset restores 5 dp.
		this.cornerRadius = DisplayUtils.getInstance().dp2px(cornerRadius);
	}

	public void reset() {
		overlays.clear();
		clickAreas.clear();
		touchRegion = null;
		highlightRects.clear();
		mode = 0;// 背景模式
		setCornerRadius(5);
		setMargins(0, 0, 0, 0);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 生成一个遮罩层
		if (!prepareBuffer()) {
			return;
		}
		Bitmap b;
		// The buffer is reused, so each frame starts fully transparent.
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (mode == 0) {
			// 画底层ninepatch
			b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_pop_bg);
			NinePatch np = new NinePatch(b, b.getNinePatchChunk(), null);
			np.draw(bufferCanvas,
					new Rect(0, 0, DisplayUtils.getInstance().getScreenWidth(), DisplayUtils.getInstance().getScreenHeight()));
		}

		for (RectF rect : highlightRects) {
			bufferCanvas.save();
			Path p = new Path();
			p.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
			// Clipping to the rounded rect lets the CLEAR fill punch a transparent hole, and the
			// stroke then shows only its inner half, about 5 of its 10 pixels.
			bufferCanvas.clipPath(p);
			bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(10);
			strokePaint.setColor(Color.parseColor("#767676"));
			bufferCanvas.drawPath(p, strokePaint);
			bufferCanvas.restore();
		}
		if (overlays != null) {
			for (OverlayItem oi : overlays) {
				// Placement repeats computeX and computeY; the extra offsets added by getDrawX and
				// getDrawY are not used here.
				int px = oi.posX;
				int py = oi.posY;
				if (oi.bounds != null) {
					switch (oi.anchorMode) {
					case 1:
						px = (int) (px + oi.bounds.left);
						py = (int) (oi.bounds.top - oi.offsetY + py);
						break;
					case 2:
						px = (int) (px + oi.bounds.right);
						py = (int) (py + oi.bounds.top);
						break;
					case 3:
						px = (int) (px + oi.bounds.left);
						py = (int) (oi.bounds.top + oi.bounds.height() + py);
						break;
					case 0:
						px = (int) (oi.bounds.left - oi.offsetX + px);
						py = (int) (py + oi.bounds.top);
						break;
					default:
						break;
					}
				} 
				
				bufferCanvas.drawBitmap(oi.bitmap, px, py, null);
			}
		}
		// The buffer is drawn at the view's origin and sized to the screen, so the view is
		// expected to cover the screen.
		canvas.drawBitmap(buffer, 0, 0, null);
	}
}
