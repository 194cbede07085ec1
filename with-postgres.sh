#!/usr/bin/env bash
# Runs the command it is given against a throwaway PostgreSQL server on localhost, port
# ${DB_PORT:-55432}, and exports DB_URL, DB_USER and DB_PASSWORD for it.
# Example: ./with-postgres.sh mvn -B test
set -euo pipefail
bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1 || true)
if [ -z "$bin" ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
  bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
fi
export DB_PORT=${DB_PORT:-55432}
export DB_URL="jdbc:postgresql://localhost:$DB_PORT/postgres"
export DB_USER=postgres
export DB_PASSWORD=postgres
dir=$(mktemp -d)
as=()
if [ "$(id -u)" = 0 ]; then   # the server refuses to run as root
  chown postgres "$dir"
  as=(runuser -u postgres --)
fi
stop() {
  "${as[@]}" "$bin/pg_ctl" -D "$dir/data" -m fast -w stop >/dev/null 2>&1 || true
  rm -rf "$dir"
}
trap stop EXIT
printf '%s\n' "$DB_PASSWORD" >"$dir/password"
"${as[@]}" "$bin/initdb" -D "$dir/data" -U "$DB_USER" -A scram-sha-256 --pwfile="$dir/password" >/dev/null
"${as[@]}" "$bin/pg_ctl" -D "$dir/data" -l "$dir/server.log" -w \
  -o "-p $DB_PORT -k $dir -c listen_addresses=localhost" start >/dev/null || { cat "$dir/server.log"; exit 1; }
set +e
"$@"
