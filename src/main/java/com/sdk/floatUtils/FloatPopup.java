/*
 * Floating icon shown as a PopupWindow over the Activity, created once as a singleton from
 * WindowUtil's context. A touch interceptor moves the popup while it is dragged and snaps it to
 * the nearer left or right edge on release. A release within touchSlop of the press point counts
 * as a tap and toggles the red-packet centre dialog. Each release also schedules a Handler message
 * that calls toSmallIcon two seconds later, which makes the next update swap the full icon for a
 * half-width edge image. release cancels that message and clears the singleton.
 */
package com.sdk.floatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sdk.redpocket.RedpocketCenterDialog;
import com.sdk.utils.PubUtils;

public class FloatPopup extends PopupWindow
{
	private Activity mContext;
	private static FloatPopup m_floatPopup;
	/**
	 * 图标大小
	 */
	private int size;
	/**
	 * 手机屏幕宽度高度
	 */
	private int screenWidth, screenHeight;
	/**
	 * 记录手指按下时的坐标
	 */
	private float lastX, lastY;
	/**
	 * 记录手指当前的坐标
	 */
	private float curX, curY;
	/**
	 * Last snapped position. It also becomes the arguments of the delayed shrink message.
	 */
	private float showX, showY;
	/**
	 * 记录系统控件可以识别为滑动的最小距离
	 */
	private int touchSlop;
	/**
	 * 是否将悬浮图标变为弹出式菜单
	 */
	private boolean showMenu = false;
	/**
	 * 是否在左边显示
	 */
	private boolean showLeft = true;
	private Message message;
	private Handler handler;

	/**
	 * 图标
	 */
	private ImageView ivDefaultWindow, ivHideWindow_left, ivHideWindow_right;
	RelativeLayout mRelativeLayout;
	RelativeLayout.LayoutParams mLayoutParams_image_left , mLayoutParams_image_right;
	
	/**
	 * Stays null until the first tap. showMenu records whether the dialog is believed open.
	 */
	RedpocketCenterDialog redpocketCenterDialog;
	
