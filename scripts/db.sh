#!/usr/bin/env bash
# Installs PostgreSQL 15 from Debian's packages when it is missing, starts it on 127.0.0.1:5432,
# creates role and database cpms (or $CPMS_DB) and loads schema.sql, functions.sql and data.sql.
# Safe to run again: the database is dropped and loaded anew.
set -euo pipefail
cd "$(dirname "$0")/.."
DB=${CPMS_DB:-cpms}
if ! command -v pg_ctlcluster >/dev/null || [ ! -d /usr/lib/postgresql/15 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql
fi
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
pg_lsclusters -h | grep -q '^15 *main .*online' || pg_ctlcluster 15 main start
for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
psql_su "-c \"DO \\\$\\\$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname='cpms') THEN CREATE ROLE cpms LOGIN PASSWORD 'cpms'; END IF; END\\\$\\\$\""
psql_su "-c 'DROP DATABASE IF EXISTS $DB WITH (FORCE)'"
psql_su "-c \"CREATE DATABASE $DB OWNER cpms ENCODING 'UTF8' LC_COLLATE 'C.UTF-8' LC_CTYPE 'C.UTF-8' TEMPLATE template0\""
for f in schema functions data; do
  PGPASSWORD=cpms psql -h 127.0.0.1 -U cpms -d "$DB" -v ON_ERROR_STOP=1 -q -f "src/main/resources/db/$f.sql" >/dev/null
done
mkdir -p /usr/local/services/cpms/file/other /var/cpms/upload
# the contract PDF loads ./font/simsun.ttc,1 (from the working directory): unless a SimSun is put there, Debian's
# WenQuanYi Zen Hei collection (face 1: Zen Hei Mono) is linked in its place
F=/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc
[ -f $F ] || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq fonts-wqy-zenhei; }
mkdir -p font && { [ -e font/simsun.ttc ] || ln -s $F font/simsun.ttc; }
echo "database $DB ready on 127.0.0.1:5432"
