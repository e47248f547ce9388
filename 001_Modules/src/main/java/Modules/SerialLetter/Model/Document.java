package Modules.SerialLetter.Model;

import Control.DBAccess.Config;
import Control.DirectoryManager;

import Modules.SerialLetter.Control.SerialLetterFunktionen;

import Tools.Classic.ImageInfo;
import Tools.Pakete.Galerie.GalerieBild;
import Tools.Pakete.Galerie.GalerieFkt;
import Tools.TC.TCC;
import Tools.TC.TCFile;
import Tools.TC.TCString;
import Tools.VariableDatenfelder.VariablesDatenFeld;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import system.tools.TString;

public class Document {
	//Identifier OpenOffice <table:table-row
	public File file = null;
	public String extension = null;
	public String content = null;
	public String styles = null;
	public String manifest = null;
	public ArrayList<String> felder = null;//extrahierte Felder
	public String relevantText = null;
	public String newRelevantText = null;
	public File manifestFile = null;
	public File contentXMLFile = null;
	public File stylesXMLFile = null;
	public static String IDENT_BARCODE_BREITE = "BarcodeBreite";
	public final static String LINEBREAK = "<text:line-break/>";
	public int typ = 0;
	public final static int 
		OPENOFFICE = 1,
		RTF = 2;
	private String
		markerLinks,
		markerRechts;
	private final static String
		OO_markerLinks = "&lt;&lt;",
		OO_markerRechts = "&gt;&gt;",
		STANDARD_markerLinks = "<<",
		STANDARD_markerRechts = ">>",
		markerTabelleLinks  = "<table:table-row",
		markerTabelleRechts = "</table:table-row>",
		markerBildLinks  	= "<draw:frame",
		markerBildRechts 	= "</draw:frame>";

	private ArrayList<String> 
		tabellenZeilenList = null,
		bilderList = null;

	private String 
		selektierteTabellenzeile	= null,
		aktuelleTabellenzeile 		= null,
		fertigeTabelle 				= null;
	
	public ArrayList<String> serienBriefText = new ArrayList<String>();
	
	private final static String leeresFeld = "";
	private String containLeerenString = null;
	private String freezedContent = null;



	//********************* * * * * * *   Felder    * * * * * ****************
	/**
         * Liefert alle Felder
         * @return 
         */
	public ArrayList<String> getFelder(){
		// The list is built once and cached. Later changes to content do not refresh it.
		if(felder == null) return extractFields();
		else return felder;
	}
	/**
         * Suche im gesamten Content alle Feldnamen
         * @return 
         */
	private ArrayList<String> extractFields(){
		felder = new ArrayList<String>();
		extractFields(content);
		return felder;	
	}
	/**
         * Füge die Inhalte des Serienbriefes zu einem großen Dokument zusammen
         */
	public void serienBriefAbschliessen(){
		// Every field still unset in the last recipient copy is emptied, so no raw markers reach
		// the merged output. This only affects the copy added last.
		for(String feld : getFelder()){
			serienBriefWertSetzen(feld, null); //Alle leeren Felder auch ausfüllen
		}
		StringBuilder b = new StringBuilder();
		for(String s : serienBriefText) b.append(s);
		// relevantText is replaced with all recipient copies joined together. If
		// extractRelevantText found no range, relevantText is null and String.replace throws.
		content = content.replace(relevantText, b.toString());//content anpassen
	}
	
	/**
         * Bilde relevanten Text für Serienbriefe
         */
	public void extractRelevantText(){
		// The copy range runs from the first styled paragraph up to, but not including, the
		// closing office:text tag. It is left null when either tag is missing or they are out of
		// order.
		int beginn = content.indexOf("<text:p text:style-name=");
		int ende = content.indexOf("</office:text>");
		if(beginn < 0 || ende < 0 || beginn >= ende) return;
		this.relevantText = content.substring(beginn, ende);
		
	}

