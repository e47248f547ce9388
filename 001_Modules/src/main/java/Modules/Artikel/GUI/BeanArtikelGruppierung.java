/*
 * Shows the articles and quantities that make up the current article, and lets the user add or
 * remove parts and copy the computed totals into the article data plugin. onInit binds a TableX to
 * the Swing table, and each onUpdate filters it to the current article, reloads it and
 * recalculates the purchase, net and gross totals. The add and delete buttons change the database
 * and then call onUpdate again. All three "Übernehmen" buttons share one handler, which passes the
 * total cached by the last onUpdate to PluginArtikelDaten.
 */
package Modules.Artikel.GUI;

import Modules.Artikel.Control.ArtikelFunktionen;
import Modules.Artikel.Model.Artikel;
import Modules.Rechnungswesen.GUI.PnArtikelSuche;

import Tools.JavaExtensions.Message;
import Tools.Pakete.PluginSystem.PluginPanel;
import Tools.Pakete.Tables.TableX;
import Tools.TC.TCC;
import Tools.TC.TCMsg;
import Tools.Tables.Renderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Die Artikel einer Gruppierung werden hier eingetragen.
 */
@SuppressWarnings("serial")
public class BeanArtikelGruppierung<T> extends PluginPanel<T> {

    /**
     * Holds the grid of component articles; it is created in initComponents and handed to tableX
     * in onInit, so initComponents must run first.
     */
    private JXTable artikelTable;
    private JButton b_brutto;
    private JButton b_einkauf;
    private JButton b_loeschen;
    private JButton b_netto;
    private JButton b_neu;
    private JLabel jLabel3;
    private JLabel l_summe_brutto;
    private JLabel l_summe_brutto_zahl;
    private JLabel l_summe_einkauf;
    private JLabel l_summe_einkauf_zahl;
    private JLabel l_summe_netto;
    private JLabel l_summe_netto_zahl;
    private JPanel p_summen;
    private JScrollPane sp_rechnungen;
    private JToolBar toolBar;
    /**
     * Built in onInit and used by onUpdate and the delete handler, so both depend on onInit having
     * run.
     */
    private TableX tableX;

    /**
     * Totals from the last onUpdate. They stay null until onUpdate has run, and the "Übernehmen"
     * handler copies these fields rather than the label text.
     */
    private BigDecimal nettoPreis;
    private BigDecimal bruttoPreis;
    private BigDecimal einkaufsPreis;

    public BeanArtikelGruppierung() {
        initComponents();
    }

    @Override
	protected String getTitel() {
        return "Artikel-\nGruppierung";
    }

    @Override
	protected void onReadData() {

    }

    @Override
	protected void onUpdate() {
        // The plugin object must be an Artikel; the cast fails for any other type.
        final Artikel artikel = (Artikel) getObjekt();

        // For an article with id 42 the filter reads "ID_GRUPPENARTIKEL=42", so only rows that
        // belong to this group article are loaded.
        tableX.setBedingung(new StringBuilder("ID_GRUPPENARTIKEL=").append(artikel.id).toString());
        tableX.update();

        // Preisbildung nachziehen
        final HashMap<Artikel, BigDecimal> artikelHash = ArtikelFunktionen.getGruppierungTeileArtikel(artikel.id);

        // One map from a single database read feeds all three totals, so they describe the same
        // set of parts. The boolean picks gross (true) or net (false).
        nettoPreis = ArtikelFunktionen.getGruppierungGesamtpreis(artikelHash, false);
        bruttoPreis = ArtikelFunktionen.getGruppierungGesamtpreis(artikelHash, true);
        einkaufsPreis = ArtikelFunktionen.getGruppierungEinkaufspreis(artikelHash);

        // Only the label text is formatted, with two digits as in the initial "0,00". The
        // unformatted BigDecimal stays in the field for copying.
        l_summe_netto_zahl.setText(TCC.toString(nettoPreis, 2));
        l_summe_brutto_zahl.setText(TCC.toString(bruttoPreis, 2));
        l_summe_einkauf_zahl.setText(TCC.toString(einkaufsPreis, 2));
    }

