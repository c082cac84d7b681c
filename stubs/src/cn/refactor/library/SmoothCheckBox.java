/*
 * Stand-in for the third-party check box widget cn.refactor.library.SmoothCheckBox, which no
 * registry here serves. Written from this app's callers only: a View that layouts inflate, that a
 * tap toggles unless the app sets its own click listener, that tells its listener of every
 * setChecked, and that draws one solid square coloured by its checked and enabled state.
 */
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmoothCheckBox extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint();

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setChecked(!checked);
			}
		});
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isEnabled()) {
			paint.setColor(checked ? 0xFF00796B : 0xFFB0BEC5);
		} else {
			paint.setColor(checked ? 0xFFB2DFDB : 0xFFECEFF1);
		}
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