	/**
         * Ermittle welche Markierungen im Dokument verwendet werden
         */
	public void setMarker() {
		if(extension == null) return;
		// ODT content.xml stores "<<" as "&lt;&lt;", so markers are searched in escaped form. Any
		// other extension uses the literal "<<" and ">>".
		if(extension.equalsIgnoreCase("odt") || extension.equalsIgnoreCase("ott")) {
			markerRechts = OO_markerRechts;
			markerLinks = OO_markerLinks;
		}
		else
		{	markerLinks = STANDARD_markerLinks;
			markerRechts = STANDARD_markerRechts;
		}
	}
	/**
         * Extrahiere alles Felder rekursiv aus dem Content
         * @param s
         */
	private void extractFields(String s){
		if(s == null) return;
		// Both markers are searched from the start of s. If a stray right marker comes before the
		// first left marker, the search stops there and later fields are not collected.
		int anfang = s.indexOf(markerLinks);
		int ende   = s.indexOf(markerRechts);
		if(anfang > -1 && ende > -1){
			if(ende > anfang){
				int schnittbeginn = anfang+markerLinks.length();
				String feldname = s.substring(schnittbeginn, ende);
				// Duplicates are kept, so a field used twice appears twice in felder.
				felder.add(feldname);
				String rest = s.substring(ende + markerRechts.length());
				extractFields(rest);
			}
		}
	}

	/**
         * Fügt dem Serienbrief einen Empfänger hinzu
         */
	public void serienBriefEmpfaengerHinzufuegen(){
		if(relevantText == null) return;
		serienBriefText.add(relevantText);
	}
	
	/**
         * Setze ein Feld für einen Empfänger innerhalb des Serienbriefes
         * (Serienbrief sind jeweils die Seiten des zusammengefügten Dokumentes)
         * @param field
         * @param data
         * @return 
         */
	public boolean serienBriefWertSetzen(String field, String data){
		return serienBriefWertSetzen(field, data, true);
	}
	public boolean serienBriefWertSetzen(String field, String data, boolean alleVorkommenErsetzen){		
		// Works only on the copy added last by serienBriefEmpfaengerHinzufuegen. With no copy
		// added, index is -1 and get throws.
		final int index = serienBriefText.size()-1;
		String s = serienBriefText.get(index);
		if(s == null || field == null) return false;
		if(s.isEmpty() || field.isEmpty()) return false;
		// Escaping runs before the empty check, so null and "" both end up as leeresFeld.
		data = zeichenMaskieren(data);
		if(data == null || data.isEmpty()) data = leeresFeld;
		String sVorReplace = s;
		if(alleVorkommenErsetzen){
			s = s.replace(markerLinks + field + markerRechts, data);
		}else{
			// replaceFirst reads its pattern as a regex, so a field name holding regex characters
			// may fail to match or may throw.
			s = s.replaceFirst(markerLinks + field + markerRechts, Matcher.quoteReplacement(data));
		}
		
		if(sVorReplace.equals(s)) {
			return false;			
		}else{
			serienBriefText.set(index, s);
			return true;
		}
	}
	/**
         * Setze einen Wert in das Dokument (je nach Typ auch für Stylesheet)
         * @param field
         * @param data
         * @return 
         */
	public boolean wertSetzen(String field, String data){
		return wertSetzen(field, data, true);
	}
	public boolean wertSetzen(String field, String data, boolean alleVorkommenErsetzen){		
		if(content == null || field == null) return false;
		if(content.isEmpty() || field.isEmpty()) return false;	
		if(data == null || data.isEmpty()) data = leeresFeld;
		// For "A, B", each trimmed part is set first. Afterwards the whole string "A, B" is also
		// replaced as one field name. In recursive calls data is escaped again, so "&" becomes
		// "&amp;amp;".
		if(field.contains(",")){//Mehrere Felder
			for(String part : field.split(","))
			{
				part = part.trim();
				wertSetzen(part, data, alleVorkommenErsetzen);
			}
		}
		data = zeichenMaskieren(data);
		// Only this line escapes data. The comma branch above passes the unescaped value down.
		content = TCString.replace(content, markerLinks + field + markerRechts, data, alleVorkommenErsetzen, false);//Textteil
		styles = TCString.replace(styles, markerLinks + field + markerRechts, data, alleVorkommenErsetzen, false);//Stylesheet
		return true;
	}

