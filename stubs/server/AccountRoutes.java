// Stand-in backend of the app (the real one cannot be had): accounts, sign-in, start-up and report paths.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {

    private AccountRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();

        server.route("code/sms", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Reply.fail(1, "手机号格式不正确");
            }
            store.sendSmsCode(mobile);
            return Reply.ok(null);
        });

        server.route("base/user/check/reg", call ->
                store.userByPhone(call.param("phone")) != null ? Reply.fail(1, "该手机号已注册") : Reply.ok(null));

        server.route("authentication/form", call -> {
            Store.User user = store.userByPhone(call.param("username"));
            if (user == null || user.password == null || !user.password.equals(call.param("password"))) {
                return Reply.fail(1, "账号或密码错误");
            }
            return Reply.ok(login(store, user));
        });

        // Sign-in with an SMS code; a phone not yet known is registered (with the inviter's code if given).
        server.route("authentication/mobile", call -> {
            String mobile = call.param("mobile");
            Store.User user = store.userByPhone(mobile);
            String code = call.param("inviteCode");
            Store.User inviter = code == null || code.isEmpty() ? null : store.userByInviteCode(code);
            // an unknown inviter's code is refused before the SMS code is spent, so the user can correct it
            if (user == null && code != null && !code.isEmpty() && inviter == null) {
                return Reply.fail(1, "邀请码不存在");
            }
            if (!store.useSmsCode(mobile, call.param("smsCode"))) {
                return Reply.fail(1, "验证码错误");
            }
            if (user == null) {
                user = store.addUser(mobile, inviter == null ? null : inviter.id);
            }
            return Reply.ok(login(store, user));
        });

        server.route("base/user/retrieve/pwd", call -> {
            String mobile = call.param("mobile");
            Store.User user = store.userByPhone(mobile);
            if (user == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            if (!store.useSmsCode(mobile, call.param("smsCode"))) {
                return Reply.fail(1, "验证码错误");
            }
            user.password = call.param("newPwd");
            return Reply.ok(null);
        });

        server.route("authentication/logout", call -> {
            store.logout(call.header("authorization"));
            return Reply.ok(null);
        });

        // Cancels the account: it is gone, and its sessions with it.
        server.route("base/user/log/out", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            store.removeUser(user);
            return Reply.ok(null);
        });

        server.route("base/user/id", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", Long.parseLong(user.id));
            // a user who came in through no channel is in the default one (0)
            bean.put("channel", user.channel == null ? 0 : user.channel);
            bean.put("type", user.type);
            return Reply.ok(bean);
        });

        // The signed-in user's own data: a nickname and/or an avatar, each left as it was when not sent.
        server.route("base/user/update", call -> {
            Store.User user = call.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            String nickname = call.param("nickName");
            if (nickname != null && nickname.trim().isEmpty()) {
                return Reply.fail(1, "昵称不能为空");
            }
            if (nickname != null) {
                user.nickname = nickname.trim();
            }
            if (call.param("avatar") != null) {
                user.avatar = call.param("avatar");
            }
            return Reply.ok(null);
        });

        server.route("base/version/check/avoid", call -> Reply.ok(store.settings.get("shield")));
        server.route("base/version/info", call -> Reply.ok(store.settings.get("version")));

        for (String path : new String[]{"base/user/terminal", "base/version/uuid/record", "base/crash/record"}) {
            server.route(path, call -> {
                Map<String, String> fields = new LinkedHashMap<>(call.params);
                call.json.entrySet().forEach(e -> fields.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                store.record(path, fields);
                return Reply.ok(null);
            });
        }
    }

    /** The login answer the app reads: data.token.access_token and data.data.userDetail. */
    private static Map<String, Object> login(Store store, Store.User user) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", store.login(user));
        token.put("expires_in", 86399);
        token.put("scope", "app");
        token.put("token_type", "bearer");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", user.id);
        detail.put("userId", user.userId);
        detail.put("nickname", user.nickname);
        detail.put("avatar", user.avatar);
        detail.put("inviteCode", user.inviteCode);
        detail.put("phone", user.phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userDetail", detail);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("data", data);
        return answer;
    }
}
