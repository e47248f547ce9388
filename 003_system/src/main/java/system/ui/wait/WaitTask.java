/*
 * Runs a JavaFX Task on a new thread while a WaitStage shows its progress and message, and closes
 * the stage when the task succeeds, fails or is cancelled.
 */
package system.ui.wait;

import javafx.concurrent.Task;
import javafx.stage.Window;

public abstract class WaitTask<T> extends Task<T> {

	private final WaitStage wait = new WaitStage(); 

	/**
	 * These overrides widen the protected Task methods to public, so code outside the subclass can
	 * report progress.
	 */
	@Override
	public void updateMessage(String message) {
		super.updateMessage(message);
	}

	@Override
	public void updateProgress(long workDone, long max) {
		super.updateProgress(workDone, max);
	}

	@Override
	public void updateProgress(double workDone, double max) {
		super.updateProgress(workDone, max);
	}

	public void start() {
		// The handlers are registered before the thread starts, so no completion is missed; Task
		// runs them on the JavaFX application thread.
		setOnSucceeded(event -> {
			wait.close();
			onSuccess();
		});
		setOnCancelled(event -> {
			wait.close();
		});
		setOnFailed(event -> {
			wait.close();
			onFailed();
		});
		wait.progressBar.progressProperty().bind(progressProperty());
		wait.label.textProperty().bind(messageProperty());
		wait.open(null);
		
		Thread thread = new Thread(this);
		thread.start();
	}

	protected abstract void onSuccess(); 
	
	protected void onCanceled() { }
	
	protected void onFailed() {
		getException().printStackTrace();
	}
	
	public void setOwner(Window owner) {
		wait.setOwner(owner);
	}
	
	public WaitStage getWaitStage() {
		return wait;
	}

	public boolean isCanceledByUser() {
		return wait.isCanceledByUser();
	}

}
