/*
 * Keeps a line item's price fields consistent with each other: quantity, discount percent, and the
 * unit and total values of sale price, list price and discount. init binds the eight fields and
 * attaches listeners. On every Enter or key release, the listeners record the edited field in eSrc
 * and call calc. calc reads all fields, runs the block for the edited field, derives the other
 * values and writes them back through pr or prL, sometimes through the helper calc methods, which
 * reread the fields they need. init must run before any other method, since every method reads the
 * bound fields.
 */
package Modules.Rechnungswesen.GUI.PositionsEditor;

import Modules.Rechnungswesen.Control.RWFunktionen;

import Tools.TC.TCC;
import Tools.TC.TCMath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;

public class PERechner {

	private JTextField eMenge;
	private JTextField eVkEinzel;
	private JTextField eVkGesamt;
	private JTextField eListeEinzel;
	private JTextField eListeGesamt;
	private JTextField eRabattProzent;
	private JTextField eRabattEinzel;
	private JTextField eRabattGesamt;

	/**
	 * Field whose event started the latest calc; calc compares it by identity, so an event from a
	 * field not passed to init matches no block and changes nothing.
	 */
	private JTextField eSrc;

	/**
	 * Every argument must be non-null, because each gets listeners attached here.
	 */
	protected void init(JTextField menge, JTextField einzel, JTextField gesamt, JTextField listeEinzel, JTextField listeGesamt, JTextField rabattProzent,  JTextField rabattEinzel, JTextField rabattGesamt ){
		eMenge = menge;
		eVkEinzel = einzel;
		eVkGesamt = gesamt;
		eListeEinzel = listeEinzel;
		eListeGesamt = listeGesamt;
		eRabattProzent = rabattProzent;
		eRabattEinzel = rabattEinzel;
		eRabattGesamt = rabattGesamt;

		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object src = e.getSource();
				if(src instanceof JTextField){
					eSrc = (JTextField)src;
					calc();
				}
			}
		};

		// Key release also recalculates, so the other fields follow each keystroke, not only
		// Enter.
		KeyAdapter ka = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				Object src = e.getSource();
				if(src instanceof JTextField){
					eSrc = (JTextField)src;
					calc();
				}
			}
		};

		eMenge.addActionListener(al);
		eVkEinzel.addActionListener(al);
		eVkGesamt.addActionListener(al);
		eListeEinzel.addActionListener(al);
		eListeGesamt.addActionListener(al);
		eRabattEinzel.addActionListener(al);
		eRabattGesamt.addActionListener(al);
		eRabattProzent.addActionListener(al);

		eMenge.addKeyListener(ka);
		eVkEinzel.addKeyListener(ka);
		eVkGesamt.addKeyListener(ka);
		eListeEinzel.addKeyListener(ka);
		eListeGesamt.addKeyListener(ka);
		eRabattEinzel.addKeyListener(ka);
		eRabattGesamt.addKeyListener(ka);
		eRabattProzent.addKeyListener(ka);
	}

	/**
	 * Discount is list minus sale, for unit and total alike; for example, list unit 10.00 and sale
	 * unit 8.00 give a unit discount of 2.00.
	 */
	protected void calcRabattPreiseGegeben(){
		BigDecimal menge = 	TCC.toBigDecimal(eMenge, -1, false);

		BigDecimal listeEinzel = 	TCC.toBigDecimal(eListeEinzel, 2, false);
		BigDecimal rabattEinzel = 	TCC.toBigDecimal(eRabattEinzel, 2, false);
		BigDecimal vkEinzel = 		TCC.toBigDecimal(eVkEinzel, 2, false);

		BigDecimal listeGesamt = 	TCC.toBigDecimal(eListeGesamt, 2, false);
		BigDecimal rabattGesamt = 	TCC.toBigDecimal(eRabattGesamt, 2, false);
		BigDecimal vkGesamt = 		TCC.toBigDecimal(eVkGesamt, 2, false);

		BigDecimal rabattProzent = TCC.toBigDecimal(eRabattProzent, -1, false);

		rabattEinzel = 	listeEinzel.subtract(vkEinzel);
		rabattGesamt = 	listeGesamt.subtract(vkGesamt);
		// The percent comes from the totals only, with the sign of TCMath.calcProzentAbweichung's
		// result flipped.
		rabattProzent = TCMath.calcProzentAbweichung(vkGesamt, listeGesamt, false).negate();

		pr(eRabattEinzel, rabattEinzel);
		pr(eRabattGesamt, rabattGesamt);
		eRabattProzent.setText(TCC.toString(rabattProzent, -1));
	}

	/**
	 * Unit and total sale prices are each derived from their own list price and the form's
	 * percent, so the total is not forced to equal quantity times unit.
	 */
	protected void calcVK_LPundRabattGegeben(){
		BigDecimal menge 	= TCC.toBigDecimal(eMenge, -1, false);
		BigDecimal listeEinzel = TCC.toBigDecimal(eListeEinzel, 2, false);
		BigDecimal vkEinzel = 	 TCC.toBigDecimal(eVkEinzel, 2, false);

		BigDecimal listeGesamt = TCC.toBigDecimal(eListeGesamt, 2, false);
		BigDecimal vkGesamt = 	 TCC.toBigDecimal(eVkGesamt, 2, false);

		BigDecimal rabattEinzel = 	TCC.toBigDecimal(eRabattEinzel, 2, false);
		BigDecimal rabattGesamt = 	TCC.toBigDecimal(eRabattGesamt, 2, false);
		BigDecimal rabattProzent =TCC.toBigDecimal(eRabattProzent, -1, false);


		vkEinzel = 		RWFunktionen.calcVKausListenpreis(listeEinzel, rabattProzent);
		vkGesamt = 		RWFunktionen.calcVKausListenpreis(listeGesamt, rabattProzent);

		pr(eVkEinzel, vkEinzel);
		pr(eVkGesamt, vkGesamt);
	}

	/**
	 * Each block writes only fields other than the edited one, so the text being typed is never
	 * overwritten.
	 */
	protected void calc(){
		BigDecimal menge 	= TCC.toBigDecimal(eMenge, -1, false);

		BigDecimal vkEinzel = 	 TCC.toBigDecimal(eVkEinzel, 2, false);
		BigDecimal vkGesamt = 	 TCC.toBigDecimal(eVkGesamt, 2, false);


		BigDecimal listeEinzel = TCC.toBigDecimal(eListeEinzel, 2, false);
		BigDecimal listeGesamt = TCC.toBigDecimal(eListeGesamt, 2, false);


		BigDecimal rabattEinzel = 	TCC.toBigDecimal(eRabattEinzel, 2, false);
		BigDecimal rabattGesamt = 	TCC.toBigDecimal(eRabattGesamt, 2, false);
		BigDecimal rabattProzent =TCC.toBigDecimal(eRabattProzent, 5, false);

		// The total discount is quantity times unit discount; for example, quantity 3 and unit
		// discount 1.00 give 3.00.
		if(eSrc == eRabattProzent ){
			rabattEinzel = 	TCMath.calcProzent(listeEinzel, rabattProzent);
			pr(eRabattEinzel, rabattEinzel);
			rabattGesamt = 	menge.multiply(rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);
			calcVK_LPundRabattGegeben();

		}
		
		// The percent is taken relative to the list unit price and written through prL, which uses
		// the percent format.
		if(eSrc == eRabattEinzel ){
			rabattProzent = TCMath.calcProzentVon(rabattEinzel, listeEinzel, false);
			prL(eRabattProzent, rabattProzent);
			rabattGesamt = 	menge.multiply(rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);
			calcVK_LPundRabattGegeben();

		}
		
		// The unit discount is worked back from the percent and the list unit price rather than by
		// dividing by quantity.
		if(eSrc == eRabattGesamt ){
			rabattProzent = TCMath.calcProzentVon(rabattGesamt, listeGesamt, false);
			prL(eRabattProzent, rabattProzent);
			rabattEinzel = 	TCMath.calcProzent(listeEinzel, rabattProzent);
			pr(eRabattEinzel, rabattEinzel);
			calcVK_LPundRabattGegeben();

		}
		
		// A percent edit reaches this block after its own block above, so the totals are rebuilt
		// from the unit fields and the sale prices are derived again; a quantity edit only does
		// this step.
		if(eSrc == eMenge || eSrc ==  eRabattProzent){
			calcGesamtpreisListeEinzelUndVKGegeben();

			calcVK_LPundRabattGegeben();
		}

		// Example: quantity 3 and list unit 10.00 give a list total of 30.00. If
		// calcVKausListenpreis returns 25.00, the sale unit is 25.00 / 3 = 8.33 (half up), the
		// unit discount 1.67 and the total discount 5.00.
		if(eSrc == eListeEinzel  ){
			listeGesamt = 	listeEinzel.multiply(menge);
			vkGesamt = 		RWFunktionen.calcVKausListenpreis(listeGesamt, rabattProzent);
			// BigDecimal.divide throws ArithmeticException on a zero divisor, so quantity zero
			// leaves the sale unit price as read from the form.
			if(menge.signum() != 0){
				vkEinzel = 		vkGesamt.divide(menge, 2, BigDecimal.ROUND_HALF_UP);
			}


			rabattEinzel = 	listeEinzel.subtract(vkEinzel);
			rabattGesamt = 	listeGesamt.subtract(vkGesamt);

			pr(eRabattEinzel, rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);

			pr(eListeGesamt,  listeGesamt);

			pr(eVkEinzel, vkEinzel);
			pr(eVkGesamt, vkGesamt);
		}
		if(eSrc == eListeGesamt){
			// As in the list-unit branch, with quantity zero the unit prices keep their old values
			// here and in the sale-total branch.
			vkGesamt = 		RWFunktionen.calcVKausListenpreis(listeGesamt, rabattProzent);
			if(menge.signum() != 0){
				listeEinzel = 	listeGesamt.divide(menge, 2, BigDecimal.ROUND_HALF_UP);
				vkEinzel = 		vkGesamt.divide(menge, 2, BigDecimal.ROUND_HALF_UP);
			}
			rabattEinzel = 	listeEinzel.subtract(vkEinzel);
			rabattGesamt = 	listeGesamt.subtract(vkGesamt);

			pr(eRabattEinzel, rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);


			pr(eListeEinzel,  listeEinzel);

			pr(eVkEinzel, vkEinzel);
			pr(eVkGesamt, vkGesamt);
		}

		// The sale total is the input: the list total is worked back from it with the percent, and
		// units come from division, so sale total 20.00 over quantity 3 gives 6.67.
		if(eSrc == eVkGesamt ){
			listeGesamt = 	RWFunktionen.calcListenpreisAusVK(vkGesamt, rabattProzent);
			if(menge.signum() != 0){
				vkEinzel = 		vkGesamt.divide(menge, 2, BigDecimal.ROUND_HALF_UP);
				listeEinzel = 	listeGesamt.divide(menge, 2, BigDecimal.ROUND_HALF_UP);
			}
			rabattGesamt = 	listeGesamt.subtract(vkGesamt);
			rabattEinzel = 	listeEinzel.subtract(vkEinzel);

			pr(eRabattEinzel, rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);

			pr(eListeEinzel,  listeEinzel);

			pr(eVkEinzel, vkEinzel);
			pr(eListeGesamt,  listeGesamt);
		}

		// The unit list price is derived directly from the unit sale price, without dividing by
		// quantity, so quantity zero needs no guard here.
		if(eSrc == eVkEinzel){
			vkGesamt =    vkEinzel.multiply(menge);
			listeGesamt = RWFunktionen.calcListenpreisAusVK(vkGesamt, rabattProzent);
			listeEinzel = RWFunktionen.calcListenpreisAusVK(vkEinzel, rabattProzent);

			rabattGesamt = 	listeGesamt.subtract(vkGesamt);
			// The unit list price is derived from the new sale price like the list total, so the
			// unit discount follows the new sale price.
			rabattEinzel = 	listeEinzel.subtract(vkEinzel);

			pr(eRabattEinzel, rabattEinzel);
			pr(eRabattGesamt, rabattGesamt);

			pr(eListeEinzel,  listeEinzel);
			pr(eVkGesamt,  vkGesamt);
			pr(eListeGesamt,  listeGesamt);


		}
	}

	/**
	 * The totals must be written first, because calcRabattPreiseGegeben rereads the total fields
	 * to get the total discount and the percent.
	 */
	protected void initGesamtoreisListeUndVKGegeben(){
		calcGesamtpreisListeEinzelUndVKGegeben();
		calcRabattPreiseGegeben();
	}

	/**
	 * Unit discount and percent stay untouched. Example: quantity 3, sale unit 8.00 and list unit
	 * 10.00 give totals of 24.00 and 30.00 and a total discount of 6.00.
	 */
	protected void calcGesamtpreisListeEinzelUndVKGegeben(){
		BigDecimal menge = 			TCC.toBigDecimal(eMenge, -1, false);
		BigDecimal vkEinzel = 		TCC.toBigDecimal(eVkEinzel, 2, false);
		BigDecimal vkGesamt = 		TCC.toBigDecimal(eVkGesamt, 2, false);
		BigDecimal listeEinzel = 	TCC.toBigDecimal(eListeEinzel, 2, false);
		BigDecimal listeGesamt = 	TCC.toBigDecimal(eListeGesamt, 2, false);
		BigDecimal rabattEinzel = 	TCC.toBigDecimal(eRabattEinzel, 2, false);
		BigDecimal rabattGesamt = 	TCC.toBigDecimal(eRabattGesamt, 2, false);
		BigDecimal rabattProzent = 	TCC.toBigDecimal(eRabattProzent, -1, false);

		vkGesamt = 	menge.multiply(vkEinzel);
		listeGesamt = 	menge.multiply(listeEinzel);

	
		rabattGesamt = 	listeGesamt.subtract(vkGesamt);
		
		pr(eVkGesamt, vkGesamt);
		pr(eListeGesamt, listeGesamt);
		pr(eRabattGesamt, rabattGesamt);
	}

	/**
	 * Writes price values with 2 as the format argument, matching the 2 used when reading price
	 * fields; prL passes -1, as used for the percent.
	 */
	private void pr(JTextField tf, BigDecimal bd){
		tf.setText(TCC.toString(bd, 2));
	}
	private void prL(JTextField tf, BigDecimal bd){
		tf.setText(TCC.toString(bd, -1));
	}

}
