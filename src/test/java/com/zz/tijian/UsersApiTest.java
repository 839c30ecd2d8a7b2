/*
 * Drives the user and hospital endpoints over HTTP. The tests cover registration with duplicate
 * ids and blank or missing fields, login against the stored password hash, the logged-in user's
 * detail, the exception handler's status and message, and the hospital list. Each test registers
 * fresh ids from newUserId, so no test depends on users made by another, and tokens come from a
 * real login call.
 */
package com.zz.tijian;

import com.fasterxml.jackson.databind.JsonNode;
import com.zz.tijian.entity.Hospital;
import com.zz.tijian.service.UsersService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UsersApiTest extends ApiTestSupport {

    /**
     * Used only to read the stored password straight from the database.
     */
    @Autowired
    private UsersService usersService;

    @Test
    void registerRejectsDuplicatesAndEmptyFields() throws Exception {
        String userId = newUserId();
        Answer first = call("POST", "/users/register", user(userId), null);
        assertTrue(first.data().asBoolean());

        // Registering the same id again is answered with HTTP 500 and the duplicate message.
        Answer again = call("POST", "/users/register", user(userId), null);
        assertEquals(500, again.status());
        assertEquals("用户已存在", again.message());

        // A mutable copy, so one field can be blanked and another removed.
        Map<String, Object> partial = new HashMap<>(user(newUserId()));
        // A single space counts as empty, and the message lists the blank password before the
        // missing birthday.
        partial.put("password", " ");
        partial.remove("birthday");
        Answer empty = call("POST", "/users/register", partial, null);
        // Here the code field in the body is checked rather than the HTTP status.
        assertEquals(500, empty.body().get("code").asInt());
        assertTrue(empty.message().contains("以下字段为空: password, birthday"), empty.message());
    }

    @Test
    void loginAnswersTokenOrWrongPasswordAgainstTheStoredHash() throws Exception {
        String userId = newUserId();
        call("POST", "/users/register", user(userId), null);
        // The stored password differs from the plain text sent, so registration stores a hash.
        assertNotEquals("pw-" + userId, usersService.getById(userId).getPassword());

        Answer ok = call("POST", "/users/login", Map.of("userId", userId, "password", "pw-" + userId), null);
        // A JWT has three dot-separated parts, so splitting on the dot gives exactly three.
        assertEquals(3, ok.data().asText().split("\\.").length);

        Answer wrong = call("POST", "/users/login", Map.of("userId", userId, "password", "nope"), null);
        assertEquals("密码错误", wrong.message());
        // An unknown user id gets the same message as a wrong password.
        assertEquals("密码错误", call("POST", "/users/login", Map.of("userId", newUserId(), "password", "x"), null).message());
    }

    @Test
    void userDetailIsTheLoggedInUserWithoutPassword() throws Exception {
        String userId = newUserId();
        call("POST", "/users/register", user(userId), null);
        String token = call("POST", "/users/login", Map.of("userId", userId, "password", "pw-" + userId), null).data().asText();

        JsonNode detail = call("GET", "/users/getUserDetail", null, token).data();
        assertEquals(userId, detail.get("userId").asText());
        assertEquals("张三", detail.get("realName").asText());
        assertEquals("1990-01-01", detail.get("birthday").asText());
        assertEquals(1, detail.get("userType").asInt());
        // The password field is absent from the JSON, not merely null.
        assertFalse(detail.has("password"));
    }

    @Test
    void exceptionHandlerAnswersWithTheExceptionCode() throws Exception {
        // With 9 the endpoint throws, and the handler answers with HTTP 500, body code 500 and the
        // exception's message; with 10 it returns data that includes the user registered just
        // before.
        Answer low = call("GET", "/users/test/9", null, null);
        assertEquals(500, low.status());
        assertEquals(500, low.body().get("code").asInt());
        assertEquals("参数有误", low.message());

        String userId = newUserId();
        call("POST", "/users/register", user(userId), null);
        Answer all = call("GET", "/users/test/10", null, null);
        assertEquals(200, all.status());
        assertTrue(all.data().toString().contains(userId));
    }

    @Test
    void hospitalsAreListed() throws Exception {
        Hospital hospital = hospital("0,1,2,3,4,5,6");
        JsonNode all = call("GET", "/hospital/getAll", null, null).data();
        // The exact substring depends on the JSON field order hpId, name, rule, with no other
        // fields between them.
        assertTrue(all.toString().contains("{\"hpId\":" + hospital.getHpId() + ",\"name\":\"测试医院\",\"rule\":\"0,1,2,3,4,5,6\"}"));
    }
}
