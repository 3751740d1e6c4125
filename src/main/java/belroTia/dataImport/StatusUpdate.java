/*
 * Sets the owner's status label on the event thread, using a single space for a null or empty
 * message. It then calls updateProgress, which runs ProgressUpdate directly because it is already
 * on that thread.
 */
package belroTia.dataImport;

final class StatusUpdate implements Runnable {
	private String message;
	private int progressValue;
	private int progressMaximum;
	
	private ImportResultProducer owner;
	
	StatusUpdate(ImportResultProducer producer, String statusMessage, int currentProgress, int endProgress) {
		owner = producer;
		message = statusMessage;
		progressValue = currentProgress;
		progressMaximum = endProgress;
	}

	@Override
	public final void run() {
		owner.statusLabel.setText(message == null ? " " : message.isEmpty() ? " " : message);
		owner.updateProgress(progressValue, progressMaximum);
	}
}
