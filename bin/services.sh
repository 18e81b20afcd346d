#!/usr/bin/env bash
# Installs (when missing) and starts what the application needs, on 127.0.0.1:
# PostgreSQL with the database and user init.properties names, and Redis.
# With --esb it also starts the ESB stand-in (stubs/esb) at esb.port.
set -euo pipefail
cd "$(dirname "$0")/.."
settings=src/main/resources/init.properties
setting() { sed -n "s/^$1=//p" "$settings"; }

db_name=zkcommon
db_user=$(setting datasource.username)
db_password=zkpass2026   # datasource.password holds it encrypted

if ! command -v pg_ctlcluster >/dev/null || ! command -v redis-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql redis-server >/dev/null
fi

pg_version=$(ls /usr/lib/postgresql | sort -n | tail -1)
if [ -z "$(pg_lsclusters -h | awk '$2 == "main"')" ]; then
    pg_createcluster "$pg_version" main >/dev/null
fi
pg_ctlcluster "$pg_version" main start >/dev/null 2>&1 || pg_ctlcluster "$pg_version" main status >/dev/null
psql_admin() { runuser -u postgres -- psql -qtAc "$1"; }
if [ "$(psql_admin "select 1 from pg_roles where rolname = '$db_user'")" != 1 ]; then
    psql_admin "create user $db_user with password '$db_password'"
fi
if [ "$(psql_admin "select 1 from pg_database where datname = '$db_name'")" != 1 ]; then
    psql_admin "create database $db_name owner $db_user"
fi

redis_port=$(setting redis.port)
if ! redis-cli -h 127.0.0.1 -p "$redis_port" ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port "$redis_port" --daemonize yes >/dev/null
fi

if [ "${1:-}" = "--esb" ]; then
    esb_port=$(setting esb.port)
    if ! (exec 3<>"/dev/tcp/127.0.0.1/$esb_port") 2>/dev/null; then
        mkdir -p target
        nohup java stubs/esb/esbstub/EsbStub.java "$esb_port" "$(setting esb.username)" esbpass >target/esb-stub.log 2>&1 &
    fi
fi
