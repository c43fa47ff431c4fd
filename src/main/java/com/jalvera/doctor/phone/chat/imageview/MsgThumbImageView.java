/*
 * Shows a chat image thumbnail clipped to the shape of an optional mask drawable. Both loadImage
 * overloads record the mask first and then hand the image to Glide. onDraw composites the image
 * over the mask with SRC_IN, so only pixels where the mask is opaque remain. Without a mask the
 * view draws like a plain image view.
 */
package com.jalvera.doctor.phone.chat.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.jalvera.doctor.phone.R;

import java.io.File;

public class MsgThumbImageView extends AppCompatImageView {

	public MsgThumbImageView(Context context) {
		super(context);
	}

	public MsgThumbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isOpaque() {
		// Reporting the view as non-opaque makes the system draw whatever lies behind it, which
		// shows through the transparent areas the mask leaves.
		return false;
	}

	private Drawable blendDrawable;

	private static Paint createBlendPaint() {
		Paint blend = new Paint();
		blend.setAntiAlias(true);
		blend.setFilterBitmap(true);
		blend.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		return blend;
	}

	/**
	 * One paint is shared by every instance. SRC_IN keeps the image only where the layer beneath
	 * it, the mask, has alpha.
	 */
	private static final Paint blendPaint = createBlendPaint();

	@Override
	protected void onDraw(Canvas canvas) {
		if (blendDrawable != null) {
			final int width = getWidth();
			final int height = getHeight();
			// The first offscreen layer receives the mask, so the blend acts only on this view and
			// not on what is already on the canvas.
			canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			if (blendDrawable != null) {
				blendDrawable.setBounds(0, 0, width, height);
				blendDrawable.draw(canvas);
			}
			// The second layer holds the image drawn by super.onDraw. The first restore blends it
			// into the mask layer through blendPaint, and the second commits the masked result to
			// the canvas.
			canvas.saveLayer(0, 0, width, height, blendPaint, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			super.onDraw(canvas);
			canvas.restore();
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}

	private void setBlendDrawable(int blendResId) {
		// blendResId is a drawable resource id; 0 means no mask.
		blendDrawable = blendResId != 0 ? getResources().getDrawable(blendResId): null;
	}

	public void loadImage(int resid, int blendResId) {
		setBlendDrawable(blendResId);
        Glide.with(this.getContext().getApplicationContext()).load(resid).into(this);
	}

	public void loadImage(String path, int width, int height, int blendResId) {
		if (TextUtils.isEmpty(path)) {
			// An empty or null path falls back to the default background resource, which is still
			// masked.
			loadImage(R.drawable.bg_image_default, blendResId);
		}else {
			setBlendDrawable(blendResId);
            // Decodes the file as a bitmap, centre-cropped and sized to width by height. The
            // default background shows while loading and on error.
            Glide.with(this.getContext().getApplicationContext()).load(new File(path)).asBitmap().centerCrop().placeholder(R.drawable.bg_image_default).error(R.drawable.bg_image_default).override(width, height).into(this);
		}

	}
}