	/**
         * Setze ein Feld mithilfe eines VDF
         * @param field
         * @param feld
         * @return 
         */
	public boolean wertSetzenVariablesDatenFeld(String field, VariablesDatenFeld feld){
		if(feld == null) return wertSetzen(field, null);
		return wertSetzen(field, feld.daten);
	}
	//********************* * * * * * *   Speichern    * * * * * ****************	
	/**
         * Speichert das Dokument
         */
	public void speichern(){
		speichern(file.getName());
	}
	/**
         * Speichert das Dokument
         * @param filename
         */
	public void speichern(String filename){
		 speichern(filename, true, false, false, null);
	}
	/**
 	 * Speichert das Dokument und öffnet es bei Bedarf mit OpenOffice/LibreOffice
 	 * bzw. generiert eine PDF Datei.
         * @param filename
         * @param open
         * @param pdf
         * @param backupOrdner
         * @deprecated
         * @return 
         */
	@Deprecated
	public File speichern(String filename, boolean open, boolean pdf, File backupOrdner){
		return speichern(filename, open, pdf, false, backupOrdner);
	}
	/**
	 * Speichert das Dokument und öffnet es bei Bedarf mit OpenOffice/LibreOffice
	 * bzw. generiert eine PDF Datei.
         * @param filename
         * @param open
         * @param pdf
         * @param odtReadOnly
         * @param backupOrdner
         * @return 
         */
	public File speichern(String filename, boolean open, boolean pdf, boolean odtReadOnly, File backupOrdner){

		

		if(filename == null) filename = file.getName();
		// Unfilled placeholders are stripped from content before saving, but styles is left as it
		// is.
		clearAll();		
		// Characters not allowed in file names on common file systems become "-". For example
		// "A:B/C?" gives "A-B-C-".
		filename = filename.replace(":", "-");
		filename = filename.replace("\\","-");
		filename = filename.replace("/", "-");
		filename = filename.replace("*", "-");
		filename = filename.replace("?", "-");
		filename = filename.trim(); //Leerzeichen am Anfang und Ende entfernenn
		if(TString.isEmpty(extension)){
			return null;
		}
		// Ein Dateiname mit Endung (z.B. der Name der Vorlage) erhaelt die Endung nicht doppelt
		if(filename.toLowerCase().endsWith("." + extension.toLowerCase()))
			filename = filename.substring(0, filename.length() - extension.length() - 1);
		
		if(extension.equalsIgnoreCase("odt") || extension.equalsIgnoreCase("ott")){
			return SerialLetterFunktionen.saveOpenDocument(this, filename, extension, open, pdf, odtReadOnly, backupOrdner);
		}else
		return null;
	
	}
	//********************* * * * * * *   Bilder und Tabellen    * * * * * ****************
	
	/**
         * Bilde Liste mit Tabellenzeilen aus dem Dokument
         */
	public void tabellenZeilenExtrahieren(){
		tabellenZeilenList = new ArrayList<String>();
		if(typ == OPENOFFICE) tabelleZeilenExtrahieren(content);
	}
	/**
         * Bilde Liste mit Bildcontainern aus dem Dokument
         */
	public void bilderExtrahieren(){
		if(bilderList == null) bilderList = new ArrayList<String>();
		if(typ == OPENOFFICE) bilderExtrahieren(content);
	}
	/**
         * Ersetze aktuelles Bild (Container) mit Bild datei
         * @param name
         * @param file
         * @deprecated
         */
	@Deprecated
	public void bildSetzen(String name, File file){
		if(bilderList == null) bilderExtrahieren();// Suche nach Bildern
		if(name == null || file == null) return;
		if(name.isEmpty()) return;
		if(!file.isFile()) return;
		String nameString = "draw:name=\""+name+"\"";

		for(String s : bilderList){
			if(s.contains(nameString)){
				bildEinfuegen(s, file);
			}
		}
		
	}
	
