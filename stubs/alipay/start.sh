#!/usr/bin/env bash
# 启动支付宝网关替身（AlipayGatewayStub.java），端口取自 application.yml 的 alipay.GATEWAY_URL；
# 已在运行则什么也不做。日志在 target/alipay-stub.log。
set -euo pipefail
cd "$(dirname "$0")/../.."
PORT=$(grep -oP 'GATEWAY_URL: http://localhost:\K[0-9]+' src/main/resources/application.yml)
listening() { (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null; }
listening && exit 0
mkdir -p target
mvn -q -B dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/stub-classpath.txt
nohup java -cp "$(cat target/stub-classpath.txt)" stubs/alipay/AlipayGatewayStub.java "$PORT" stubs/alipay/keys.properties \
    > target/alipay-stub.log 2>&1 &
for _ in $(seq 60); do
    listening && exit 0
    sleep 1
done
echo "支付宝网关替身未能启动：" >&2
cat target/alipay-stub.log >&2
exit 1
