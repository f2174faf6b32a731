/*
 * Click handler bound to one File when it is built; each click passes that same file and the
 * service to RService.openFile.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import android.view.View;

import java.io.File;

final class FileOpenClickListener implements View.OnClickListener {
	final RService service;
	private final File file;
	
	FileOpenClickListener(RService service, File file) {
		this.service = service;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		RService.openFile(service,file);
	}

}
