/*
 * Background thread that runs TaskManagerUtils.cleanMemory away from the UI thread, then posts the
 * returned long array to the service handler as message 25.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import gpc.myweb.hinet.net.TaskManager.TaskManagerUtils;

final class MemoryCleanThread extends Thread {
	final ToolbarClickListener toolbarListener;
	
	MemoryCleanThread(ToolbarClickListener listener) {
		super();
		toolbarListener = listener;
	}

	@Override
	public final void run() {
		long[] ret = TaskManagerUtils.cleanMemory(toolbarListener.service.context);
		toolbarListener.service.handler.sendMessage(toolbarListener.service.handler.obtainMessage(25, ret));
	}

}