	public FloatPopup(Context context) {
		// The icon is 50dp square. The screen size comes from the system display metrics.
		size = WindowUtil.dp2px(50);
		screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The cast requires the context to be an Activity, or a ClassCastException is thrown.
		mContext = (Activity) context;
		// The no-argument Handler binds to the Looper of the constructing thread, so construction
		// must happen on a thread that has one, such as the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				toSmallIcon(msg.arg1, msg.arg2);
			}
		};
		message = handler.obtainMessage();
		message.what = 0;

		mRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
		mRelativeLayout.setLayoutParams(p);

		ivDefaultWindow = new ImageView(context);
		ivDefaultWindow.setImageResource(PubUtils.getIdentifier(context,"float_ys_icon","drawable"));
		mLayoutParams_image_left = new RelativeLayout.LayoutParams(size, size);
		mRelativeLayout.addView(ivDefaultWindow, mLayoutParams_image_left);

		ivHideWindow_left = new ImageView(mContext);
		ivHideWindow_left.setImageResource(PubUtils.getIdentifier(mContext,"float_ys_brand_left","drawable"));
		ivHideWindow_left.setVisibility(View.GONE);
		// The field is reassigned to half-width params for the left edge image. The full-size
		// params object stays attached to ivDefaultWindow.
		mLayoutParams_image_left = new RelativeLayout.LayoutParams(size/2, size);
		mRelativeLayout.addView(ivHideWindow_left, mLayoutParams_image_left);

		ivHideWindow_right = new ImageView(mContext);
		ivHideWindow_right.setImageResource(PubUtils.getIdentifier(mContext,"float_ys_brand_right","drawable"));
		ivHideWindow_right.setVisibility(View.GONE);
		mLayoutParams_image_right = new RelativeLayout.LayoutParams(size/2, size);
		mRelativeLayout.addView(ivHideWindow_right, mLayoutParams_image_right);


		setContentView(mRelativeLayout);
		setWidth(size);
		setHeight(size);
		setFocusable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(false);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取当前手指位置的坐标值
				curX = event.getRawX();
				curY = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					/**
					 * 相对于手机屏幕的位移
					 */
					lastX = event.getRawX();
					lastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
				    // y is the finger position minus half the icon, clamped at both ends. For
				    // example, with size 150 and screenHeight 2000, curY 1990 exceeds 1925, so y
				    // becomes 1850. x is never clamped.
				    if (curY < size/2) {//不能超过屏幕顶部
						update((int) event.getRawX() - size/2, 0);
				    }else if (curY > screenHeight - size/2){//不能超过屏幕底部
	                    update((int) event.getRawX() - size/2, screenHeight - size);
				    }else {//可以左右滑动
				    	update((int) event.getRawX() - size/2, (int) event.getRawY() - size/2);
				    }

					// Dragging closes an open centre dialog and flips showMenu so that the next
					// tap opens it again.
					if(redpocketCenterDialog!=null&&redpocketCenterDialog.isShowing())
					{
						redpocketCenterDialog.dismiss();
						showMenu=!showMenu;
					}
					break;
				case MotionEvent.ACTION_UP:
					float moveX = lastX - curX;
					float moveY = lastY - curY;
					// 吸附到屏幕左右边缘
					if (curX < screenWidth /2) {
						showLeft = true;
						showX = 0 ;
						showY = event.getRawY() - size / 2;
					} else {
						showLeft = false;
						showX = screenWidth - size ;
						showY = event.getRawY() - size / 2;
					}

					// isToSmallIcon is false at this point, so this update shows the full icon.
					update((int)showX, (int)showY);
					if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop) {
					   // the centre may have closed itself (close, join, withdraw): the tap then opens it again
					   if (redpocketCenterDialog != null && !redpocketCenterDialog.isShowing()) showMenu = false;
					   if (!showMenu) {
						showMenu();
						}else {
							hideMenu();
					    }
                    showMenu = !showMenu;
					}
					// Removing the pending message restarts the two-second timer, so only the
					// latest release leads to a shrink.
					handler.removeMessages(0);
					message = handler.obtainMessage();
					message.what = 0;
					message.arg1 = (int) showX;
					message.arg2 = (int) showY;
					handler.sendMessageDelayed(message, 2 * 1000);
					break;
				}
				//如果只当成单击事件，返回false；如果当成拖动事件，返回true
				return true;
			}
		});
	}

	public static FloatPopup getInstance() {
		if (m_floatPopup == null) {
			// WindowUtil.getContext must return an Activity because the constructor casts it.
			m_floatPopup = new FloatPopup(WindowUtil.getContext());
		}
		return m_floatPopup;
	}

	/**
	 * This works on the singleton rather than on this, so it relies on getInstance having created
	 * it. The popup appears at x 0 and half the display height and is shrunk at once.
	 */
	public void show() {
		if (!m_floatPopup.isShowing()) {
			m_floatPopup.showAtLocation(WindowUtil.getContext().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, mContext.getWindowManager().getDefaultDisplay().getHeight()/2);
		}
		showX = 0;
		showY = mContext.getWindowManager().getDefaultDisplay().getHeight()/2;
		// toSmallIcon reads the current showLeft, which is true until a drag snaps the icon to the
		// right.
		toSmallIcon((int)showX, (int)showY);
	}

	/**
	 * 标志悬浮窗口是否缩小到边上
	 */
	boolean isToSmallIcon = false;
	/**
	 * On the right edge x is shifted by half the icon, e.g. 930 becomes 1005, to place the
	 * half-width right image.
	 */
	private void toSmallIcon(int x, int y) {
		isToSmallIcon = true;
		if (showLeft) {
			update(x, y, size, size);
        }else {
			update(x + size/2, y, size, size);
        }
		
	}
	
	private void hideMenu() {
		if (redpocketCenterDialog!=null) {
			redpocketCenterDialog.dismiss();
		}
	}
	
	private void showMenu() {
		// A new dialog is built on every open, and the previous reference is dropped.
		redpocketCenterDialog=new RedpocketCenterDialog(mContext);
		redpocketCenterDialog.show();
	}

	@Override
	public void update(int x, int y) {
		// Width and height are always reset to the icon size.
		update(x, y, size, size);
	}

	/**
	 * @param x 距离屏幕左侧距离
	 * @param y 距离屏幕顶部距离
	 * @param width
	 * @param height
	 */
	@Override
	public void update(int x, int y, int width, int height) {
		// The flag applies to one update only. Clearing it makes the next update, for example
		// during a drag, show the full icon again.
		if (isToSmallIcon) {
			if (showLeft) {
				ivHideWindow_left.setImageResource(PubUtils.getIdentifier(mContext,"float_ys_brand_left","drawable"));
				ivDefaultWindow.setVisibility(View.GONE);
				ivHideWindow_left.setVisibility(View.VISIBLE);
				ivHideWindow_right.setVisibility(View.GONE);
			}else {
				ivHideWindow_right.setImageResource(PubUtils.getIdentifier(mContext,"float_ys_brand_right","drawable"));
				ivDefaultWindow.setVisibility(View.GONE);
				ivHideWindow_left.setVisibility(View.GONE);
				ivHideWindow_right.setVisibility(View.VISIBLE);
				mLayoutParams_image_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			isToSmallIcon = false;
		}else {
			ivDefaultWindow.setVisibility(View.VISIBLE);
			ivHideWindow_left.setVisibility(View.GONE);
			ivHideWindow_right.setVisibility(View.GONE);
		}
		super.update(x, y, width, height);
	}
	
	/**
	 * Cancels the pending shrink, closes the red-packet centre and clears the singleton, so the
	 * next getInstance builds a new popup.
	 */
	public void release() {
		handler.removeMessages(0);
		message = null;
		handler = null;
		if (redpocketCenterDialog != null) redpocketCenterDialog.dismiss();
		dismiss();
		m_floatPopup = null;
	}
	
}
