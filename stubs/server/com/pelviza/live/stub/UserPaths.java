package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The back-end stand-in's login and user paths: login by uid or SMS code, SMS codes, user info,
 * phone binding, invite codes, account recovery, random nicknames, profile changes and rose balance.
 */
final class UserPaths {

    /** The official account; its id as invite code means "no inviter". */
    static final String OFFICIAL_ID = "20000";

    private static final Random RANDOM = new Random();

    /** What modifyUserInfo may not change. */
    /** Profile fields a user may add that a new account has no value for yet. */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("signature", "birthday", "city", "job", "height", "age",
            "education", "hometown", "monthIncome", "wedding", "house", "friendCity", "friendAge", "friendHeight",
            "friendEducation", "friendMonthIncome", "album");

    private static final List<String> FIXED_FIELDS = Arrays.asList("userId", "token", "phone", "status", "rose", "freeTimes");

    private static String pick(JsonArray words) {
        return words.get(RANDOM.nextInt(words.size())).getAsString();
    }

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/user/sendSmsCode", UserPaths::sendSmsCode);
        paths.put("api/user/loginBySmsCode", UserPaths::loginBySmsCode);
        paths.put("api/user/loginByUid", call -> {
            JsonObject user = call.state.find("users", "userId", call.need("uid"));
            if (user == null) throw new StubServer.Fail(1003, "用户不存在");
            // The stored token must still be this user's (call.user() is 401 for an unknown one).
            if (call.user() != user) throw new StubServer.Fail(401, "登录已失效，请重新登录");
            return user;
        });
        paths.put("api/dynamic/interactionMessageCount", call -> {
            String userId = call.user().get("userId").getAsString();
            int count = 0;
            for (com.google.gson.JsonElement m : call.state.list("interactionMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("toUserId").getAsString().equals(userId) && !message.get("read").getAsBoolean()) count++;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("count", count);
            return bean;
        });
        paths.put("api/user/generateNickname", call -> {
            JsonArray parts = call.state.data.getAsJsonArray("nicknameParts");
            JsonObject bean = new JsonObject();
            bean.addProperty("nickName", pick(parts.get(0).getAsJsonArray()) + pick(parts.get(1).getAsJsonArray()));
            return bean;
        });
        paths.put("api/user/modifyUserInfo", call -> {
            JsonObject user = call.user();
            for (String key : call.body.keySet()) {
                if ((!user.has(key) && !PROFILE_FIELDS.contains(key)) || FIXED_FIELDS.contains(key)) throw new StubServer.Fail(1000, "不能修改" + key);
            }
            if (call.body.has("sex") && !call.str("sex").matches("[12]")) throw new StubServer.Fail(1008, "性别不正确");
            if (call.body.has("nickName") && call.str("nickName").trim().isEmpty()) throw new StubServer.Fail(1009, "昵称不能为空");
            // Numbers (height) and lists (album) keep their JSON form.
            for (String key : call.body.keySet()) {
                if (call.body.get(key).isJsonPrimitive() && !call.body.get(key).getAsJsonPrimitive().isNumber()) user.addProperty(key, call.str(key));
                else user.add(key, call.body.get(key));
            }
            return user;
        });
        paths.put("api/user/userInfo", StubServer.Call::user);
        paths.put("api/user/bindPhone", call -> {
            JsonObject user = call.user();
            String phone = checkSmsCode(call);
            JsonObject owner = call.state.find("users", "phone", phone);
            if (owner != null && owner != user) throw new StubServer.Fail(1005, "该手机号已绑定其他账号");
            user.addProperty("phone", phone);
            return user;
        });
        paths.put("api/user/submitInviteCode", call -> {
            JsonObject user = call.user();
            String code = call.need("inviteCode");
            if (!code.equals(OFFICIAL_ID)) {
                if (code.equals(user.get("userId").getAsString()) || call.state.find("users", "userId", code) == null) {
                    throw new StubServer.Fail(1006, "邀请码无效");
                }
            }
            user.addProperty("inviteCode", code);
            if (!call.str("inviteActivityId").isEmpty()) user.addProperty("inviteActivityId", call.str("inviteActivityId"));
            return user;
        });
        paths.put("api/user/recoverAccount", call -> {
            JsonObject user = call.user();
            if (!"0".equals(user.get("status").getAsString())) throw new StubServer.Fail(1007, "账号无需恢复");
            user.addProperty("status", "1");
            return user;
        });
        paths.put("api/user/getRoseBalance", call -> {
            JsonObject user = call.user();
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", user.get("rose").getAsString());
            balance.addProperty("hasFreeTimes", user.get("freeTimes").getAsString());
            return balance;
        });
    }

    /** Sends (here: keeps, and prints for the one at the keyboard) a new 6-digit code for the phone. */
    private static Object sendSmsCode(StubServer.Call call) {
        String phone = call.need("phone");
        if (!phone.matches("1\\d{10}")) throw new StubServer.Fail(1001, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        call.state.data.getAsJsonObject("smsCodes").addProperty(phone, code);
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return null;
    }

    /** Signs in the owner of the phone, registering a new user for an unknown phone. */
    private static Object loginBySmsCode(StubServer.Call call) {
        String phone = checkSmsCode(call);
        JsonObject user = call.state.find("users", "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", call.state.nextId("nextUserId"));
            for (String empty : new String[] {"nickName", "avatarUrl", "inviteCode", "unionid"}) user.addProperty(empty, "");
            user.addProperty("sex", "0");
            user.addProperty("phone", phone);
            user.addProperty("status", "1");
            user.addProperty("inviteActivityId", "0");
            user.addProperty("rose", 0);
            user.addProperty("freeTimes", 0);
            call.state.list("users").add(user);
        }
        user.addProperty("token", "tk-" + user.get("userId").getAsString() + "-" + Long.toHexString(RANDOM.nextLong()));
        if (!call.str("unionId").isEmpty()) user.addProperty("unionid", call.str("unionId"));
        return user;
    }

    /** The phone of the call, once its code matches the last one sent there (which is then used up). */
    private static String checkSmsCode(StubServer.Call call) {
        String phone = call.need("phone");
        JsonObject codes = call.state.data.getAsJsonObject("smsCodes");
        if (!codes.has(phone) || !codes.get(phone).getAsString().equals(call.str("code"))) {
            throw new StubServer.Fail(1002, "验证码错误");
        }
        codes.remove(phone);
        return phone;
    }
}
