/*
 * Builds the main cash-register screen as a JavaFX pane. It shows a row of buttons for
 * transactions, evaluation and register management, then a row with one button per register loaded
 * through Kasse, plus a menu that stores an export account number for each payment type. The
 * constructor creates the widgets, fills the register row via updateKassen and then wires the
 * handlers. Each button handler disables every button, calls a window's open method, and
 * re-enables the buttons through disableAll(false) once that call returns.
 */
package newmod.kasse.gui;

import Control.DBAccess.Config;

import Desktop.ModulFunktionen;

import Modules.Rechnungswesen.Model.RWObjekt;
import Modules.Service.ShopFrame;

import Trial.VersionControl;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import javax.swing.SwingUtilities;

import newmod.kasse.misc.KasseFkt;
import newmod.kasse.models.Kasse;
import newmod.kasse.models.KasseVorgang;

import system.status.Status;
import system.tools.TC;
import system.tools.TColor;
import system.tools.TFx;
import system.tools.TIcons;
import system.tools.TMsg;
import system.tools.TSize;
import system.tools.TString;
import system.tools.TStringBuilder;
import system.tools.TStyle;
import system.ui.XButton;
import system.ui.XLabel;
import system.ui.dialogs.MsgStatus;

public class PnKasseMain extends BorderPane
{
	/**
	 * These three action buttons are switched on and off together with the register buttons in
	 * disableAll.
	 */
	private final XButton		bAuswertung, bJournal, bKassenVerwalten;
	/**
	 * Rebuilt by updateKassen alongside the children of flowPaneKassen, so that disableAll can
	 * reach every register button.
	 */
	private final ArrayList<XButton>	kassenButtons = new ArrayList<>();
	private final VBox			vbox = new VBox();

	/**
	 * Created on the first updateKassen call and reused after that, so vbox keeps the same node
	 * while only its children are replaced.
	 */
	private FlowPane			flowPaneKassen;
	/**
	 * Holds the overview window while it is open; disableAll(false) resets it to null.
	 */
	private EsKasseUebersicht	kasseOffen;

	public PnKasseMain()
	{
		setStyle("-fx-background-color: DAE6F3;");

		BorderPane bpDemo = getDemoHinweis();
		if (bpDemo != null)
		{
			FlowPane fpDemo = new FlowPane(bpDemo);
			initFlowPane(fpDemo);
			setTop(fpDemo);
		}

		TStyle style = TStyle.getDefaultIconStyle();
		style.setIconSize(TSize.iconExtraLarge);

		bJournal = new XButton(TIcons.listBorder, "Vorgänge", style, null);
		bAuswertung = new XButton(TIcons.barchart, "Auswertung /\nExport", style, null);
		bKassenVerwalten = new XButton(TIcons.zahnraeder, "Kassen verwalten", style, null);

		FlowPane flowPaneMisc = new FlowPane();
		initFlowPane(flowPaneMisc);
		flowPaneMisc.getChildren().addAll(bJournal, bAuswertung, bKassenVerwalten);

		// Must run before the vbox is filled, because it creates flowPaneKassen on its first call.
		updateKassen();

		vbox.getChildren().addAll(flowPaneMisc, flowPaneKassen);
		setCenter(vbox);

		/* Events */
		bJournal.setOnAction(event ->
		{
			// The buttons stay disabled only while journal() runs and are enabled again as soon as
			// it returns.
			disableAll(true);
			journal();
			disableAll(false);
		});

		bAuswertung.setOnAction(event ->
		{
			disableAll(true);
			auswertung();
			disableAll(false);
		});

		bKassenVerwalten.setOnAction(event ->
		{
			disableAll(true);
			kassenVerwalten();
			disableAll(false);
		});

		/* Menü */
		Menu mKtoNrDatev = new Menu("Konto-Nr. für DATEV-Export setzen");
		MenuItem mBar = new MenuItem("für Zahlungsweise: bar");
		MenuItem mUnbar = new MenuItem("für Zahlungsweise: unbar");
		MenuItem mGemischt = new MenuItem("für Zahlungsweise: gemischt");
		mKtoNrDatev.getItems().addAll(mBar, mUnbar, mGemischt);
		setTop(new MenuBar(mKtoNrDatev));

		// Each menu entry passes its payment-type constant, and setDatevKontoNr turns that
		// constant into a label and a config key.
		mBar.setOnAction(event -> setDatevKontoNr(KasseVorgang.KASSE_BAR));
		mUnbar.setOnAction(event -> setDatevKontoNr(KasseVorgang.KASSE_UNBAR));
		mGemischt.setOnAction(event -> setDatevKontoNr(KasseVorgang.KASSE_MIX));
	}

