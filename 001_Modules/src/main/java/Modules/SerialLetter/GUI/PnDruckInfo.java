/*
 * Shows an information panel explaining that printing needs LibreOffice or OpenOffice, why, and
 * how Microsoft Office fits in. It lets the user open the LibreOffice download page or suppress
 * the panel in future. The constructor only builds the Swing components, and onInit then assembles
 * the help text with TCHtmlInfo and pushes it into the read-only HTML pane. getTitel,
 * getWindowSize and onOkClicked override hooks of AbstractDialogPanel. onOkClicked is the single
 * place where the checkbox state is stored in Config under NO_PRINT_INFO_DIALOG.
 */
package Modules.SerialLetter.GUI;

import Control.DBAccess.Config;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCHtmlInfo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXHyperlink;

import system.tools.TUrl;

/*
* Dialog um Hinweis zum Drucken anzuzeigen
*/

public class PnDruckInfo extends AbstractDialogPanel
{
    /**
     * Only creates and lays out the components; tp_hinweis stays empty until onInit fills it, so
     * anything reading the pane before that sees no text.
     */
    public PnDruckInfo()
    {
        initComponents();
    }

    @Override
    protected void onInit()
    {

        // Collects titles, line breaks and paragraphs in a TCHtmlInfo in display order; nothing
        // reaches the screen until setToTextComponent at the end, so reordering these calls
        // reorders the shown text.
        TCHtmlInfo h = new TCHtmlInfo(3);
        h.addTitle("Für den Druck wird die freie Software LibreOffice (pder alternativ OpenOffice) benötigt");
        h.addLn();
        h.addHTMLLnLn("Wenn Sie bereits LibreOffice oder OpenOffice installiert haben, können Sie den Druck einfach fortsetzen.");
        h.addHTMLLnLn("Sonst muss zunächst LibreOffice installiert werden. Die Installationsdatei ist "+
                "auf der Beispielsoft-CD enthalten und daüber hinaus kostenlos als Download erhältlich auf unten genannter Homepage.");
        h.addTitle("Warum wird ein zusätzliches Programm benötigt?");
        h.addLn();
        h.addHTMLLnLn("Die Nutzung von LibreOffice als Druckumgebung bringt einige <b>wesentliche Vorteile</b> gegenüber herkömmlichen statischen "+
                "Drucklösungen mit sich.");
        h.addHTMLLnLn("- der Benutzer erhält die Möglichkeit, alle <b>Druckvorlagen individuell anzupassen</b> "+
                "(dies beinhaltet Schriftarten- und Größen, Formatierung/Farben, Papierformat, "+
                "Platzaufteilung, gezielte Auswahl der zu druckenden Informationen)");
        h.addHTMLLnLn("- bei jedem Druckvorgang kann das <b>Ergebnis vorab eingesehen</b> und durch den Benutzer "+
                "noch beeinflusst bzw. <b>weiterbearbeitet</b> werden");
        h.addHTMLLnLn("- der <b>komplette LibreOffice-Funktionsumfang</b> wie <b>Export</b> in PDF und zahlreiche weitere Formate, "+
                "<b>Mailversand</b>, <b>Speicherung</b> und Archivierung der Druckergebnisse und vieles mehr steht zur Verfügung");
        h.addHTMLLnLn("- da dies über eine normale Textverarbeitungssoftware geschieht, ist es <b>einfach und problemlos</b> "+
                "möglich ohne spezielle Fachkenntnisse oder Einarbeitungsaufwand");
        h.addTitle("Falls Sie bisher Microsoft Office benutzen");
        h.addLn();

        h.addTextLn("Sie können MS Office selbstverständlich weiterhin nutzen wie bisher. Sie müssen nicht komplett auf LibreOffice "+
                "umsteigen; beide Programmen lassen problemles parallel installieren.");
        h.addTextLn("");
        h.addTextLn("Seit MS Office 2007 Service Pack 2 können auch standardmäßig LibreOffice-Dateien geöffnet werden "+
                "(bei älteren Versionen wird ein Plugin benötigt). In diesem Fall kann prinzipiell auch MS Office für den Druck "+
                "verwendet werden.");
        h.addTextLn("Für einfach aufgebaute Dokumente funktioniert dies zufriedenstellend. Komplexe Dokumente "+
                "(mit größeren Tabellen usw.) stellt MS Office jedoch teilweise fehlerhaft dar. Falls Sie derartige Dokumente "+
                "verwenden möchten, sollte LibreOffice verwendet werden, bis Microsoft diese Probleme behoben hat.");

        // Writes the collected content into tp_hinweis; the pane's text/html content type, set in
        // initComponents, is what lets the <b> markup render as bold instead of appearing as
        // literal tags.
        h.setToTextComponent(tp_hinweis);
    }

