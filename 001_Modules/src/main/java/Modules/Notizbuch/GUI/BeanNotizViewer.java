/*
 * Shows one note as an editable title field and a word-wrapping text area, beside a vertical strip
 * of image thumbnails, and writes edits back to that note. setNotiz loads a note into the fields,
 * or a fresh empty one when given null, and then rebuilds the thumbnails through showPics.
 * showPics asks the gallery for items filed under "Notizbuch" with the note's id. readData copies
 * the field text back into the held note, and save runs readData first so the stored note matches
 * what is on screen. getNotiz hands out the same held instance, so edits by the caller and by this
 * panel reach one object.
 */
package Modules.Notizbuch.GUI;

import Layouts.VerticalLayout;

import Modules.Notizbuch.Model.Notiz;

import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;

import java.util.Vector;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class BeanNotizViewer extends JPanel
{

    /**
     * The note currently shown. It stays null until setNotiz or readData runs, and is the same
     * object that getNotiz later returns.
     */
    private Notiz notiz;

    public BeanNotizViewer()
    {
        initComponents();
    }


    public void setNotiz(Notiz n)
    {

        // A null argument is replaced by a new note, so the field updates below always have a note
        // to read from.
        if (n == null) {
            n = new Notiz();
        }
        notiz = n;

        e_text.setText(notiz.text);
        e_titel.setText(notiz.titel);
        // Thumbnails are looked up by the note's id, so they are refreshed only after notiz has
        // been assigned.
        showPics();
    }

    public void setEditable(boolean e)
    {
    }

    public void showPics()
    {
        // Old thumbnails are removed first; without this, each call would append another copy of
        // the images.
        p_bilderContainer.removeAll();
        Vector<GalerieBild> pics = GalerieFkt.getImageArchiveItemList("Notizbuch", notiz.id);
        // With no list returned the panel is still refreshed, so it shows empty instead of the
        // thumbnails just removed.
        if (pics == null) {
            p_bilderContainer.updateUI();
            return;
        }
        for (GalerieBild pic : pics) {
            // Each gallery item gets its own image view, holding its thumbnail and showing its
            // description as a tooltip.
            JXImageView p = new JXImageView();
            p.setImage(pic.getThumb());
            p.setToolTipText(pic.beschreibung);
            p_bilderContainer.add(p);
        }
        p_bilderContainer.updateUI();
    }

    public void readData()
    {
        // A note is created when none is held, so save also works if setNotiz was never called.
        if (notiz == null) {
            notiz = new Notiz();
        }

        notiz.text = e_text.getText();
        notiz.titel = e_titel.getText();
    }


    public int save()
    {
        readData();
        // The id is read after save, so for a new note the caller gets whatever id save assigned.
        notiz.save();
        return notiz.id;
    }

    public Notiz getNotiz()
    {
        return notiz;
    }

// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        e_titel = new javax.swing.JTextField();
        sp_text = new javax.swing.JScrollPane();
        e_text = new javax.swing.JTextArea();
        p_bilder = new javax.swing.JPanel();
        sp_bilder = new javax.swing.JScrollPane();
        p_bilderContainer = new javax.swing.JPanel();

        e_titel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N

        e_text.setColumns(20);
        e_text.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        e_text.setLineWrap(true);
        e_text.setRows(1);
        e_text.setWrapStyleWord(true);
        sp_text.setViewportView(e_text);

        p_bilder.setLayout(new java.awt.BorderLayout());

        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(10);
        p_bilderContainer.setLayout(verticalLayout1);
        sp_bilder.setViewportView(p_bilderContainer);

        p_bilder.add(sp_bilder, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sp_text, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(p_bilder, javax.swing.GroupLayout.PREFERRED_SIZE, 197, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(e_titel, javax.swing.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(e_titel, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(p_bilder, javax.swing.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                    .addComponent(sp_text, javax.swing.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents


// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea e_text;
    private javax.swing.JTextField e_titel;
    private javax.swing.JPanel p_bilder;
    private javax.swing.JPanel p_bilderContainer;
    private javax.swing.JScrollPane sp_bilder;
    private javax.swing.JScrollPane sp_text;
    // End of variables declaration//GEN-END:variables
}