	private void bildEinfuegen(String bildString, File file){
		//s = <draw:frame draw:style-name="fr1" draw:name="Bild12" text:anchor-type="as-char" svg:y="0cm" svg:width="14.975cm" svg:height="9.981cm" draw:z-index="1"><draw:image xlink:href="Pictures/10000201000006A0000005096A319940.png" xlink:type="simple" xlink:show="embed" xlink:actuate="onLoad"/></draw:frame>
		double 
			breite 	= 0,
			hoehe  	= 0;
		String
			einheit 	= "cm",
			keyHoehe 	= "svg:height",
			keyBreite 	= "svg:width",
			keyFilename = "xlink:href",
			bildStringNeu = bildString;//wird verändert

		ImageInfo info = TCFile.getImageInfo(file);
		if(info == null) return;
		breite = info.getWidth();
		hoehe = info.getHeight(); 
		
		//Im Dokument gesetztes Rechteck 
		String breiteS = getXMLWert(bildStringNeu, keyBreite);
		String hoeheS = getXMLWert(bildStringNeu, keyHoehe);
		// Sizes are expected in cm. For a non-cm unit the text does not parse, or the size is not
		// positive, and the method returns early.
		breiteS = breiteS.replace(einheit, "");
		hoeheS = hoeheS.replace(einheit, "");
		
		double hoeheDoc = TCC.toDoubleUS(hoeheS);
		double breiteDoc = TCC.toDoubleUS(breiteS);
		if(hoeheDoc <= 0 || breiteDoc <= 0) return;
		
		//Erweitern / Verkleinern der Bilder unter Erhalt des Seitenverhältnisses
		double 
			aspectRatioBild = breite / hoehe,
			aspectRatioDoc  = breiteDoc / hoeheDoc;
		// The frame keeps one side from the document and derives the other from the image ratio.
		// For a 400x200 image in a 10x10cm frame, the height becomes 200*(10/400)=5cm.
		if(aspectRatioBild > aspectRatioDoc){
			//Bild breiter -> Ermittle Faktor zum verändern
			double x = (breiteDoc / breite  );
			hoeheDoc = hoehe * x;//Verhältnis erhalten
			bildStringNeu = setXMLWert(bildStringNeu, keyHoehe, hoeheDoc+einheit);
		}
		else if(aspectRatioBild < aspectRatioDoc){
			double x = (hoeheDoc / hoehe  );
			breiteDoc = breite * x;
			bildStringNeu = setXMLWert(bildStringNeu, keyBreite, breiteDoc+einheit);
		}
		//Setzen des neuen Bilds
		bildStringNeu = setXMLWert(bildStringNeu, keyFilename, "Pictures/"+file.getName());
		//Bildstring ersetzen
		if(serienBriefText != null && !serienBriefText.isEmpty()){
			final int index = serienBriefText.size()-1;
			String s = serienBriefText.get(index);
			s = s.replace(bildString, bildStringNeu);
			serienBriefText.set(index, s);//serienbrief		
		}else{
			content = content.replace(bildString, bildStringNeu);
		}

	}
	private String setXMLWert(String s, String key, String wert){
		if(s == null || key == null || wert == null) return s;
		String anfang = key+"=\"";
		int posAnfang = s.indexOf(anfang);
		if(posAnfang < 0) return s;
		posAnfang += anfang.length();
		String ende = "\"";
		int posEnde = s.indexOf(ende, posAnfang);
		if(posEnde < 0) return s;
		// The current value is read again so the whole key="value" pair is replaced. Every
		// identical pair in s changes, not just the first.
		String alt = anfang + this.getXMLWert(s, key) + ende;
		String neu = anfang + wert + ende;
		return s.replace(alt, neu);
	}
	private String getXMLWert(String s, String key){
		if(s == null || key == null) return null;
		String anfang = key+"=\"";
		int posAnfang = s.indexOf(anfang);
		if(posAnfang < 0) return null;
		posAnfang += anfang.length();
		String ende = "\"";
		int posEnde = s.indexOf(ende, posAnfang);
		// If no closing quote follows, posEnde is -1 and substring throws.
		return s.substring(posAnfang, posEnde);
	}
	//********************* * * * * * *   Tabellen    * * * * * ****************
	public boolean tabelleZeileWaehlen(String idents){
		if (TString.isEmpty(idents)) return false;
		for(String s : idents.split(",")){
			boolean gefunden = tabelleZeileWaehlenIntern(s.trim());//lösche white spaces
			if(gefunden) return true;
		}
		return false;
	}
	/**
         * Wähle einzelnen Testparagraph in einer Tabelle
         * @param identString
         * @return 
         */
	private boolean tabelleZeileWaehlenIntern(String identString){
		// The row list is built lazily on first selection and reused afterwards.
		if(tabellenZeilenList == null) tabellenZeilenExtrahieren();//erst extraktieren
		for(String zeile : tabellenZeilenList){
			if(TString.containsIgnoreCase(zeile, markerLinks + identString + markerRechts)){
				aktuelleTabellenzeile = String.valueOf(zeile); //Struktur
				// selektierteTabellenzeile keeps the untouched template row. aktuelleTabellenzeile
				// is the working copy that receives values.
				selektierteTabellenzeile = String.valueOf(zeile);//Kopie zählt bei der Strukturersetzung später
				fertigeTabelle = new String(); //Wird entsprechen wieder eingefügt
				return true;
			}
		}
		return false;
	}
	