	public void rechnungKassieren(RWObjekt rwo)
	{

	}

	/**
	 * Reloads all registers and rebuilds their buttons. If loading fails, it shows the status and
	 * returns with the pane already cleared. If the list is empty, it creates a test register and
	 * shows only that one.
	 */
	private void updateKassen()
	{
		if (flowPaneKassen == null)
		{
			flowPaneKassen = new FlowPane();
			initFlowPane(flowPaneKassen);
		}
		else
		{
			flowPaneKassen.getChildren().clear();
		}

		Status st = new Status();
		ArrayList<Kasse> kassenList = Kasse.loadAlle(st);
		if (st.hasErrors() || kassenList == null)
		{
			MsgStatus.msg("Kassen-Daten können nicht geladen werden", st);
			return;
		}

		if (kassenList.isEmpty())
		{
			// keine Kassen vorhanden: Testkasse erstellen
			Kasse kasseTest = Kasse.erstelleTestkasse(st);
			if (kasseTest == null || st.hasErrors())
			{
				MsgStatus.msg(null, "Test-Kasse konnte nicht erstellt werden", st);
				return;
			}

			kassenList.add(kasseTest);
		}

		// This list is cleared only after loading succeeded, so on a load error the previous
		// buttons stay in the list although they are no longer in the pane.
		kassenButtons.clear();

		for (Kasse kasse : kassenList)
		{
			XButton btn = getKasseOeffnenButton(kasse);
			kassenButtons.add(btn);
			flowPaneKassen.getChildren().add(btn);
		}
	}

	private void disableAll(boolean disabled)
	{
		// Re-enabling also forgets the open overview, because each handler re-enables only after
		// its window call has returned.
		if (!disabled)
			kasseOffen = null;

		TFx.setDisabled(disabled, bJournal, bKassenVerwalten, bAuswertung);

		for (XButton btn : kassenButtons)
			btn.setDisable(disabled);
	}

	private void auswertung()
	{
		EsKasseAuswertung ausw = new EsKasseAuswertung();
		ausw.open(null);
	}

	private void kassenVerwalten()
	{
		EsKassenVerwalten kvStage = new EsKassenVerwalten();

		// modal
		boolean ok = kvStage.open(null);
		// The register row is rebuilt only when the management dialog reports true; otherwise the
		// current buttons are kept.
		if (!ok)
			return;

		updateKassen();
	}

	/**
	 * Returns null for a null register; otherwise a button that opens the overview window for that
	 * register.
	 */
	private XButton getKasseOeffnenButton(Kasse kasse)
	{
		if (kasse == null)
			return null;

		// Test registers are drawn in grey and all other registers in the positive colour.
		TColor color = kasse.isTestkasse() ? TColor.grey : TColor.positive;

		TStyle style = TStyle.getDefaultIconStyle();
		style.setIconSize(TSize.iconExtraLarge);
		style.setForegroundColor(color);

		// The label has two lines: getBezeichnung(false) on the first line, then the raw
		// bezeichnung field.
		TStringBuilder b = new TStringBuilder();
		b.addLn(kasse.getBezeichnung(false));
		b.add(kasse.bezeichnung);

		XButton btn = new XButton(TIcons.money, b.toString(), style, null);
		if (TString.isSet(kasse.bemerkungen))
			btn.setTooltip(new Tooltip(kasse.bemerkungen));

		btn.setOnAction(event ->
		{
			// A non-test register opens only if the licence check passes; if it fails, the handler
			// returns before any buttons are disabled.
			if (!kasse.isTestkasse() && !KasseFkt.hatLizenzInklHinweis(null))
				return;

			disableAll(true);

			EsKasseUebersicht es = new EsKasseUebersicht();
			kasseOffen = es;
			es.open(kasse);

			disableAll(false);
		});

		return btn;
	}

