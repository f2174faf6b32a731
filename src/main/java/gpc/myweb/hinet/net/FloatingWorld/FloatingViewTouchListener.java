/*
 * Handles touches on the service's floating window views. A touch outside the window makes it
 * non-focusable and may hide the menu. Touches on the corner, floating or icon view drag that
 * view, and touches on the resize handle change the width and vertical offset, with optional
 * snapping on release. All position and size state lives in fields of the held RService, and
 * layout changes go through its static helpers. Exceptions are caught and printed, ending handling
 * of that event.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class FloatingViewTouchListener implements View.OnTouchListener {
	final RService service;
	
	FloatingViewTouchListener(RService service) {
		this.service = service;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		boolean result = false;
		try {
			if(e.getAction() == MotionEvent.ACTION_OUTSIDE && v == service.floatingView) {
				// The layout is pushed to the window manager only when the flag was not yet set,
				// so repeated outside touches cause no extra relayout.
				if((service.layoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)==0) {
					service.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
				}
				if(service.menuView.getVisibility() == View.VISIBLE && service.autoHide)
					service.hidePanel();
			}
			else if(v == service.menuView)
				result = true;
			else if(v == service.cornerView || v == service.floatingView || v == service.iconView) {
				// While the stopwatch dialog is up, drag touches are ignored. An exception from
				// this check is swallowed, and dragging then goes ahead.
				try {
					if(service.stopWatchDialog != null && service.stopWatchDialog.isShowing())
						return result;
				} catch (Exception ex) {
				}
				// grab is the offset from the finger to the view origin, so the view stays in
				// place under the finger; down is the start point for measuring drag distance. For
				// example, a touch at raw x 300 on a view at floatX 250 gives grabX 50.
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					if(v == service.iconView) {
						service.grabX = (int)(e.getRawX() - service.iconX);
						service.grabY = (int)(e.getRawY() - service.iconY);
					}
					else {
						service.grabX = (int)(e.getRawX() - service.floatX);
						service.grabY = (int)(e.getRawY() - service.floatY);
					}
					service.downX = (int)e.getRawX();
					service.downY = (int)e.getRawY();
				}
				// Runs for every action, so the stored position follows the finger even before a
				// drag is recognised.
				if(v == service.iconView) {
					service.iconX = e.getRawX() - service.grabX;
					service.iconY = e.getRawY() - service.grabY;
				}
				else {
					service.floatX = e.getRawX() - service.grabX;
					service.floatY = e.getRawY() - service.grabY;
				}
				// Manhattan distance from the down point. For example, dx 10 and dy 8 give 18,
				// which passes the threshold at density 1 (16) but not at density 2 (32).
				int distance = (int)(Math.abs(e.getRawX() - service.downX) + Math.abs(e.getRawY() - service.downY));
				if(e.getAction() == MotionEvent.ACTION_MOVE) {
					if(distance > service.density * 16) {
						service.dragging = true;
						RService.setDragMode(service,(v == service.iconView));
					}
				}
				else if(e.getAction() == MotionEvent.ACTION_UP) {
					// On release, the new position is written out only if the movement passed the
					// threshold; dragging is cleared either way.
					if(distance > service.density * 16)
						RService.updatePosition(service);
					service.dragging = false;
				}
			} else if(v == service.resizeHandle) {
				// The window origin comes from the handle offsets, and touchStart and
				// startWidthOffset are the baselines that later MOVE and UP deltas are measured
				// from.
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					service.windowX = (int)(e.getRawX() - service.handleOffsetX);
					service.windowY = (int)(e.getRawY() - service.handleOffsetY);
					service.touchStartY = e.getRawY();
					service.touchStartX = e.getRawX();
					service.startWidthOffset = service.widthOffset;
					service.resizing = true;
					if(service.resizable) {
						RService.prepareResize(service);
						service.resizeHandle.setImageResource(R.drawable.btn_resize);
					}
				}
				if(e.getAction() == MotionEvent.ACTION_MOVE) {
					RService.hidePreview(service);
					int x_offset = (int)(e.getRawX() - service.touchStartX);
					// The vertical delta is added to the stored yOffset, which is not updated
					// until UP, so each MOVE measures from the start of the drag, not from the
					// last event.
					int y_offset = (int)((e.getRawY() - service.touchStartY)) + service.yOffset;
					RService.setYOffset(service, y_offset);
					// Horizontal movement is divided by density, so widthOffset is in
					// density-independent units; for example, 60 px at density 2 adds 30.
					service.widthOffset = (int)((service.startWidthOffset + (x_offset/service.density)));
					service.updateSize();
					RService.updatePosition(service);
				} else if(e.getAction() == MotionEvent.ACTION_UP) {
					service.resizing = false;
					
					// The final width is recomputed from the release point the same way MOVE did,
					// so snapping starts from the exact end position.
					int xOffset = (int)(e.getRawX() - service.touchStartX);
					service.widthOffset = (int)(service.startWidthOffset + (xOffset/service.density));
					if(service.snapX && service.snapY && service.scrollMode == 1) {
						// snap to whole units, rounding up once 30% of the next unit is reached
						float pos_unit = (float)service.widthOffset / service.snapUnitX;
						// For example, widthOffset 120 with snapUnitX 50 gives 2.4; the fraction
						// 0.4 rounds up to 3 units, or 150. A value of 110 gives 2.2, which stays
						// at 100. Anything under one unit is raised to one.
						float pos = (((pos_unit - (int)pos_unit) >= 0.3000)?1:0) + (int)pos_unit;
						if(pos < 1.0f)
							pos = 1.0f;
						service.widthOffset = (int)(pos * service.snapUnitX);
					}
					service.updateSize();
					
					int yOffset = (int) ((e.getRawY() - service.touchStartY)) + service.yOffset;
					// Vertical snapping applies only in scroll mode 0, using snapUnitY, with the
					// same 30% rounding and one-unit minimum as the width.
					if(service.snapX && service.snapY && service.scrollMode == 0) {
						float pos_unit = (float)yOffset / service.snapUnitY;
						float pos = (((pos_unit - (int)pos_unit) >= 0.3000)?1:0) + (int)pos_unit;
						if(pos < 1.0f)
							pos = 1.0f;
						yOffset = (int)(pos * service.snapUnitY);
					}
					// The snapped value becomes the new baseline yOffset that the next resize
					// gesture adds its delta to.
					service.yOffset = yOffset;
					RService.setYOffset(service, yOffset);
					RService.hidePreviewIfNeeded(service);
					RService.updatePosition(service);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