	public void tabelleZeileBeenden(){
		String fertigeTabelle = this.fertigeTabelle;
		// The filled row is appended, then the working row is reset to the template for the next
		// record.
		this.fertigeTabelle =  fertigeTabelle + aktuelleTabellenzeile;
		aktuelleTabellenzeile = String.valueOf(selektierteTabellenzeile);
	}
	/**
         * Lösche Inhalt der übergebenen Spalten
         * @param spalten
         */
	public void tabelleSpaltenLeer(String spalten){
		if(spalten == null) return;
		for(String s : spalten.split(","))
		{
			tabelleWertSetzen(s.trim(), null);
			
		}
	}
	/**
         * Setze Wert in einer Tabelle
         * @param ident
         * @param value
         */
	public void tabelleWertSetzen(String ident, String value){	
		if(TString.isEmpty(ident)) return;
		if(value == null) value = new String();
		String[] parts = ident.split(",");
		value = zeichenMaskieren(value);
		for(String identPart : parts){
			identPart = identPart.trim();//Leerzeichen enfernen
			if(aktuelleTabellenzeile == null || identPart.isEmpty()) continue;
			//Wiederverwendung desselben Identifiers führt  zu Problemen; daher replace und nicht replaceFirst
				aktuelleTabellenzeile = TCString.replace(aktuelleTabellenzeile, markerLinks + identPart + markerRechts, value, true, false);
				
		}

	}

	public boolean tabelleContains(String ident){
		if(ident == null || ident.isEmpty()) return false;
		if(aktuelleTabellenzeile == null) return false;
	
		for(String s : ident.split(",")){
				s = markerLinks + s.trim() + markerRechts;
			if(TCString.containsIgnoreCase(aktuelleTabellenzeile, s)) return true;
		}
			return false;
	}
	
	//********************* * * *  Bilder  * * * * ****************

