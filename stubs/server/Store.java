// Stand-in backend of the app (the real one cannot be had): its in-memory state, seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A field of a stored row as text, "" when it is absent or null. */
    static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** One account. Field names are the ones the app reads (UserData). */
    public static final class User {
        public String id;
        public String userId;
        public String phone;
        public String password;
        public String nickname;
        public String avatar;
        public String inviteCode;
        public String inviterId;
        public Integer channel;
        public int type;
        /** Cash balance in yuan and coin balance. */
        public double balance;
        public long coins;
        /** Ids of the messages this user has read, and "activityItemId/batchNo" of the rewards claimed. */
        public java.util.Set<Integer> readMessages = new java.util.HashSet<>();
        public java.util.Set<String> claimed = new java.util.HashSet<>();
        /** When the account was made (epoch millis). */
        public long createTime;
        /** Every change of the balances: {time, title, channelName, income (yuan) or coins}. */
        public List<Map<String, Object>> ledger = new ArrayList<>();
        /** Withdrawal accounts: "wxName", "alipayAccount", "alipayName". */
        public Map<String, String> accounts = new LinkedHashMap<>();
    }

    private static final class Seed {
        List<User> users = new ArrayList<>();
        JsonObject settings = new JsonObject();
        JsonObject content = new JsonObject();
    }

    private final List<User> users;
    /** Settings the routes answer from (shield switch, version, ...), as the seed gives them. */
    public final JsonObject settings;
    /** What the operators publish (home modules, banners, notices, dialogs, messages, activities, ...), by path. */
    public final JsonObject content;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
    private int nextId = 1000;

    Store() {
        Seed seed;
        try (InputStreamReader reader = new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("server/seed.json", e);
        }
        users = seed.users;
        settings = seed.settings;
        content = seed.content;
        for (User user : users) {
            if (user.id != null && user.id.matches("\\d+")) {
                nextId = Math.max(nextId, Integer.parseInt(user.id) + 1);
            }
        }
        for (User user : users) {
            fill(user);
        }
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone != null && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String code) {
        for (User user : users) {
            if (user.inviteCode != null && user.inviteCode.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        String id = tokens.get(token);
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User addUser(String phone, String inviterId) {
        User user = new User();
        user.phone = phone;
        user.inviterId = inviterId;
        user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.createTime = System.currentTimeMillis();
        fill(user);
        users.add(user);
        return user;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    /**
     * Adds a part's own seed file (beside seed.json): its "content" lists join those of the same path, its
     * "settings" join the settings.
     */
    public synchronized void seed(String resource) {
        JsonObject part;
        try (InputStreamReader reader = new InputStreamReader(
                Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            part = new Gson().fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("server/" + resource, e);
        }
        if (part.has("content")) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : part.getAsJsonObject("content").entrySet()) {
                if (!content.has(entry.getKey())) {
                    content.add(entry.getKey(), new com.google.gson.JsonArray());
                }
                content.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
            }
        }
        if (part.has("settings")) {
            part.getAsJsonObject("settings").entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        }
    }

    /** The published items of a path whose field equals the value (all of them when value is null). */
    public synchronized List<JsonObject> content(String path, String field, String value) {
        List<JsonObject> items = new ArrayList<>();
        if (content.has(path)) {
            for (com.google.gson.JsonElement item : content.getAsJsonArray(path)) {
                JsonObject object = item.getAsJsonObject();
                if (value == null || (object.has(field) && value.equals(object.get(field).getAsString()))) {
                    items.add(object.deepCopy());
                }
            }
        }
        return items;
    }

    private void fill(User user) {
        if (user.id == null) {
            user.id = String.valueOf(nextId++);
        }
        if (user.userId == null) {
            user.userId = user.id;
        }
        if (user.inviteCode == null) {
            user.inviteCode = "I" + user.id;
        }
    }

    /** A new token for the user. */
    public synchronized String login(User user) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, user.id);
        return token;
    }

    public synchronized void logout(String authorization) {
        if (authorization != null) {
            tokens.remove(authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
        }
    }

    /** Credits (or, negative, debits) the user's cash balance and writes it in the ledger. */
    public synchronized void credit(User user, double yuan, String title, String channelName) {
        user.balance += yuan;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("time", System.currentTimeMillis());
        entry.put("title", title);
        entry.put("channelName", channelName);
        entry.put("income", yuan);
        user.ledger.add(entry);
    }

    /** Keeps what a report path received (device info, crash records, ...), by path. */
    public synchronized void record(String path, Map<String, String> fields) {
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
    }

    public synchronized List<Map<String, String>> records(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized void removeUser(User user) {
        users.remove(user);
        tokens.values().removeIf(user.id::equals);
    }

    /** "Sends" an SMS code: records it for the phone and returns it. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone (what the user reads off the SMS), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code last sent to the phone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }
}
