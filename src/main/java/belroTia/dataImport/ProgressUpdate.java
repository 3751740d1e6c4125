/*
 * Applies one progress value to the owner's progress bar on the event thread. A maximum of -1
 * makes the bar indeterminate, and a value from 0 to the maximum sets a determinate bar with
 * painted text.
 */
package belroTia.dataImport;

final class ProgressUpdate implements Runnable{

	private int progressMaximum;
	private int progressValue;
	
	private ImportResultProducer owner;
	
	ProgressUpdate(ImportResultProducer producer, int maximum, int current) {
		owner = producer;
		progressMaximum = maximum;
		progressValue = current;
	}
	
	@Override
	public final void run() {
		if (progressMaximum == -1) {
			owner.progressBar.setIndeterminate(true);
		} else if ((progressValue > progressMaximum) || (progressValue < 0)) {
			if (progressValue == -1 && progressMaximum == -1) {
				return;
			} else {
				// For example, step 7 of maximum 5 throws "Bad step values: 7 out of 5".
				throw new IllegalArgumentException("Bad step values: " + progressValue + " out of " + progressMaximum);
			}
		} else {
			owner.progressBar.setIndeterminate(false);
			owner.progressBar.setMaximum(progressMaximum);
			owner.progressBar.setValue(progressValue);
			owner.progressBar.setStringPainted(true);
		}
	}

}