	public void bildSetzenMultiSize(String ident, File file, int idGaleriebild, int minSize, int maxSize){
		
		// Fields ident+min through ident+max are filled at size i by i cm. The file returned by
		// each call is reused, so a gallery image is loaded only once.
		for(int i = minSize; i <= maxSize; i++){
			file = bildSetzen(ident+i, file, idGaleriebild, i, i);
		}
	}
	/**
         * Setze Bild
         * @param ident
         * @param file
         * @param idGaleriebild
         * @param w
         * @param h
         * @return 
         */
	public File bildSetzen(String ident, File file, int idGaleriebild, float w, float h){
		return bildSetzenIntern(ident, file, idGaleriebild, w, h, false, true, false);
	}
	public File bildSetzenBarcode(String ident, File file){
		return bildSetzenBarcode(ident, file, true, false);
	}
	public File bildSetzenBarcode(String ident, File file, boolean alleVorkommen, boolean serienBrief){
		BigDecimal x = Config.getBD(IDENT_BARCODE_BREITE, new BigDecimal(3.0));
		return bildSetzenIntern(ident, file, 0, x.floatValue(), 1, false, alleVorkommen, serienBrief);
	}
	public File bildSetzenBarcodeQR(String ident, File file, boolean alleVorkommen, boolean serienBrief){
		return bildSetzenIntern(ident, file, 0, 2.5f, 2.5f, false, alleVorkommen, serienBrief);
	}
	public File bildSetzen(String ident, File file, int idGaleriebild, float w, float h, boolean alleVorkommen){
		return bildSetzenIntern(ident, file, idGaleriebild, w, h, false, alleVorkommen, false);
	}
	public File bildSetzen(String ident, File file, int idGaleriebild, float w, float h, boolean alleVorkommen, boolean serienbrief){
		return bildSetzenIntern(ident, file, idGaleriebild, w, h, false, alleVorkommen, serienbrief);
	}
	/**
         * Setze ein Bild in den content oder eine tabelle
         * @param ident
         * @param file
         * @param idGaleriebild
         * @param w
         * @param h
         * @param inTabelle
         * @return 
         */
	private File bildSetzenIntern(String ident, File file, int idGaleriebild, float w, float h, boolean inTabelle, boolean alleVorkommen, boolean serienbrief){
		if(ident == null || ident.isEmpty()) return null;
		if(contains(ident) == false) return null;
		if(file == null && idGaleriebild > 0){//Bild aus galerie extrahieren
			//Bild aus Datenbank laden, speichern und unter gleichem Identifier einfügen
			//Ermittle ext
			GalerieBild bild = GalerieFkt.loadGalerieBildMeta(idGaleriebild);
			if(bild == null) return null;
			File picFile = getPicturePath(bild.extension);
			// A thumbnail is requested when both sizes are under 5cm, for example 2.5 by 2.5.
			boolean thumbnail = w < 5 && h < 5;// Thumbnail Erzeugen wenn Breite und Höhe beide kleiner als 5 cm 
			file = GalerieFkt.saveImageToDisk(idGaleriebild, picFile, thumbnail);			
		}
		String bildstring = getPictureString(file, w, h);
		if(bildstring == null) {
			this.wertSetzen(ident, null);//Feld leeren
		}
		else if(inTabelle){
			aktuelleTabellenzeile = TCString.replace(aktuelleTabellenzeile, markerLinks + ident + markerRechts, bildstring, true, false);
		}else if(serienbrief){
			final int index = serienBriefText.size()-1;
			String s = serienBriefText.get(index);
			s = TCString.replace(s, markerLinks + ident + markerRechts, bildstring, alleVorkommen, false);
			serienBriefText.set(index, s);//serienbrief
		}
		else{
			content = TCString.replace(content, markerLinks + ident + markerRechts, bildstring, alleVorkommen, false);
		}

		return file;
	}
	/**
         * Setze ein Bild in die Tabellenzeile ein (replace)
         * @param ident
         * @param file
         * @param w Breite in cm
         * @param h Höhe in cm
         */
	public void tabelleBildSetzen(String ident, File file, float w, float h){
		if(ident == null) return;
		if(ident.isEmpty()) return;	
		if(aktuelleTabellenzeile == null) return;
		String bildstring = getPictureString(file, w, h);
		if(bildstring == null) bildstring = leeresFeld;
		// An unreadable image leaves the field empty.
		aktuelleTabellenzeile = aktuelleTabellenzeile.replace(markerLinks + ident + markerRechts, bildstring);
	}
	
	public void tabelleBildSetzenBarcode(String ident, File file){
		if(ident == null) return;
		if(ident.isEmpty()) return;	
		if(aktuelleTabellenzeile == null) return;
		BigDecimal x = Config.getBD(IDENT_BARCODE_BREITE, new BigDecimal(3.0));
		String bildstring = getPictureString(file, x.floatValue(), 1);		
		if(bildstring == null) bildstring = leeresFeld;
		aktuelleTabellenzeile = aktuelleTabellenzeile.replace(markerLinks + ident + markerRechts, bildstring);
		
	}

	public void tabelleBildSetzenMultiSize(String ident, File file, int idGaleriebild, int minSize, int maxSize){
		// Nothing is done without a file or a positive gallery id, or when no table row is
		// selected.
		if(file == null && idGaleriebild <= 0) return;
		if(aktuelleTabellenzeile == null) return;
		
		for(int i = minSize; i <= maxSize; i++){
			file = bildSetzenIntern(ident+i, file, idGaleriebild, i, i, true, true, false);
		}
	}