    @Override
    protected void onInit() {
        // The key string identifies this TableX instance, and two table names are given.
        tableX = new TableX("ArtikelGruppierung");
        tableX.setTableName("R_ARTIKEL_GRUPPIERUNG_VIEW", "R_ARTIKEL_GRUPPIERUNG");
        tableX.setTable(artikelTable);
        tableX.addColumn("ARTIKELNR", "Artikel-Nr.",true);
        tableX.addColumn("BEZEICHNUNG", "Bezeichnung",true);
        tableX.addColumn("HERSTELLER", "Hersteller",true);
        // The display title "Menge" set here is the key the renderer call below uses, so renaming
        // this header means changing that call as well.
        tableX.addColumn("MENGE", "Menge",true);
        // The renderer is set for the quantity column only.
        tableX.setRenderer("Menge", Renderer.TYP_ORIGINAL_STELLEN);
        // A fixed sort by ID keeps the row order the same across refreshes after an add or delete.
        tableX.setOrderBy("ID ASC");
    }

    /**
     * Creates and lays out the widgets. It does no data access; the table columns and data come
     * from tableX in onInit and onUpdate.
     */
    private void initComponents() {

        jLabel3 = new JLabel();
        sp_rechnungen = new JScrollPane();
        artikelTable = new JXTable();
        toolBar = new JToolBar();
        b_neu = new JButton();
        b_loeschen = new JButton();
        p_summen = new JPanel();
        b_netto = new JButton();
        l_summe_einkauf_zahl = new JLabel();
        b_brutto = new JButton();
        l_summe_brutto_zahl = new JLabel();
        l_summe_brutto = new JLabel();
        b_einkauf = new JButton();
        l_summe_netto_zahl = new JLabel();
        l_summe_einkauf = new JLabel();
        l_summe_netto = new JLabel();

        jLabel3.setText("Artikel setzt sich aus folgenden Artikeln / Leistungen zusammen");

        // Starts with an empty model without columns; the visible columns are the ones declared on
        // tableX in onInit.
        artikelTable.setModel(new DefaultTableModel(
            new Object[][] {
            },
            new String[] {

            }
        ));
        artikelTable.setDragEnabled(true);
        artikelTable.setEditable(false);
        sp_rechnungen.setViewportView(artikelTable);

        toolBar.setFloatable(false);

        // The icon must exist on the classpath at this path. getResource returns null for a
        // missing file, and the ImageIcon constructor then fails while the panel is being built.
        b_neu.setIcon(new ImageIcon(getClass().getResource("/smp1/neu.png"))); // NOI18N
        b_neu.setText("Hinzufügen");
        b_neu.setFocusable(false);
        b_neu.setHorizontalTextPosition(SwingConstants.CENTER);
        // Minimum, preferred and maximum are all 100 x 50, so the toolbar button keeps this size
        // and does not stretch.
        b_neu.setMaximumSize(new Dimension(100, 50));
        b_neu.setMinimumSize(new Dimension(100, 50));
        b_neu.setPreferredSize(new Dimension(100, 50));
        b_neu.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_neu.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                b_neuActionPerformed(evt);
            }
        });
        toolBar.add(b_neu);

        b_loeschen.setIcon(new ImageIcon(getClass().getResource("/smp1/loeschen.png"))); // NOI18N
        b_loeschen.setText("Löschen");
        b_loeschen.setFocusable(false);
        b_loeschen.setHorizontalTextPosition(SwingConstants.CENTER);
        b_loeschen.setMaximumSize(new Dimension(100, 50));
        b_loeschen.setMinimumSize(new Dimension(100, 50));
        b_loeschen.setPreferredSize(new Dimension(100, 50));
        b_loeschen.setVerticalTextPosition(SwingConstants.BOTTOM);
        b_loeschen.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                b_loeschenActionPerformed(evt);
            }
        });
        toolBar.add(b_loeschen);

        p_summen.setBorder(BorderFactory.createEtchedBorder());

        // This button, b_brutto and b_einkauf all call the same handler, which tells them apart by
        // event source, so each must stay a separate field instance.
        b_netto.setText("Übernehmen");
        b_netto.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                b_uebernehmenActionPerformed(evt);
            }
        });

        l_summe_einkauf_zahl.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_einkauf_zahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_summe_einkauf_zahl.setText("0,00");

        b_brutto.setText("Übernehmen");
        b_brutto.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                b_uebernehmenActionPerformed(evt);
            }
        });

        l_summe_brutto_zahl.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_brutto_zahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_summe_brutto_zahl.setText("0,00");

        l_summe_brutto.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_brutto.setText("Summe Brutto:");

        b_einkauf.setText("Übernehmen");
        b_einkauf.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                b_uebernehmenActionPerformed(evt);
            }
        });

        l_summe_netto_zahl.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_netto_zahl.setHorizontalAlignment(SwingConstants.RIGHT);
        l_summe_netto_zahl.setText("0,00");

        l_summe_einkauf.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_einkauf.setText("Summe Einkauf:");

        l_summe_netto.setFont(new Font("Tahoma", Font.BOLD, 14));
        l_summe_netto.setText("Summe Netto:");

        GroupLayout p_summenLayout = new GroupLayout(p_summen);
        p_summen.setLayout(p_summenLayout);
        // Three columns: captions, value labels with a preferred width of 111 that can grow, and
        // the buttons.
        p_summenLayout.setHorizontalGroup(
            p_summenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_summenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_summe_einkauf)
                    .addComponent(l_summe_netto)
                    .addComponent(l_summe_brutto))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(l_summe_einkauf_zahl, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                    .addComponent(l_summe_netto_zahl, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                    .addComponent(l_summe_brutto_zahl, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(b_netto)
                    .addComponent(b_einkauf)
                    .addComponent(b_brutto))
                .addContainerGap())
        );
        // Three rows, purchase then net then gross, each centred so that caption, value and button
        // line up.
        p_summenLayout.setVerticalGroup(
            p_summenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(p_summenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(l_summe_einkauf)
                    .addComponent(l_summe_einkauf_zahl)
                    .addComponent(b_einkauf))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(l_summe_netto)
                    .addComponent(l_summe_netto_zahl)
                    .addComponent(b_netto))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(p_summenLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(b_brutto)
                    .addComponent(l_summe_brutto_zahl)
                    .addComponent(l_summe_brutto))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel3))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, 774, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(sp_rechnungen, GroupLayout.DEFAULT_SIZE, 774, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(p_summen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The toolbar is fixed at 60 pixels high and the totals panel at its preferred height. The
        // table's scroll pane (preferred 252) absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sp_rechnungen, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                .addGap(19, 19, 19)
                .addComponent(p_summen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Refreshes only when deleteFromDB reports true, so the table and all three totals are
     * reloaded only after something was actually removed.
     */
    private void b_loeschenActionPerformed(ActionEvent evt) {
        final boolean del = tableX.deleteFromDB(this);
        if (del) {
            onUpdate();
        }
    }

    /**
     * Flow: pick an article, reject the group article itself, ask for a quantity, save, then
     * refresh the table and totals.
     */
    private void b_neuActionPerformed(ActionEvent evt) {
        final Artikel artikel = (Artikel) getObjekt();
        final Artikel sel = PnArtikelSuche.artikelWaehlen();
        // A null result from the search dialog ends the action without changes.
        if (sel == null) {
            return;
        }
        // Compares ids so that the group article cannot be added as its own part.
        if (sel.id == artikel.id) {
            Message.error(this, "Ein Artikel darf nicht aus sich selbst bestehen.");
            return;
        }

        // The prompt shows the chosen article's unit in parentheses after "Menge", with 1 as the
        // preset value.
        final String input = TCMsg.input(null, new StringBuilder("Menge (").append(sel.getEinheitString(false)).append(")").toString(), String.valueOf(1));
        final BigDecimal menge = TCC.toBigDecimal(input, -1, true);
        // A null from the conversion ends the action, so nothing is saved.
        if (menge == null) {
            return;
        }

        // Saves the link from group article to part with the entered quantity; the following
        // onUpdate shows the new row and the recalculated totals.
        ArtikelFunktionen.saveArtikelGruppierung(artikel.id, sel.id, menge);

        onUpdate();
    }

    private void b_uebernehmenActionPerformed(ActionEvent evt) {
        // Looks up the sibling article data plugin; if none is found, the button does nothing.
        final PluginArtikelDaten d = (PluginArtikelDaten) getPlugin(PluginArtikelDaten.class);
        if (d == null) {
            return;
        }

        // The event source decides which cached total is copied; a source that is not one of the
        // three buttons changes nothing.
        if (evt.getSource() == b_brutto) {
            d.setBrutto(bruttoPreis);
        } else if (evt.getSource() == b_netto) {
            d.setNetto(nettoPreis);
        } else if (evt.getSource() == b_einkauf) {
            d.setEinkauf(einkaufsPreis);
        }
    }
    
}
