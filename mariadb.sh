#!/usr/bin/env bash
# Starts the private MariaDB of the tests and the README (127.0.0.1:3307, root with an empty
# password) with its files under $MARIADB_DIR (/tmp/disa-mariadb), unless one already answers there.
set -e
export PATH="$PATH:/usr/sbin:/sbin"
D=${MARIADB_DIR:-/tmp/disa-mariadb}
answers() { mariadb --protocol=TCP -h127.0.0.1 -P3307 -uroot -e 'select 1' >/dev/null 2>&1; }
answers && exit 0
if [ ! -d "$D/data/mysql" ]; then
	mkdir -p "$D/data"
	mariadb-install-db --user=root --datadir="$D/data" --auth-root-authentication-method=normal >"$D/install.log" 2>&1
fi
mariadbd --user=root --datadir="$D/data" --socket="$D/sock" --port=3307 --bind-address=127.0.0.1 \
	--lower-case-table-names=1 --pid-file="$D/pid" >"$D/mariadbd.log" 2>&1 &
for i in $(seq 1 60); do answers && exit 0; sleep 1; done
echo "MariaDB did not start; see $D/mariadbd.log" >&2
exit 1