	/**
         * Maskiere Zeichen
         * @param value
         * @return 
         */
	public String zeichenMaskieren(String value){
		if(value == null) return null;
		
			
			value = value.replace("&","&amp;");
			value = value.replace("<","&lt;");
			value = value.replace(">","&gt;");
			
            value = value.replace("\t", "<text:tab/>");		//Tabulatoren ersetzen
			value = value.replace("\n", LINEBREAK);
			return value;		
	}

	public void tabelleAbschliessen(){
		if(selektierteTabellenzeile == null || fertigeTabelle == null) return;
		// The template row in content is replaced with all rows collected. If no row was finished,
		// fertigeTabelle is "" and the row is removed.
		this.content = content.replace(selektierteTabellenzeile, fertigeTabelle);
	}

	/**
         * Durchsuche content rekursiv nach Bildanhängern <draw:frame
         * @param s
         */
	private void bilderExtrahieren(String s){
		if(s == null) return;
		
		int anfang = s.indexOf(markerBildLinks);
		int firstEnde   = s.indexOf(markerBildRechts);
		// Searches for the closing frame from the first opening frame. If a closing tag comes
		// earlier, the two results differ and a warning is printed.
		int ende   = s.indexOf(markerBildRechts, anfang);
		if(firstEnde != ende) System.err.println("Dokument fehlerhaft (Bilder)"); 
		if(anfang > -1 && ende > -1){
			if(ende > anfang){
				int schnittbeginn = anfang;
				int schnittende = ende + markerBildRechts.length();
				String zeile = s.substring(schnittbeginn, schnittende);
				bilderList.add(zeile);
				String rest = s.substring(schnittende);
				bilderExtrahieren(rest);
			}
		}
	}
	/**
         * Durchsuche content rekursiv nach Zeilen <table:table-row
         * @param s
         */
	private void tabelleZeilenExtrahieren(String s){
		if(s == null) return;
		int anfang = s.indexOf(markerTabelleLinks);
		int ende   = s.indexOf(markerTabelleRechts, anfang);
		if(anfang > -1 && ende > -1){
			if(ende > anfang){
				int schnittbeginn = anfang;
				int schnittende = ende + markerTabelleRechts.length();
				String zeile = s.substring(schnittbeginn, schnittende);
				tabellenZeilenList.add(zeile);
				String rest = s.substring(schnittende);
				tabelleZeilenExtrahieren(rest);
			}
		}
	}

	//*********************   Listen Funktionen    ****************	
	/**
         * Setze die übergebenen Felder auf leer
         * @param felder
         */
	public void werteLeeren(String felder){
		if(felder == null) return;
		for(String s : felder.split(",")){
			wertSetzen(s.trim(), null);
			
		}
	}
	

	//***************** * * * * * * * * * *  Helferfunktionen * * * * * * * *  *****************
	private String getPictureString(File bild, float w, float h){
		String bildstring;
		if(bild != null && bild.exists()){
			ImageInfo info = TCFile.getImageInfo(bild);
			if(info == null) return null;
			int breite = info.getWidth();
			int hoehe = info.getHeight();
			if(breite > 0 && hoehe > 0){
				//Bildformat ermitteln
				float aspectFile = (float)breite / (float)hoehe; 
				boolean querformat = breite > hoehe;
				//Länge und breite des generierten Bilds anpassen
				if(querformat){//Längere Seite wird gegeben -> Breite
					// The longer side of the image keeps the size passed in, and the other side
					// follows the ratio. For a 300x100 image with w=6, h becomes 2cm.
					h = w / aspectFile;
				}else{           //l.S. Höhe
					w = h * aspectFile;
				}
			
				String filename = "Pictures/"+bild.getName();
				String einheit = "cm";
				StringBuilder b = new StringBuilder();
				b.append("<draw:frame draw:style-name=\"Standard\" draw:name=\"");
				b.append(bild.getName());
				b.append("\" text:anchor-type=\"as-char\" svg:y=\"0cm\" ");
				b.append("svg:width=\""+w+einheit+"\" svg:height=\""+h+einheit+"\" ");
				b.append("draw:z-index=\"1\"><draw:image xlink:href=\"");
				b.append(filename);
				b.append("\" xlink:type=\"simple\" xlink:show=\"embed\" " +
						"xlink:actuate=\"onLoad\"/></draw:frame>");
				bildstring =  b.toString();
				String ext = TCFile.getFileExtension(filename);
				if(ext != null) ext = ext.toLowerCase();
				// Each inserted picture adds a manifest entry. Inserting the same file again adds
				// a duplicate entry.
				addFileToManifest(filename, "image/"+ext);
				return bildstring;
			}
			else return null;	
		}
		else return "";

	}
	private void addFileToManifest(String relPath, String fileType){
		if(manifest == null){
			// The manifest is read once from the print working directory and then edited in
			// memory.
			manifestFile = new File(DirectoryManager.getPrintWorkingDir()+"META-INF/manifest.xml");
			manifest = TCFile.readTextFile(manifestFile, "UTF-8"); //Laden
		}
		if(manifest == null){
			System.err.println("Manifest konnte nicht gelesen werden");
			return;
		}
		String manifestEnde = "</manifest:manifest>";

		StringBuilder b = new StringBuilder();
		b.append("<manifest:file-entry manifest:media-type=\"");
		b.append(fileType);
		b.append("\" manifest:full-path=\"");
		b.append(relPath);
		b.append("\"/>\n");
		b.append(manifestEnde);
		// New entries go just before the closing manifest tag.
		manifest = manifest.replace(manifestEnde, b.toString());
				
	}

