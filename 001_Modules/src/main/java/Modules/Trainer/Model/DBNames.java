/*
 * Central table and column name constants for the trainer model classes, which build their SQL
 * strings and query-constructor calls from them. Each group starts with a table_ constant naming
 * the table, followed by that table's column names. Several tables reuse the same column strings,
 * such as ID, PLZ, ORT, TELEFON, EMAIL and BEZEICHNUNG, so a column constant only has meaning
 * together with its table constant.
 */
package Modules.Trainer.Model;

/**
 * Declared abstract so it cannot be instantiated; it only carries static constants.
 */
public abstract class DBNames {

	/**
	 * Team table columns; team_id is the string ID, the same as the id columns of the other
	 * tables.
	 */
	public static final String table_team="TR_TEAM";
	public static final String team_id="ID";
	public static final String team_verein="VEREIN";
	public static final String team_bezeichnung="TEAMNAME";
	public static final String team_userident="USERIDENT";
	public static final String team_art="TEAMART";
	public static final String team_ansprechpartner="ANSPRECHPARTNER";
	public static final String team_plz="PLZ";
	public static final String team_ort="ORT";
	public static final String team_strasse="STRASSE";
	public static final String team_telefon="TELEFON";
	public static final String team_email="EMAIL";
	public static final String team_wappen="WAPPEN";
	public static final String team_kommentar="KOMMENTAR";


	/**
	 * Several Java names differ from their column strings, e.g. trainer_leistungen is
	 * TRAININGSNAMES and trainer_spielProSpieltag is SPIELEPROSPIELTAG, so match SQL by the string
	 * value.
	 */
	public static final String table_trainerdetails="TR_TRAINERDETAILS";
	public static final String trainer_id="ID";
	public static final String trainer_trikotid1="TRIKOT1";
	public static final String trainer_trikotid2="TRIKOT2";
	public static final String trainer_liganame="LIGANAME";
	public static final String trainer_sportart="SPORTART";
	public static final String trainer_spieltage="SPIELTAGE";
	public static final String trainer_aufsteiger="AUFSTEIGER";
	public static final String trainer_absteiger="ABSTEIGER";
	public static final String trainer_backcolor="BACKCOLOR";
	public static final String trainer_spielProSpieltag="SPIELEPROSPIELTAG";
	public static final String trainer_pokalname="POKALNAME";
	public static final String trainer_leistungen="TRAININGSNAMES";
	
	
	

	/**
	 * Read and written by Player; player_fuss maps to FOOT, player_hight to HEIGHT and
	 * player_strasse to STRASSENR. The PICTURE column is filled by a separate image call after the
	 * row is saved.
	 */
	public static final String table_player="TR_PLAYER";
	public static final String player_id="ID";
	public static final String player_firstname="FIRSTNAME";
	public static final String player_lastname="LASTNAME";
	public static final String player_fuss="FOOT";
	public static final String player_trikotnr="TRIKOTNR";
	public static final String player_birth="BIRTH";
	public static final String player_staerke="STRENGTHS";
	public static final String player_schwaechen="WEAKNESS";
	public static final String player_notiz="TRIVIA";
	public static final String player_position="POSITIONS";
	public static final String player_picture="PICTURE";
	public static final String player_hight="HEIGHT";
	public static final String player_positionsdetails="POSITIONDETAILS";
	public static final String player_teamid="TEAM_ID";
	public static final String player_plz="PLZ";
	public static final String player_ort="ORT";
	public static final String player_strasse="STRASSENR";
	public static final String player_telefon="TELEFON";
	public static final String player_email="EMAIL";

	
	/**
	 * aufstellung_slot is a prefix, not a full column: Aufstellung appends a 1-based number to it,
	 * giving SLOT1 up to SLOT18.
	 */
	public static final String table_aufstellung="TR_AUFSTELLUNG";
	public static final String aufstellung_id="ID";
	public static final String aufstellung_slot="SLOT";
	public static final String aufstellung_teamid="TEAM_ID";
	public static final String aufstellung_name="BEZEICHNUNG";
	
	
	
