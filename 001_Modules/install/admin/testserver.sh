#!/bin/sh
# Lokaler MariaDB-Server mit der Admin-Datenbank (admin.sql) fuer die DraviTra-Tests.
#   sh install/admin/testserver.sh start DATADIR PORT   legt DATADIR an (falls leer), startet den
#       Server auf 127.0.0.1:PORT, laedt admin.sql und den Benutzer admintest/admintest
#   sh install/admin/testserver.sh stop DATADIR          beendet den Server
# Braucht das Debian-Paket mariadb-server. Im Programm: admindb_host=127.0.0.1:PORT,
# admindb_user=admintest, admindb_pw=admintest (start.ini oder init).
set -e
ADMIN=$(cd "$(dirname "$0")" && pwd)
DIR=$2

case "$1" in
start)
	PORT=$3
	mkdir -p "$DIR"
	DIR=$(cd "$DIR" && pwd)
	if [ ! -d "$DIR/data/mysql" ]; then
		mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$DIR/data" --auth-root-authentication-method=normal >"$DIR/install.log" 2>&1
		NEU=1
	fi
	mariadbd --no-defaults --user="$(id -un)" --datadir="$DIR/data" --socket="$DIR/mysql.sock" \
		--pid-file="$DIR/mysql.pid" --bind-address=127.0.0.1 --port="$PORT" --skip-name-resolve \
		--log-error="$DIR/error.log" >/dev/null 2>&1 &
	i=0
	until mariadb --no-defaults -uroot --socket="$DIR/mysql.sock" -e "SELECT 1" >/dev/null 2>&1; do
		i=$((i + 1))
		if [ $i -gt 60 ]; then echo "MariaDB startet nicht, siehe $DIR/error.log" >&2; exit 1; fi
		sleep 1
	done
	if [ -n "$NEU" ]; then
		mariadb --no-defaults -uroot --socket="$DIR/mysql.sock" <"$ADMIN/admin.sql"
		mariadb --no-defaults -uroot --socket="$DIR/mysql.sock" -e \
			"CREATE USER 'admintest'@'127.0.0.1' IDENTIFIED BY 'admintest'; GRANT ALL ON admindb.* TO 'admintest'@'127.0.0.1';"
	fi
	;;
stop)
	DIR=$(cd "$DIR" && pwd)
	if [ -f "$DIR/mysql.pid" ]; then
		PID=$(cat "$DIR/mysql.pid")
		kill "$PID" 2>/dev/null || true
		i=0
		while kill -0 "$PID" 2>/dev/null && [ $i -lt 60 ]; do i=$((i + 1)); sleep 1; done
		rm -f "$DIR/mysql.pid"
	fi
	;;
*)
	echo "Aufruf: sh testserver.sh start DATADIR PORT | stop DATADIR" >&2
	exit 1
	;;
esac