    @Override
    protected String getTitel()
    {
        return "Hinweise zum Drucken";
    }

    @Override
    protected int getWindowSize()
    {
        return 6;
    }

    @Override
    protected boolean onOkClicked()
    {
        // Only a ticked box writes the flag; leaving it unticked does not write false, so an
        // earlier true setting stays in place. The method returns true in every case.
        if (ch_nicht_mehr_anzeigen.isSelected()) Config.set("NO_PRINT_INFO_DIALOG", true);
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane4 = new JScrollPane();
        tp_hinweis = new JTextPane();
        ch_nicht_mehr_anzeigen = new JCheckBox();
        link_libreOffice = new JXHyperlink();

        // With the vertical scrollbar switched off, help text taller than the pane's area cannot
        // be scrolled to, so any added text must still fit the space the layout below reserves for
        // the pane.
        jScrollPane4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // text/html is needed for the markup built in onInit; non-editable and non-opaque make the
        // pane read as static text on the panel background.
        tp_hinweis.setContentType("text/html");
        tp_hinweis.setEditable(false);
        tp_hinweis.setOpaque(false);
        jScrollPane4.setViewportView(tp_hinweis);

        ch_nicht_mehr_anzeigen.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        ch_nicht_mehr_anzeigen.setText("Diesen Hinweis zukünftig nicht mehr anzeigen.");
        // The checkbox and the hyperlink below are non-focusable, so clicking them does not move
        // keyboard focus.
        ch_nicht_mehr_anzeigen.setFocusable(false);

        link_libreOffice.setText("Download-Webseite von LibreOffice ölffnen");
        link_libreOffice.setFocusable(false);
        link_libreOffice.setFont(new Font("Tahoma", 0, 14));
        link_libreOffice.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                link_libreOfficeActionPerformed(evt);
            }
        });

        // Horizontally the link and checkbox share one column, and the scroll pane spans the same
        // width in a parallel group, so both rows get the full panel width minus the container
        // gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(link_libreOffice, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
                    .addComponent(ch_nicht_mehr_anzeigen, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        // Vertically the two parallel groups overlay the same area: link and checkbox are pinned
        // to the bottom by the stretchable top gap, while the scroll pane fills from the top and
        // stops 61 pixels short of the bottom, leaving room for those two controls.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(389, Short.MAX_VALUE)
                .addComponent(link_libreOffice, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ch_nicht_mehr_anzeigen)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE)
                    .addGap(61, 61, 61)))
        );
    }// </editor-fold>//GEN-END:initComponents

private void link_libreOfficeActionPerformed(ActionEvent evt)//GEN-FIRST:event_link_libreOfficeActionPerformed
{//GEN-HEADEREND:event_link_libreOfficeActionPerformed
    // Opens the LibreOffice download page in the browser through TUrl; the address is fixed here
    // and not read from configuration.
    TUrl.openInBrowser("https://de.libreoffice.org/download/libreoffice-fresh/");
}//GEN-LAST:event_link_libreOfficeActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private JCheckBox ch_nicht_mehr_anzeigen;
    private JScrollPane jScrollPane4;
    private JXHyperlink link_libreOffice;
    private JTextPane tp_hinweis;
    // End of variables declaration//GEN-END:variables
}
