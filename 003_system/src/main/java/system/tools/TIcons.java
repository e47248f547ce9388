/*
 * Names icon glyphs by pairing a code point with the icon font that draws it; the same number can
 * mean different glyphs in different fonts. toString turns the code point into a one-character
 * string, and getFont says which TFont must be set on the text for that character to show as the
 * icon, e.g. via TFonts.getFont(icon.getFont(), size). Constants given only a number use
 * TFont.awesome.
 */
package system.tools;

import system.tools.TFonts.TFont;

/**
 * Icon glyphs: the code point and the icon font (see /resources/fonts/) that renders it.
 */
public enum TIcons {

	/**
	 * The only constant drawn with the icons525 font.
	 */
	test(59312, TFont.icons525),

	/**
	 * These deprecated constants carry exactly the same code points and fonts as CHECK through
	 * CHECK_SQUARE_FILLED below, so both names render identical glyphs.
	 */
	@Deprecated
	ok (61452, TFont.awesomeSolid),
	@Deprecated
	okCircle (61528, TFont.awesomeRegular),
	@Deprecated
	okCircleFilled (61528, TFont.awesomeSolid),
	@Deprecated
	okSquare (61770, TFont.awesomeRegular),
	@Deprecated
	okSquareFilled (61770, TFont.awesomeSolid),

	/**
	 * Pairs such as CHECK_CIRCLE and CHECK_CIRCLE_FILLED share a code point and differ only in the
	 * font, awesomeRegular versus awesomeSolid.
	 */
	CHECK (61452, TFont.awesomeSolid),
	CHECK_CIRCLE (61528, TFont.awesomeRegular),
	CHECK_CIRCLE_FILLED (61528, TFont.awesomeSolid),
	CHECK_SQUARE (61770, TFont.awesomeRegular),
	CHECK_SQUARE_FILLED (61770, TFont.awesomeSolid),

	cancel (61453, TFont.awesomeSolid),
	cancelCircle (61527, TFont.awesomeRegular),
	cancelCircleFilled (61527, TFont.awesomeSolid),
	paste (61674, TFont.awesomeSolid),
	copy (61637, TFont.awesomeRegular),
	copySolid (61637, TFont.awesomeSolid),
	cut (61636, TFont.awesomeSolid),
	FILE_EMPTY(61787, TFont.awesomeSolid),
	FILE_TEXT(61788, TFont.awesomeSolid),
	FILE_EXCEL(61891, TFont.awesomeSolid),
	FILE_CSV(63197, TFont.awesomeSolid),
	FILE_CONTRACT(62828, TFont.awesomeSolid),
	FILE_PDF(61889, TFont.awesomeSolid),
	FILE_IMAGE(61893, TFont.awesomeSolid),
	FILE_CODE(61897, TFont.awesomeSolid),
	FILE_VIDEO(61896, TFont.awesomeSolid),
	FILE_WORD(61890, TFont.awesomeSolid),
	FILE_ARCHIVE(61894, TFont.awesomeSolid),
	FILE_UPLOAD(3927, TFont.awesomeSolid),
	FILE_DOWNLOAD(62829, TFont.awesomeSolid),
	FILE_IMPORT(62831, TFont.awesomeSolid),
	FILE_EXPORT(62830, TFont.awesomeSolid),
	FILE_PLUS(62583, TFont.awesomeSolid),
	FILE_SIGNATURE(62835, TFont.awesomeSolid),
	FILE_INVOICE(62832, TFont.awesomeSolid),
	
