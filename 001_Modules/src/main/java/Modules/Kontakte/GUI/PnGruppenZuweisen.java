/*
 * Lets the user add or remove groups for a set of contacts in one step. The constructor builds a
 * title label over a scrolling container and stores the contact IDs. onInit loads every group and
 * adds one row bean per group, kept in beanList in load order. onOkClicked then reads each row's
 * status and writes the group change once for each stored contact ID.
 */
package Modules.Kontakte.GUI;

import Layouts.VerticalLayout;

import Modules.Kontakte.Model.Gruppe;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCComponent;
import Tools.TC.TCList;
import Tools.TC.TCMsg;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class PnGruppenZuweisen extends AbstractDialogPanel {

    private JLabel lText;
    private JPanel pContainer;
    private JScrollPane scrollPane;
    /**
     * IDs of the selected contacts; every group change is repeated once per ID, and the label text
     * reports their count.
     */
    private ArrayList<Integer> idKontakte;
    /**
     * One row per loaded group, in load order; these are the same components placed in pContainer.
     * It is null until onInit finds at least one group.
     */
    private ArrayList<BeanGruppenZuweisen> beanList;

    /**
     * Creates new form PnGruppenZuweisen
     */
    public PnGruppenZuweisen(ArrayList<Integer> idKontakte) {
        initComponents();
        this.idKontakte = idKontakte;
    }

    @Override
    protected String getTitel() {
        return "Gruppen zuweisen";
    }

    @Override
    protected boolean onOkClicked() {
        // beanList is only filled by onInit when groups exist; if none were loaded it stays null
        // and there is nothing to write.
        if (beanList == null) {
            return true;
        }
        for (BeanGruppenZuweisen bean : beanList) {
            // The status picks the action: 1 adds the group to every contact, 0 removes it, a
            // negative value skips the row, and any other positive value also does nothing.
            // Example: two contact IDs and one row at status 1 give two addGruppenZuordnung calls.
            int status = bean.getStatus();
            if (status < 0) {
                continue;
            }

            if (status == 1) {
                for (int idKontakt : idKontakte) {
                    Gruppe.addGruppenZuordnung(idKontakt, bean.getGruppe().id_gruppe);
                }
            } else if (status == 0) {
                for (int idKontakt : idKontakte) {
                    Gruppe.removeGruppe(idKontakt, bean.getGruppe().id_gruppe);
                }
            }
        }

        return true;
    }

    @Override
    protected int getWindowSize() {
        return 9;
    }

    @Override
    protected void onInit() {
        TCComponent.enhanceScrollPaneMouseWheel(scrollPane);

        // Example: three selected IDs produce "Gruppen zuweisen für 3 Kontakte".
        lText.setText("Gruppen zuweisen für " + idKontakte.size() + " Kontakte");
        ArrayList<Gruppe> gruppen = Gruppe.loadAlleGruppen();

        if (TCList.isEmpty(gruppen)) {
            TCMsg.error(getTitel(), "Es sind noch keine Gruppen vorhanden.");
            return;
        }

        beanList = new ArrayList<>();

        // Each group adds its row and then a separator, so the container holds two components per
        // group.
        for (Gruppe gruppe : gruppen) {
            BeanGruppenZuweisen bean = new BeanGruppenZuweisen();
            bean.setGruppe(gruppe);
            beanList.add(bean);
            pContainer.add(bean);
            pContainer.add(new JSeparator());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        lText = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        pContainer = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        lText.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lText.setText("Titeltext");
        lText.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lTextMouseClicked(evt);
            }
        });
        add(lText, java.awt.BorderLayout.PAGE_START);

        // VerticalLayout stacks the rows added later in onInit; the scroll pane scrolls them when
        // they exceed the visible height.
        pContainer.setLayout(new VerticalLayout());
        scrollPane.setViewportView(pContainer);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>    

    private void lTextMouseClicked(java.awt.event.MouseEvent evt) {
    }

}