	public File getPicturePath(String ext){
		Calendar now = Calendar.getInstance();
		// The name is the current time in milliseconds, so two calls in the same millisecond get
		// the same path.
		return new File(DirectoryManager.getPrintWorkingPictureDir()+ now.getTimeInMillis()+"."+ext);
	}
	//*********************   Speicher Funktionen    ****************	
	/**
         * Ermittle ob Feld im Dokument enthalten ist
         * @param ident
         * @return 
         */
	public boolean contains(String ident){
		if(ident == null) return false;
		for(String s : ident.split(",")){
			// Checks content and styles. A null styles throws here.
			if(content.contains(markerLinks + s.trim() + markerRechts)) return true;
			if(styles.contains(markerLinks + s.trim() + markerRechts)) return true;
		}
		return false;	
	}
	public boolean containsUndLeeren(String ident){
		// Fields from the previous call are emptied first, so each call clears what the last one
		// checked.
		werteLeeren(containLeerenString);
		containLeerenString = ident;
		
		return contains(ident);
	}

	//********************* * * * *   Lösch Funktionen * * * * * ***********************
	/**
         * Speichere den aktuellen Content. Ändert sich der Content ohne, dass der
         * Content auf die Festplatte geschrieben wird, so ändert sich der Status
         * des Dokuments.
         * Alte Speicherung wird überschrieben.
         */
	public void freeze(){
		freezedContent = content;
	}
	/**
         * Entfernt alle ungenutzten Felder
         */
	private void clearAll() {
		//Pattern erzeugen
		final Pattern ESCAPER = Pattern.compile("\\" + markerLinks + ".*?" + markerRechts );
        
		Matcher matcher = ESCAPER.matcher(content);
		
		
		ArrayList<String> unusedList = new ArrayList<String>();
		String unused;
		while(matcher.find()){
			unused = matcher.group();
			unusedList.add(unused);
		}
		for(String un : unusedList){
			removeUnused(un);
		}
	}
	/**
	 * Drops the field name and markers but keeps every complete "<...>" run inside the match. A
	 * placeholder split by inline XML tags, such as "&lt;&lt;Na</text:span>me&gt;&gt;", keeps
	 * "</text:span>" so the surrounding XML stays balanced.
	 */
	private void removeUnused(String platzhalter){
		StringBuilder
			stringToKeep = new StringBuilder();
		boolean keep = false;

		for(char c : platzhalter.toCharArray()){
			if(c == '<') keep = true;
			if(keep) stringToKeep.append(c);
			if(c == '>') keep = false;
		}
		content = content.replace(platzhalter, stringToKeep.toString());
	}
	/**
 	 * Hat der Content geändert im vergleich zu back?
         * @return 
         */
	public boolean isFreezedContentChanged(){
		// Before the first freeze, the content always counts as changed.
		if(freezedContent == null) return true;
		if(content.equals(freezedContent)) return false;
		return true;
	}
	
	
}
