#!/bin/bash
# OA 数据库: 安装(缺少时)并在本机回环地址上启动 MariaDB, 建库并装入 sql/oa.sql
# 用法: sql/db.sh [库名 [另外装入的 .sql ...]]   (库名默认 oa)
# 设置: OA_DB_PORT (默认 33306), OA_DB_DIR (数据目录, 默认 /tmp/oa-mariadb)
# 库建好后 OA 的连接串为 jdbc:mysql://127.0.0.1:$OA_DB_PORT/<库名>, 用户 oa / oa
set -e
DB_NAME=${1:-oa}
shift || true
PORT=${OA_DB_PORT:-33306}
DIR=${OA_DB_DIR:-/tmp/oa-mariadb}
SQL_DIR=$(cd "$(dirname "$0")" && pwd)
SOCK=$DIR/mysqld.sock
client() { mariadb --protocol=socket -S "$SOCK" -uroot "$@"; }

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! client -e "select 1" >/dev/null 2>&1; then
  if [ ! -d "$DIR/data/mysql" ]; then
    mkdir -p "$DIR/data"
    mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" --auth-root-authentication-method=socket >/dev/null
  fi
  mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$SOCK" --bind-address=127.0.0.1 \
    --port="$PORT" --pid-file="$DIR/mysqld.pid" --log-error="$DIR/error.log" \
    --character-set-server=utf8mb4 --lower-case-table-names=1 --skip-log-bin >/dev/null 2>&1 &
  for i in $(seq 1 60); do
    client -e "select 1" >/dev/null 2>&1 && break
    sleep 1
  done
fi

client <<SQL
DROP DATABASE IF EXISTS \`$DB_NAME\`;
CREATE DATABASE \`$DB_NAME\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'oa'@'127.0.0.1' IDENTIFIED BY 'oa';
CREATE USER IF NOT EXISTS 'oa'@'localhost' IDENTIFIED BY 'oa';
GRANT ALL ON *.* TO 'oa'@'127.0.0.1';
GRANT ALL ON *.* TO 'oa'@'localhost';
SQL
for f in "$SQL_DIR"/oa.sql "$@"; do
  [ -f "$f" ] && client --default-character-set=utf8mb4 "$DB_NAME" < "$f"
done
echo "MariaDB: jdbc:mysql://127.0.0.1:$PORT/$DB_NAME (oa/oa)"
