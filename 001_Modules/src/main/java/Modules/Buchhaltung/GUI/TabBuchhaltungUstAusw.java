/*
 * Shows a VAT evaluation for one selected year inside a Swing tab by embedding a JavaFX scene.
 * onInit adds the JFX panel, then builds the year selector, refresh button and border pane on the
 * FX thread. Choosing a year or pressing refresh computes account totals for that year, runs them
 * through the VAT evaluation and places a newly built table in the pane's center. The inherited
 * update hook is empty, so the data is refreshed only through these controls.
 */
package Modules.Buchhaltung.GUI;

import Modules.Buchhaltung.Control.AuswertungFkt;
import Modules.Buchhaltung.Model.AuswUst;
import Modules.Buchhaltung.Model.Auswertung;
import Modules.Buchhaltung.Model.UstTable;

import Tools.Pakete.TabSystem.AbstractTabPanel;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import system.tools.TIcons;
import system.tools.TSize;
import system.ui.XButton;

public class TabBuchhaltungUstAusw extends AbstractTabPanel
{
    private BorderPane mainPane;
    private ComboBox<Integer> cbJahr;

    @Override
    protected void onInit()
    {
        setLayout(new BorderLayout());
        JFXPanel p = new JFXPanel();
        add(p, BorderLayout.CENTER);
        // The scene and controls are created through Platform.runLater because JavaFX nodes belong
        // to the FX application thread; mainPane and cbJahr stay null until this has run.
        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                mainPane = new BorderPane();
                Scene scene = new Scene(mainPane);
                p.setScene(scene);

                cbJahr = new ComboBox<>();
                cbJahr.getItems().addAll(2012, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020);
                cbJahr.getSelectionModel().select(Integer.valueOf(2020));

                XButton bRefresh = new XButton(TIcons.refresh, "Aktualisieren");

                HBox h = new HBox(TSize.spacing.get(), new Label("Jahr"), cbJahr, bRefresh);

                mainPane.setTop(h);

                bRefresh.setOnAction(event -> update());
                cbJahr.setOnAction(event -> update());

                // Fills the table once for the preselected year 2020, before any user action.
                update();
            }
        });
    }


    @Override
    protected void onUpdate()
    {
    }

    /**
     * Called from the FX-thread handlers. It returns early when no year is selected, and each call
     * replaces the center with a new table instead of reusing the previous one.
     */
    private void update()
    {
        Integer jahr = cbJahr.getSelectionModel().getSelectedItem();
        if (jahr == null)
            return;
        Auswertung ausw = new Auswertung();
        AuswertungFkt.nachKonten(jahr, false, ausw);

        AuswUst ust = new AuswUst();
        ust.process(ausw);

        UstTable table = new UstTable();
        table.getItems().addAll(ust.getTableData());

        mainPane.setCenter(table);
    }

    @Override
    protected String getTitel()
    {
        return "Umsatzsteuer";
    }
}
