#!/usr/bin/env bash
# 在本机安装（如缺）并启动 MariaDB、Redis、RabbitMQ，建库建用户并导入表结构，
# 再启动 stubs/alipay 的支付宝网关替身。重复运行无害。
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null || ! command -v rabbitmq-server >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server rabbitmq-server >/dev/null
fi

mysqladmin ping >/dev/null 2>&1 || service mariadb start
redis-cli ping >/dev/null 2>&1 || service redis-server start
rabbitmqctl -q status >/dev/null 2>&1 || service rabbitmq-server start
rabbitmqctl -q await_startup

mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS tijian DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'tijian'@'localhost' IDENTIFIED BY 'tijian';
GRANT ALL PRIVILEGES ON tijian.* TO 'tijian'@'localhost';
SQL
mysql tijian < src/main/resources/schema.sql

bash stubs/alipay/start.sh
