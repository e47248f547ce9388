#!/bin/sh
# Legt den Installationsordner des Programms an (Arbeitsverzeichnis beim Start von Control.Main):
#   data/SKR03, data/BLZ-BIC.txt            (aus install/data), templates/ (aus install/templates)
#   data/SFW.FDB, SFW_DP.FDB, SFW_ADMIN.FDB, SFW_TEST.FDB, SFW_TEST2.FDB, TECHNIK.FDB
#                                           (leer, nur Tabelle GLOBAL_VERSION; TCUpdateDB legt beim
#                                            ersten Start mit update.zip alle Tabellen an)
#   data/KFZ.FDB, BANK.FDB, GEONAME_DE.FDB  (statische Nachschlage-Datenbanken aus install/dbu/*.sql)
#   update.zip                              (<n>.dbu, dazu dieselben Dateien als T<n>.dbu fuer TECHNIK.FDB)
#   pain.008.001.02_GBIC_2.xsd              (Schema, gegen das die SEPA-Lastschrift geprueft wird)
# Aufruf: sh install/setup.sh [Zielordner]   (Standard: 001_Modules/target/app)
# Braucht isql-fb (Debian: firebird3.0-utils, libfbclient2, firebird3.0-server-core) und zip.
set -e

INSTALL=$(cd "$(dirname "$0")" && pwd)
ZIEL=${1:-$(dirname "$INSTALL")/target/app}

# Firebird embedded: Wurzelverzeichnis mit firebird.conf, plugins/ (Engine12) und intl/
if [ -z "$FIREBIRD" ] && [ -d /usr/lib/x86_64-linux-gnu/firebird/3.0 ]; then
	FIREBIRD=/usr/lib/x86_64-linux-gnu/firebird/3.0
	export FIREBIRD
fi
ISQL=${ISQL:-isql-fb}
command -v "$ISQL" >/dev/null || { echo "isql-fb fehlt (apt-get install firebird3.0-utils firebird3.0-server-core libfbclient2)" >&2; exit 1; }

mkdir -p "$ZIEL/data"
ZIEL=$(cd "$ZIEL" && pwd)
cp "$INSTALL"/data/* "$ZIEL/data/"
# Druckvorlagen (DirectoryManager kopiert templates/ beim ersten Start in den Benutzerordner)
if [ -d "$INSTALL/templates" ]; then cp -R "$INSTALL/templates" "$ZIEL/"; fi
# Vorgaben fuer DraviTra: freie Serials je Programm und Version (Serial.auffuellen)
cp "$INSTALL/SerialGenerator.csv" "$ZIEL/"
cp "$INSTALL/pain.008.001.02_GBIC_2.xsd" "$ZIEL/"

# legt eine leere Datenbank an; $1 Datei, $2 Zeichensatz, $3 optionales Skript
neueDb() {
	rm -f "$1"
	{
		echo "SET NAMES $2;"
		echo "CREATE DATABASE '$1' USER 'SYSDBA' PASSWORD 'masterkey' PAGE_SIZE 8192 DEFAULT CHARACTER SET $2;"
		if [ -n "$3" ]; then cat "$3"; fi
	} | "$ISQL" -q -b
	chmod 644 "$1"
}

# Programm-Datenbanken: Zeichensatz NONE, denn das Programm verbindet sich mit
# "?encoding=NONE&charSet=ISO-8859-15" und speichert die Bytes unveraendert (auch das Euro-Zeichen)
GV=$(mktemp)
echo "CREATE TABLE GLOBAL_VERSION (ID INTEGER NOT NULL PRIMARY KEY, FELD VARCHAR(100) NOT NULL, WERT VARCHAR(1000), BESCHREIBUNG VARCHAR(1000)); COMMIT;" > "$GV"
for db in SFW.FDB SFW_DP.FDB SFW_ADMIN.FDB SFW_TEST.FDB SFW_TEST2.FDB TECHNIK.FDB; do
	neueDb "$ZIEL/data/$db" NONE "$GV"
done
rm -f "$GV"

# statische Datenbanken
neueDb "$ZIEL/data/KFZ.FDB" ISO8859_1 "$INSTALL/dbu/KFZ.sql"
neueDb "$ZIEL/data/BANK.FDB" ISO8859_1 "$INSTALL/dbu/BANK.sql"
neueDb "$ZIEL/data/GEONAME_DE.FDB" UTF8 "$INSTALL/dbu/GEONAME_DE.sql"

# update.zip: Eintraege ohne Ordner, wie TCFile.readFileFromZip sie sucht
TMP=$(mktemp -d)
for f in "$INSTALL"/dbu/*.dbu; do
	n=$(basename "$f")
	cp "$f" "$TMP/$n"
	case "$n" in T*) ;; *) [ -f "$INSTALL/dbu/T$n" ] || cp "$f" "$TMP/T$n" ;; esac
done
rm -f "$ZIEL/update.zip"
(cd "$TMP" && zip -q -X "$ZIEL/update.zip" *.dbu)
rm -rf "$TMP"

echo "Installationsordner: $ZIEL"
