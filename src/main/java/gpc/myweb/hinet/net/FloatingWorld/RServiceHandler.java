/*
 * Carries out work posted to the floating service as messages: refreshing state, scrolling the
 * panel, collapsing the overlay window, reporting freed memory, checking the top task and
 * redrawing the stopwatch. The stopwatch case posts itself again every 10 ms while the timer panel
 * is visible and running, so one message keeps the display live. All state is read from and
 * written to the RService instance.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

final class RServiceHandler extends Handler {
    final RService service;

    RServiceHandler(RService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                service.refreshState();
                break;

            // scroll panel horizontally
            case 19:
                service.scrollView.scrollTo(msg.arg1, 0);
                break;

            // scroll panel vertically
            case 18:
                service.scrollView.scrollTo(0, msg.arg1);
                break;

            // collapse the overlay view
            case 81:
                // A zero-size window at the origin keeps the overlay attached to the window
                // manager while taking no screen space.
                service.overlayParams.height = 0;
                service.overlayParams.width = 0;
                service.overlayParams.x = 0;
                service.overlayParams.y = 0;
                service.windowManager.updateViewLayout(service.overlayView, service.overlayParams);
                break;

            // memory freed
            case 25: {
                // Expects at least three values. [1] and [2] are formatted as file sizes for the
                // cleared and free lines, and [0] is printed as-is in parentheses.
                long[] freeRamInfo = (long[]) msg.obj;

                String clearHint =
                        new StringBuilder(
                                service.context.getString(R.string.clear_ram))
                                .append(" : ")
                                .append(TaskManagerUtils.formatFileSize(freeRamInfo[1]))
                                .append(" (").append(freeRamInfo[0]).append(")\n")
                                .append(
                                        service.context
                                                .getString(R.string.free_ram))
                                .append(" : ")
                                .append(TaskManagerUtils.formatFileSize(freeRamInfo[2]))
                                .toString();
                Toast.makeText(service.context, clearHint, Toast.LENGTH_SHORT).show();
                service.memoryCleaning = false;
            }
                break;

            // check current top task
            case 46: {
                // get the running tasks
                List<ActivityManager.RunningTaskInfo> recentTaskInfo =
                        service.activityManager.getRunningTasks(2);
                // Only the first returned task, the one on top, is inspected.
                ActivityManager.RunningTaskInfo topTaskInfo =
                        (ActivityManager.RunningTaskInfo) recentTaskInfo.get(0);
                ComponentName cn = topTaskInfo.topActivity;
                // onTopTaskChanged runs only when a package is set, watching is on and a different
                // package is on top; every other case goes to onUserAction.
                if (service.watchedPackage != null && !service.watchedPackage.equals(cn.getPackageName())
                        && service.watchingTopTask) {
                    service.onTopTaskChanged();
                } else service.onUserAction(); // still on top: checked again in 1.5 s while watching
            }
                break;

            // stop watch
            case 200:
                if (service.stopWatchRunning) {
                    if (service.timerView != null && !service.timerRenderPaused) {
                        int timerColor = Color.rgb(0, 185, 238);

                        long time = SystemClock.elapsedRealtime() - service.startTime;
                        if (service.stopWatchPaused) {
                            // While paused, the frozen span from startTime to pauseTime is shown,
                            // in amber rather than blue.
                            time = service.pauseTime - service.startTime;
                            timerColor = Color.rgb(238, 185, 0);
                        }

                        service.timerView.setTextColor(timerColor);
                        // Formatting elapsed milliseconds in GMT renders them as a duration. For
                        // example, 65432 ms gives "01:05:432", and dropping the last digit leaves
                        // "01:05:43". The mm field wraps after 60 minutes.
                        SimpleDateFormat format = new SimpleDateFormat("mm:ss:SSS");
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String timeStr = format.format(time);
                        timeStr = timeStr.substring(0, timeStr.length() - 1);
                        String laps = "";

                        // For example, a screen height of 1680 with density 2.0 gives 1680/28 =
                        // 60, then /2.0 = 30, then /2 = 15 lap lines. The result is capped at 30.
                        int maxLaps =
                                (int) (service.screenHeight / 28 / service.density / 2.0f);
                        if (maxLaps > 30) {
                            maxLaps = 30;
                        }

                        if (service.laps.size() > 0) {
                            laps = "\n";
                        }

                        // Laps are listed newest first. laps holds cumulative times, so each split
                        // is the difference from the previous entry, and the first lap is its own
                        // value.
                        for (int i = service.laps.size() - 1, count = 0; i >= 0; i--) {
                            count++;
                            long l;
                            if (i == 0) {
                                l = (long) service.laps.get(i);
                            } else {
                                l = (long) service.laps.get(i)
                                        - (long) service.laps.get(i - 1);
                            }
                            String timeStr2 = format.format(l);

                            timeStr2 = timeStr2.substring(0, timeStr2.length() - 1);
                            // Indexes below 9 get a zero pad, so index 8 shows as LAP09 and index
                            // 9 as LAP10.
                            if (i < 9) {
                                laps += "\n" + "LAP0" + (i + 1) + " : " + timeStr2;
                            } else {
                                laps += "\n" + "LAP" + (i + 1) + " : " + timeStr2;
                            }

                            if (count >= maxLaps) {
                                break;
                            }
                        }

                        // Blank lines fill the lap list up to maxLaps lines, so the text keeps the
                        // same line count as laps are added.
                        if (service.laps.size() > 0 && service.laps.size() < maxLaps) {
                            for (int i = 0; i < maxLaps - service.laps.size(); i++) {
                                laps += "\n" + " ";
                            }
                        }

                        String strData = timeStr + laps;
                        SpannableString msp = new SpannableString(strData);
                        RelativeSizeSpan span50 = new RelativeSizeSpan(0.5f);
                        // The lap text after the time is drawn at half size.
                        msp.setSpan(span50, timeStr.length(), timeStr.length() + laps.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        service.timerView.setText(msp);
                    }

                    // A paused or hidden stopwatch stops the 10 ms loop after drawing once.
                    if (service.timerView != null && service.timerPanel.getVisibility() == View.VISIBLE
                            && !service.timerLoopPaused && !service.stopWatchPaused) {
                        service.handler.sendMessageDelayed(service.handler
                                .obtainMessage(200), 10);
                    }

                } else {
                    if (service.timerView != null) {
                        // When the stopwatch is not running, the view shows a grey "GO".
                        service.timerView.setText("GO");
                        service.timerView.setTextColor(Color.GRAY);
                    }
                }
                break;
        }
    }
}
