package gpc.myweb.hinet.net.FloatingWorld;

final class ReorderListener implements android.widget.c {
	ReorderListener(LaunchIconBar bar) {
		this.bar = bar;
	}

	final LaunchIconBar bar;

	/**
	 * Passes start and stop to the current mode's adapter; exceptions are swallowed, and the list
	 * always redraws.
	 */
	public final void a(int start, int stop) {
		try {
			if (bar.mode == 0)
				bar.launcherAdapter.a(start, stop);
			else if (bar.mode == 1)
				bar.batchAdapter.a(start, stop);
			else if (bar.mode == 2)
				bar.widgetAdapter.a(start, stop);
		} catch (Exception e) {
		}
		bar.listView.invalidateViews();
	}
}
