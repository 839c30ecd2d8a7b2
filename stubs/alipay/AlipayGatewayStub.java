/*
 * 支付宝网关的本机替身（stand-in），仅用于开发和测试：真实网关在此不可达。
 * 它替代 alipay.GATEWAY_URL 所指的支付宝开放平台网关，做本项目调用到的真实工作：
 *  - POST /gateway.do method=alipay.trade.page.pay：验应用签名，把交易记为待付款，返回收银台页面；
 *  - POST /pay trade_no=...：付款人明确付款（测试或手工调用），交易记为已付款，
 *    向请求带来的 notify_url 发签名异步通知，再重定向到 return_url 并带上签名的同步返回参数；
 *  - POST /gateway.do method=alipay.trade.refund：已付款的交易退款成功，否则业务失败；应答均签名。
 * 用 JDK 的 HttpServer 和 alipay-sdk-java 的签名工具；密钥是 keys.properties 里的测试密钥。
 * 运行：java -cp <含 alipay-sdk-java 的类路径> AlipayGatewayStub.java <端口> <keys.properties>
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class AlipayGatewayStub {

    /** 一笔交易：商户订单号、金额、通知和返回地址、状态 */
    static class Trade {
        String tradeNo, outTradeNo, totalAmount, appId, notifyUrl, returnUrl;
        String status = "WAIT_BUYER_PAY";
    }

    static final String CHARSET = "UTF-8";
    static final String SIGN_TYPE = "RSA2";
    static final Map<String, Trade> tradesByNo = new ConcurrentHashMap<>();
    static final Map<String, Trade> tradesByOutNo = new ConcurrentHashMap<>();
    static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000000L);
    static final HttpClient http = HttpClient.newHttpClient();
    static String gatewayPrivateKey;
    static String appPublicKey;

    public static void main(String[] args) throws Exception {
        Properties keys = new Properties();
        try (FileReader reader = new FileReader(args[1])) {
            keys.load(reader);
        }
        gatewayPrivateKey = keys.getProperty("gateway.private.key");
        appPublicKey = keys.getProperty("app.public.key");

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/gateway.do", exchange -> handle(exchange, AlipayGatewayStub::gateway));
        server.createContext("/pay", exchange -> handle(exchange, AlipayGatewayStub::pay));
        server.createContext("/", exchange -> handle(exchange, (ex, params) -> reply(ex, 200, "text/plain", "alipay gateway stand-in")));
        server.start();
        System.out.println("Alipay gateway stand-in listening on port " + args[0]);
    }

    interface Handler {
        void handle(HttpExchange exchange, Map<String, String> params) throws Exception;
    }

    static void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            handler.handle(exchange, params);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** 开放平台网关：验签后按 method 分派 */
    static void gateway(HttpExchange exchange, Map<String, String> params) throws Exception {
        // Only the signature is checked here; the public gateway also rejects requests that lack
        // required common parameters such as app_id or timestamp.
        if (!params.containsKey("sign") || !AlipaySignature.rsaCheckV2(params, appPublicKey, CHARSET, SIGN_TYPE)) {
            reply(exchange, 400, "text/plain", "invalid-signature");
            return;
        }
        JSONObject biz = JSON.parseObject(params.getOrDefault("biz_content", "{}"));
        String method = params.get("method");
        if ("alipay.trade.page.pay".equals(method)) {
            Trade trade = new Trade();
            trade.tradeNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "2200" + sequence.incrementAndGet();
            trade.outTradeNo = biz.getString("out_trade_no");
            trade.totalAmount = biz.getString("total_amount");
            trade.appId = params.get("app_id");
            trade.notifyUrl = params.get("notify_url");
            trade.returnUrl = params.get("return_url");
            tradesByNo.put(trade.tradeNo, trade);
            tradesByOutNo.put(trade.outTradeNo, trade);
            reply(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>收银台</h1>"
                    + "<p>订单 " + trade.outTradeNo + "，金额 " + trade.totalAmount + "</p>"
                    + "<form method=\"post\" action=\"/pay\"><input type=\"hidden\" name=\"trade_no\" value=\""
                    + trade.tradeNo + "\"><button type=\"submit\">确认付款</button></form></body></html>");
        } else if ("alipay.trade.refund".equals(method)) {
            Trade trade = tradesByOutNo.get(String.valueOf(biz.getString("out_trade_no")));
            Map<String, Object> body = new LinkedHashMap<>();
            // The public gateway allows partial refunds and keeps a trade in TRADE_SUCCESS until
            // the full amount is refunded; this stub closes the trade on any refund and echoes
            // refund_amount as refund_fee without comparing it to total_amount, so a second refund
            // of the same trade always fails with ACQ.TRADE_STATUS_ERROR.
            if (trade != null && "TRADE_SUCCESS".equals(trade.status)) {
                trade.status = "TRADE_CLOSED";
                body.put("code", "10000");
                body.put("msg", "Success");
                body.put("trade_no", trade.tradeNo);
                body.put("out_trade_no", trade.outTradeNo);
                body.put("refund_fee", biz.getString("refund_amount"));
                body.put("fund_change", "Y");
            } else {
                body.put("code", "40004");
                body.put("msg", "Business Failed");
                body.put("sub_code", trade == null ? "ACQ.TRADE_NOT_EXIST" : "ACQ.TRADE_STATUS_ERROR");
                body.put("sub_msg", trade == null ? "交易不存在" : "交易状态不合法");
            }
            String content = JSON.toJSONString(body);
            String sign = AlipaySignature.rsaSign(content, gatewayPrivateKey, CHARSET, SIGN_TYPE);
            reply(exchange, 200, "application/json; charset=utf-8",
                    "{\"alipay_trade_refund_response\":" + content + ",\"sign\":\"" + sign + "\"}");
        } else {
            reply(exchange, 400, "text/plain", "unsupported method: " + method);
        }
    }

    /** 付款人付款：交易记为已付款，发异步通知，再重定向到同步返回地址 */
    static void pay(HttpExchange exchange, Map<String, String> params) throws Exception {
        Trade trade = tradesByNo.get(String.valueOf(params.get("trade_no")));
        if (trade == null || !"WAIT_BUYER_PAY".equals(trade.status)) {
            reply(exchange, 404, "text/plain", "no trade waiting for payment");
            return;
        }
        trade.status = "TRADE_SUCCESS";
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (trade.notifyUrl != null) {
            Map<String, String> notice = common(trade, now);
            notice.put("notify_time", now);
            notice.put("notify_type", "trade_status_sync");
            notice.put("notify_id", trade.tradeNo + System.nanoTime());
            notice.put("trade_status", trade.status);
            notice.put("gmt_payment", now);
            // The public gateway keeps retrying an asynchronous notice until the merchant answers
            // success; this stub posts it once and only prints the answer.
            HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(trade.notifyUrl))
                    .header("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                    .POST(HttpRequest.BodyPublishers.ofString(encode(signed(notice)))).build(),
                    HttpResponse.BodyHandlers.ofString());
            System.out.println("notify " + trade.outTradeNo + " -> " + answer.body());
        }
        if (trade.returnUrl == null) {
            reply(exchange, 200, "text/plain", "paid");
            return;
        }
        Map<String, String> back = common(trade, now);
        back.put("method", "alipay.trade.page.pay.return");
        back.put("timestamp", now);
        exchange.getResponseHeaders().set("Location",
                trade.returnUrl + (trade.returnUrl.contains("?") ? "&" : "?") + encode(signed(back)));
        exchange.sendResponseHeaders(302, -1);
    }

    static Map<String, String> common(Trade trade, String now) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", trade.appId);
        params.put("charset", CHARSET);
        params.put("version", "1.0");
        params.put("sign_type", SIGN_TYPE);
        params.put("trade_no", trade.tradeNo);
        params.put("out_trade_no", trade.outTradeNo);
        params.put("total_amount", trade.totalAmount);
        return params;
    }

    /** 按 V1 规则（除 sign、sign_type 外排序拼接）用替身私钥签名 */
    static Map<String, String> signed(Map<String, String> params) throws Exception {
        params.put("sign", AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(params),
                gatewayPrivateKey, CHARSET, SIGN_TYPE));
        return params;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String encode(Map<String, String> params) {
        return params.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