	/**
	 * Game.saveGame writes its teamid into USERIDENT, spielart into ART_ID, hometeam into HOME_ID
	 * and gegner into AWAY_ID.
	 */
	public static final String table_game="TR_GAME";
	public static final String game_id="ID";
	public static final String game_art_id="ART_ID";
	public static final String game_userident="USERIDENT";
	public static final String game_spieltag="SPIELTAG";
	public static final String game_home="HOME_ID";
	public static final String game_away="AWAY_ID";
	public static final String game_ergebnis="ERGEBNIS";

	/**
	 * gamedata_commentNoten and training_comment both resolve to NOTEN_COMMENT, each in its own
	 * table.
	 */
	public static final String table_gamedata="TR_TEAMGAMEDATA";
	public static final String gamedata_id="ID";
	public static final String gamedata_referee="REFEREE";
	public static final String gamedata_spielort="PLACE";
	public static final String gamedata_datum="GAMEDATE";
	public static final String gamedata_treffort="TREFFORT";
	public static final String gamedata_treffzeit="TREFFZEIT";
	public static final String gamedata_aufstellung="AUFSTELLUNGS_ID";
	public static final String gamedata_comment="GAME_COMMENT";
	public static final String gamedata_commentNoten="NOTEN_COMMENT";
	public static final String gamedata_gameid="GAMEID";





	/**
	 * GameEvent sorts by ART, then GAMEMINUTE, so events of one kind come together in minute
	 * order.
	 */
	public static final String table_gameevent="TR_GAMEEVENT";
	public static final String gameevent_id="ID";
	public static final String gameevent_player1="PLAYER1";
	public static final String gameevent_player2="PLAYER2";
	public static final String gameevent_minute="GAMEMINUTE";
	public static final String gameevent_gameid="GAMEID";
	public static final String gameevent_value="EVENTVALUE";
	public static final String gameevent_art="ART";



	
	
	/**
	 * EditorModel orders rows by BEZEICHNUNG and reads PIC through DBHelpFunctions, keyed by the
	 * row ID, not from the result set.
	 */
	public static final String table_editoricons="TR_EDITORICONS";
	public static final String editoricons_id="ID";
	public static final String editoricons_name="BEZEICHNUNG";
	public static final String editoricons_kategorie="KATEGORIE";
	public static final String editoricons_pic="PIC";
	public static final String editoricons_sportart="SPORTART";
	
	public static final String table_uebung="TR_UEBUNG";
	public static final String uebung_id="ID";
	public static final String uebung_sportart="SPORTART";
	public static final String uebung_bezeichnung="BEZEICHNUNG";
	public static final String uebung_kategorie="KATEGORIE";
	public static final String uebung_ablauf="ABLAUF";
	public static final String uebung_kommentar="KOMMENTAR";
	public static final String uebung_pic="PIC";
	
	/**
	 * training_uebungenAufw, training_uebungenHaupt and training_uebungenSchlu map in that order
	 * to the numbered columns UEBUNGEN1, UEBUNGEN2 and UEBUNGEN3.
	 */
	public static final String table_training="TR_TRAINING";
	public static final String training_id="ID";
	public static final String training_teamid="TEAMID";
	public static final String training_ort="ORT";
	public static final String training_beginn="BEGINN";
	public static final String training_ende="ENDE";
	public static final String training_uebungenAufw="UEBUNGEN1";
	public static final String training_uebungenHaupt="UEBUNGEN2";
	public static final String training_uebungenSchlu="UEBUNGEN3";
	public static final String training_comment="NOTEN_COMMENT";
	
	

	/**
	 * Three tables share the one leistung_ column layout; Leistung picks TR_ANWESENHEIT, TR_NOTE
	 * or TR_LEISTUNG from its bezeichnung. GAME_ID holds either a game or a training id.
	 */
	public static final String table_leistung="TR_LEISTUNG";
	public static final String table_leistungNote="TR_NOTE";
	public static final String table_leistungAnw="TR_ANWESENHEIT";
	public static final String leistung_id="ID";
	public static final String leistung_playerid="PLAYER_ID";
	public static final String leistung_value="LVALUE";
	public static final String leistung_gameID="GAME_ID";
	public static final String leistung_bezeichnung="BEZEICHNUNG";
	

	

	

}
