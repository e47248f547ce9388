/*
 * Shows rows of Object arrays in a JavaFX table. Index 0 is a text label, index 1 a text list of
 * accounts, and indexes 2 to 13 hold Auswertung.AuswertungSub values for the columns titled 1 to
 * 12. initColumns builds all fourteen columns and adds them in that order, and each numbered
 * column draws its value as three right-aligned lines for debit, credit and signed total.
 * getRenderer supplies the cell for the numbered columns, while column 6 ends up with an inline
 * cell of the same layout.
 */
package Modules.Buchhaltung.Model;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.VBox;

import system.tools.TC;
import system.ui.customtables.CustomTable;

public class UstTable extends CustomTable<Object []> {

	/**
	 * Reports that selecting several rows at once is not allowed.
	 */
	public boolean isMultiSelectionAllowed() {
		return false;
	}

	/**
	 * Every row must have at least 14 elements of these types; a shorter array, or another type at
	 * one of these indexes, throws when the cell is read.
	 */
	public void initColumns() {
		TableColumn<Object [], String> colB = new TableColumn<Object [],String>("Bezeichnung");
		colB.setCellValueFactory(cell -> {
			return new SimpleObjectProperty<>((String) cell.getValue()[0]);
		});
		
		TableColumn<Object [], String> colS = new TableColumn<Object [],String>("Konten");
		colS.setCellValueFactory(cell -> {
			return new SimpleObjectProperty<>((String) cell.getValue()[1]);
		});
		
		// Numbered columns are offset by one from their array index: column n reads element n + 1,
		// so column 1 reads index 2 and column 12 reads index 13.
		TableColumn<Object [], Auswertung.AuswertungSub> col1 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(1));
		col1.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[2]; 
			return new SimpleObjectProperty<>(ausw);
		});
		// The factory calls getRenderer on every request, because the table needs a separate cell
		// object for each visible cell.
		col1.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col2 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(2));
		col2.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[3]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col2.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col3 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(3));
		col3.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[4]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col3.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col4 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(4));
		col4.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[5]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col4.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col5 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(5));
		col5.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[6]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col5.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col6 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(6));
		col6.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[7]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col6.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col7 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(7));
		col7.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[8]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col7.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col8 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(8));
		col8.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[9]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col8.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col9 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(9));
		col9.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[10]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col9.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col10 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(10));
		col10.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[11]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col10.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col11 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(11));
		col11.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[12]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col11.setCellFactory(column -> {
			return getRenderer();
		});
		
		TableColumn<Object [], Auswertung.AuswertungSub> col12 = new TableColumn<Object [],Auswertung.AuswertungSub>(String.valueOf(12));
		col12.setCellValueFactory(cell -> {
			Auswertung.AuswertungSub ausw = (Auswertung.AuswertungSub) cell.getValue()[13]; 
			return new SimpleObjectProperty<>(ausw);
		});
		col12.setCellFactory(column -> {
			return getRenderer();
		});
		
		// Replaces the factory set for column 6 above, so column 6 uses this inline cell; it draws
		// the same three lines that getRenderer builds.
		col6.setCellFactory(column -> {
			return new TableCell <Object [], Auswertung.AuswertungSub>(){
				@Override
				protected void updateItem(Auswertung.AuswertungSub ausw, boolean empty) {
					super.updateItem(ausw, empty);
					// Cells are reused while scrolling, so an empty or null item must clear the
					// graphic left from an earlier row.
					if(empty || ausw == null){
						setGraphic(null);
						return;
					}
					
					Label l1 = new Label();
					Label l2 = new Label();
					Label l3 = new Label();
					
					if(ausw.soll != null){
						l1.setText(TC.toString(ausw.soll, 2)+" S");
					}
					
					if(ausw.haben != null){
						l2.setText(TC.toString(ausw.haben, 2)+" H");
					}
					
					// The suffix follows the sign of the total: if getGesamt returns -80, the
					// third line shows 80 with two decimals and " H", and a positive 80 shows "
					// S".
					BigDecimal sum = ausw.getGesamt();
					String suf = null;
					if(sum.signum() < 0){
						suf = " H";
					}
					else if(sum.signum() > 0){
						suf = " S";
					}
					l3.setText("= "+TC.toString(sum.abs(), 2)+suf);
					
					VBox v = new VBox(l1, l2, l3);
					
					v.setAlignment(Pos.CENTER_RIGHT);
					setGraphic(v);
				}
			};
		});
		
		// The order added here is the on-screen order: label, accounts, then columns 1 to 12.
		getTableView().getColumns().addAll(colB, colS, col1, col2, col3, col4, col5, col6, col7, col8, col9, col10, col11, col12);
	}

	/**
	 * Builds a new cell on each call; updateItem rebuilds its three labels on every update and
	 * leaves a line blank when soll or haben is null.
	 */
	private TableCell getRenderer() {
		TableCell tc = new TableCell <Object [], Auswertung.AuswertungSub>(){
			@Override
			protected void updateItem(Auswertung.AuswertungSub ausw, boolean empty) {
				super.updateItem(ausw, empty);
				if(empty || ausw == null){
					setGraphic(null);
					return;
				}
				Label l1 = new Label();
				Label l2 = new Label();
				Label l3 = new Label();
				
				// Each amount gets two decimals and a side marker, " S" for debit and " H" for
				// credit.
				if(ausw.soll != null){
					l1.setText(TC.toString(ausw.soll, 2)+" S");
				}
				
				if(ausw.haben != null){
					l2.setText(TC.toString(ausw.haben, 2)+" H");
				}
				
				BigDecimal sum = ausw.getGesamt();
				String suf = null;
				if(sum.signum() < 0){
					suf = " H";
				}
				else if(sum.signum() > 0){
					suf = " S";
				}
				l3.setText("= "+TC.toString(sum.abs(), 2)+suf);
				
				VBox v = new VBox(l1, l2, l3);
				
				v.setAlignment(Pos.CENTER_RIGHT);
				setGraphic(v);
			}
		};
		return tc;
	}
}