	/**
	 * Returns null when a licence exists, and the constructor then skips the notice.
	 */
	private BorderPane getDemoHinweis()
	{
		if (KasseFkt.hatLizenz())
			return null;

		BorderPane bp = new BorderPane();
		bp.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, CornerRadii.EMPTY,
				BorderWidths.DEFAULT)));

		XLabel lTitle = new XLabel("Kassen-Modul Demo-Version", TStyle.getDefaultTitleStyle());
		lTitle.setIcon(TIcons.ausrufezeichen,
						TStyle.getDefaultIconStyle().setForegroundColor(TColor.warning));

		BorderPane bpInnen = new BorderPane();

		XButton bShop = new XButton(TIcons.cart, TColor.positive, "zum Shop");
		XButton bLizenzAktivieren = new XButton(TIcons.blitz, TColor.grey, "erworbene Lizenz aktivieren");

		ToolBar toolBar = new ToolBar(bShop, bLizenzAktivieren);
		toolBar.setStyle("-fx-background-color: DAE6F3;");

		BorderPane.setMargin(bpInnen, new Insets(TSize.spacing.get()));

		bShop.setOnAction(event ->
		{
			// Opening the shop module is queued on the Swing event thread instead of running it
			// directly in the JavaFX handler.
			SwingUtilities.invokeLater(() ->
			{
				ModulFunktionen.openModul(ShopFrame.class, true);
			});
		});

		bLizenzAktivieren.setOnAction(event ->
		{
			// Activation needs the full version. After a successful server sync, a confirmed
			// register licence removes this whole notice panel from its parent.
			if (!VersionControl.isVollversion())
			{
				TMsg.error(null, null, "Lizenzen für Zusatzmodule können in der Demo-Version nicht aktiviert werden.", null);
				return;
			}

			boolean ok = Model.Module.syncModuleFromServer();
			if (!ok)
			{
				TMsg.error("Der Lizenz-Status konnte nicht abgerufen werden.");
				return;
			}

			if (Model.Module.hatKasse())
			{
				TMsg.info(null, null, "Ihre Lizenz wurde erfolgreich aktiviert.", null);
				TFx.removeNodeFromParent(bp);
			}
			else
			{
				TMsg.info(null, null, "Sie haben keine gültige Lizenz für das Kassen-Modul.", null);
			}
		});

		bpInnen.setTop(lTitle);

		Label lText = new Label(getDemoText());
		lText.setTextAlignment(TextAlignment.LEFT);

		bpInnen.setCenter(lText);
		bpInnen.setBottom(toolBar);

		bp.setCenter(bpInnen);

		return bp;
	}

	private String getDemoText()
	{
		return "Testen Sie jetzt unverbindlich und kostenlos unser neues Kassen-Modul.\n"
				+ "Dazu steht Ihnen eine Testkasse zur Verfügung.\n"
				+ "Mit der Vollversion können Sie beliebig viele Kassen anlegen.\n"
				+ "\n"
				+ "Wir wünschen Ihnen viel Vergnügen beim Ausprobieren.\n"
				+ "Ihr Team von Musterfirma.\n";
	}

	/**
	 * Padding and gaps are scaled through TSize.scalePx, so the layout follows the display
	 * scaling.
	 */
	private void initFlowPane(FlowPane flowPane)
	{
		flowPane.setPadding(new Insets(TSize.scalePx(40)));
		flowPane.setVgap(TSize.scalePx(20));
		flowPane.setHgap(TSize.scalePx(20));
		flowPane.setPrefWrapLength(TSize.scalePx(20));
	}

	private void journal()
	{
		EsKasseJournal journal = new EsKasseJournal();
		journal.open(null);
	}

	private void setDatevKontoNr(int zahlungsweise)
	{
		String zw;
		// Maps the payment codes to labels: 1 gives bar, 3 gives unbar and 2 gives gemischt. Any
		// other code returns without asking for input.
		if (zahlungsweise == 1)
			zw = "bar";
		else if (zahlungsweise == 3)
			zw = "unbar";
		else if (zahlungsweise == 2)
			zw = "gemischt";
		else
			return;

		// The key ends with the code, so code 3 gives "DatevKasseKonto3".
		String ident = "DatevKasseKonto" + zahlungsweise;
		String old = Config.getOptionGlobal(ident, true);
		String input = TMsg.input(null, null, "Konto-Nr. für DATEV-Export angeben", "Zahlungsweise: " + zw, old);

		// A null input means the dialog was cancelled and the stored value is left unchanged. An
		// empty input deletes the option instead.
		if (input == null)
			return;

		if (TString.isEmpty(input))
		{
			Config.deleteOptionGlobal(ident);
		}
		else
		{
			// A converted value of zero or less, for example "0" or "-5", is rejected, and the old
			// value is kept.
			int nr = TC.toInteger(input);
			if (nr <= 0)
			{
				TMsg.error(null, "Ungültige Eingabe");
				return;
			}

			Config.setOptionGlobal(ident, nr);
		}
	}
}