	DOWNLOAD (61465, TFont.awesomeSolid),
	CLOUD_DOWNLOAD (62337, TFont.awesomeSolid),
	CLOUD_UPLOAD (62338, TFont.awesomeSolid),
	LINK (61633, TFont.awesomeSolid),
	EYE (61550, TFont.awesomeSolid),
	PAPERCLIP (61638, TFont.awesomeSolid),
	/**
	 * With no font argument the one-argument constructor applies, so these glyphs come from
	 * TFont.awesome, not from the awesomeSolid file.
	 */
	folderFilled (61563),
	folder (61716),
	folderOpenFilled (61564),
	folderOpen (61717),
	square (61640, TFont.awesomeRegular),
	squareFilled (61640, TFont.awesomeSolid),
	doorOpen (62763, TFont.awesomeSolid),
	plus (61543),
	plusCart (61975, TFont.awesomeSolid),
	cart (61562, TFont.awesomeSolid),
	/**
	 * Same code point and font as plusCart, so the two constants are interchangeable.
	 */
	cartPlus (61975, TFont.awesomeSolid),
	truck (61649),
	amazon (62064, TFont.awesomeBrands),
	minus (61544),
	print(61487),
	fragezeichen(61529),
	info (61530),
	eject(61522),
	telefon(61589),
	box (62566, TFonts.TFont.awesomeSolid),
	boxOpen (62622, TFonts.TFont.awesomeSolid),
	list (61498),
	listBorder (61474),
	listNumeric (61643),
	listBulletpoints (61642),
	pointer (62021),
	sync(61473),
	contacts(62139, TFont.awesomeSolid),
	TAG (61483, TFont.awesomeSolid),
	TAGS (61484, TFont.awesomeSolid),
	lock (61475, TFont.awesomeSolid),
	lockOpen (62401, TFont.awesomeSolid),
	/**
	 * Shares 61473 with sync, but sync uses the default awesome font while this one uses
	 * awesomeSolid, so the drawn glyph can differ.
	 */
	refresh (61473, TFont.awesomeSolid),
	undo(61666),
	zahnrad(61459),
	zahnraeder(61573),
	suche(61442),
	filter(61616),
	onOff(61457),
	save(61639),
	upload(61587),
	tachometer (62461, TFonts.TFont.awesomeSolid),
	barchart (61568),
	linechart (61953, TFonts.TFont.awesomeSolid),
	piechart (61952),
	areachart (61950),
	table (61646),
	sanduhr (62035),
	ausrufezeichen (61553),
	play (61469),
	sort (61660, TFonts.TFont.awesomeSolid),
	moneySolid (62417, TFonts.TFont.awesomeSolid),
	moneyWave (62778, TFonts.TFont.awesomeSolid),
	money (62417, TFonts.TFont.awesomeRegular),
	trash (62189, TFonts.TFont.awesomeRegular),
	trashSolid (62189, TFonts.TFont.awesomeSolid),
	/**
	 * ordnerOffenHell repeats folderOpen (61717) and ordnerOffenDunkel below repeats
	 * folderOpenFilled (61564), both with the default font.
	 */
	ordnerOffenHell (61717),
	image (61502),
	ordnerOffenDunkel (61564),
	user(61447, TFont.awesomeRegular),
	userFilled(61447, TFont.awesomeSolid),
	userLock (62722, TFonts.TFont.awesomeSolid),
	userPlus (62004, TFonts.TFont.awesomeSolid),
	userMinus (62723, TFonts.TFont.awesomeSolid),
	paintBrush (61948, TFonts.TFont.awesomeSolid),
	euro (61779),
	mail (61664, TFont.awesomeRegular),
	mailSolid (61664, TFont.awesomeSolid),
	mailOpen (62134, TFont.awesomeRegular),
	mailOpenSolid (62134, TFont.awesomeSolid),
	mailSquare (61849, TFont.awesomeSolid),
	sternHalb(61731),
	laptop(61705),
	kalenderKreuz(62067),
	kalenderMinus(62066),
	kalenderPlus(62065),
	kalenderOk(62068),
	kalenderLeer(61747),
	kalender(61555),
	ersetzen(61676),
	blitz(61671, TFonts.TFont.awesomeSolid),
	globus(61612),
	bank(61852),
	film(61448),
	paypal (61940, TFonts.TFont.awesomeBrands),
	paypalLogo (61933, TFonts.TFont.awesomeBrands),
	schluessel (61572, TFonts.TFont.awesomeSolid),
	edit (61508, TFonts.TFont.awesomeRegular),
	editSolid (61508, TFonts.TFont.awesomeSolid),
	android (61819, TFonts.TFont.awesomeBrands),
	archiv (61831),
	thumbsUp (61796),
	thumbsDown (61797),
	alignLeft (61494, TFonts.TFont.awesomeSolid),
	alignJustify (61497, TFonts.TFont.awesomeSolid),
	
	/**
	 * Same number as telefon, which uses the default font; this entry draws it from awesomeSolid.
	 */
	phone (61589, TFonts.TFont.awesomeSolid),	
	fax (61868, TFonts.TFont.awesomeSolid),
	globe (61612, TFonts.TFont.awesomeSolid),
	
	pfeilImKreisNachRechts( 61609),
	pfeilNachOben(61814),
	pfeilNachUnten(61813),
	pfeilNachLinks(61536),
	pfeilNachRechts(61537),

	WINDOW_CLOSE(62480, TFonts.TFont.awesomeSolid),
	WINDOW_MAXIMIZE(62160, TFonts.TFont.awesomeSolid),
	WINDOW_MINIMIZE(62161, TFonts.TFont.awesomeSolid),
	WINDOW_RESTORE(62162, TFonts.TFont.awesomeSolid),

	/**
	 * The semicolon on its own line lets new constants be appended, each ending with a comma,
	 * without touching this line.
	 */
	;

	/**
	 * Must stay at or below 0xFFFF, because toString narrows it with a char cast and a larger
	 * value would lose its high bits; 63197 is the largest used here.
	 */
	private final int unicode;
	private final TFonts.TFont font;

	/**
	 * Default font for the number-only constants.
	 */
	private TIcons(int u) {
		unicode = u;
		font = TFont.awesome;
	}
	
	private TIcons(int u, TFonts.TFont f) {
		unicode = u;
		font = f;
	}

	/**
	 * Yields a single char, so it shows the icon only when the text's font is the one getFont
	 * returns.
	 */
	public String toString() {
		return Character.valueOf((char) unicode).toString();
	}

	public TFonts.TFont getFont() {
		return font;
	}
}
