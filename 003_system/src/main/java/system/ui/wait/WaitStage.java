/*
 * Shows a waiting window with a progress bar on top, a message label in the centre and, when
 * allowCancel() permits, a cancel button at the bottom. Cancelling, by the button or by the
 * window's close request, asks for confirmation and then only sets a flag that running work reads
 * through isCanceledByUser.
 */
package system.ui.wait;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.BorderPane;

import system.tools.TColor;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TSize;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.dialogs.BaseStage;

public class WaitStage extends BaseStage {

	/**
	 * Protected so WaitTask in the same package can bind its progress and message to them.
	 */
	protected final ProgressBar progressBar = new ProgressBar();
	protected final Label label = new Label();

	private boolean	userCanceled = false;
	private XButton bCancel;
	
	@Override
	protected BaseStage.StageSize getStageSize() { return BaseStage.StageSize.w600_h200; }

	@Override
	protected String getWindowTitle() { return "Bitte warten"; }
	
	@Override
	protected boolean doShowAndWait() { return false; }
	
	protected boolean allowCancel() { return true; }
	
	protected boolean isCanceledByUser() { return userCanceled; }	

	@Override
	protected void onInit(Object container, BorderPane bp) {
		
		bCancel = new XButton(TIcons.cancelCircleFilled, TColor.warning, "Abbrechen");
		
		TStyle.getDefaultTitleStyle().apply(label);
		
		bp.setCenter(label);
		bp.setTop(progressBar);
		
		progressBar.setMaxWidth(Double.MAX_VALUE);
		bCancel.setMaxWidth(Double.MAX_VALUE);

		progressBar.setPrefHeight(TSize.scalePx(50));
		
		if(allowCancel()) bp.setBottom(bCancel);
		
		bCancel.setOnAction(event -> cancel());
		
		// The close request is consumed so the window cannot be closed directly; it goes through
		// the same confirmation as the button.
		setOnCloseRequest(event -> {
			event.consume();
			cancel();
		});
		
	}
	
	private void cancel() {
		if(!allowCancel()) return;
		// Once the flag is set, further clicks or close requests return here without asking again.
		if(userCanceled) return;
		boolean cancel = TMsg.confirm(this, null, "Wirklich abbrechen?", null, "Abbruch bestätigen", "Nicht abbrechen");
		if(cancel == false) return;
		
		bCancel.setDisable(true);
		bCancel.setText("wird abgebrochen");
		userCanceled = true;
		
	}
	
}
