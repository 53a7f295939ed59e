// Stand-in backend of the app (the real one cannot be had): the task hall's paths (app/channel/*, form POSTs whose
// fields come plain or inside a "param" JSON, answers {code, msg, data} with code 200 for success). Tasks come from
// seed-obrevel.json; each user's grabs, answers, rewards, uploads, feedback and everyday-188 packets are kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.empty;
import static server.Store.string;

final class ObrevelRoutes {

    /** Seconds a grabbed task may take. */
    static final int EXPIRE_SECONDS = 3600;
    static final double WITHDRAW_BALANCE = 10;

    /** One user's run of one task. status: 0 not grabbed, 1 going, 2 check pending, 3 done, 4 failed. */
    static final class Run {
        int status;
        long grabbedAt;
        int question;
        int retriesLeft;
        boolean launched;
        boolean rewarded;
        JsonObject submitted;
        JsonObject feedback;
        boolean errorReported;
        /** The day a sign task was last signed. */
        LocalDate signedOn;
    }

    /** One user's hall state. */
    static final class Hall {
        final Map<String, Run> runs = new LinkedHashMap<>();
        boolean noviceClaimed;
        double e188Balance;
        boolean e188Over;
        int packetsEarned;
        /** Packets earned and not opened yet, by id, and when each was earned. */
        final Map<String, JsonObject> packets = new LinkedHashMap<>();
        final Map<String, Long> earnedAt = new HashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        /** Daily sign-in: the days signed in a row, up to the last one. */
        int signDays;
        LocalDate lastSign;
    }

    private ObrevelRoutes() {}

    static void register(StandInServer server) {
        Store store = server.store();
        store.seed("seed-obrevel.json");
        Map<String, Hall> halls = new HashMap<>();
        Map<String, Integer> stock = new HashMap<>();
        Map<String, byte[]> images = new LinkedHashMap<>();
        for (JsonObject task : store.content("obrevel/tasks", null, null)) {
            stock.put(string(task, "task_id"), task.get("stock").getAsInt());
        }

        server.route("app/channel/home", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            Hall hall = hall(halls, user);
            JsonObject data = new JsonObject();
            data.addProperty("customer_service", server.url() + "app/channel/page/service");
            JsonArray answer = new JsonArray();
            JsonArray cpl = new JsonArray();
            JsonArray ongoing = new JsonArray();
            JsonArray all = new JsonArray();
            JsonArray recommend = new JsonArray();
            List<String> categories = new ArrayList<>();
            List<JsonObject> cplTasks = new ArrayList<>();
            for (JsonObject task : store.content("obrevel/tasks", null, null)) {
                Run run = hall.runs.get(string(task, "task_id"));
                JsonObject row = row(task);
                all.add(row);
                if (run != null && going(run)) {
                    ongoing.add(row);
                }
                // the search page lists these while nothing is typed (as My tasks recommends them)
                if ((run == null || run.status == 0) && stock.get(string(task, "task_id")) > 0) {
                    recommend.add(row);
                }
                if (task.get("task_type").getAsInt() == 2) {
                    if (!categories.contains(string(task, "category"))) {
                        categories.add(string(task, "category"));
                    }
                    cplTasks.add(task);
                } else if (run == null || run.status < 3) {
                    answer.add(row);
                }
            }
            for (String category : categories) {
                JsonObject head = new JsonObject();
                head.addProperty("type", 1);
                head.addProperty("category", category);
                cpl.add(head);
                for (JsonObject task : cplTasks) {
                    if (category.equals(string(task, "category"))) {
                        cpl.add(cplRow(task, hall.runs.get(string(task, "task_id"))));
                    }
                }
            }
            data.add("task_list", answer);
            data.add("cpl_task_list", cpl);
            data.add("ongoing_task_list", ongoing);
            data.add("recommend_list", recommend);
            if (!hall.noviceClaimed) {
                JsonObject slide = store.settings.getAsJsonObject("obrevelNovice").deepCopy();
                slide.add("taskBeans", all);
                data.add("slideEntry", slide);
            }
            data.add("floatEntry", store.settings.getAsJsonObject("obrevelFloat").deepCopy());
            return ok(data);
        });

        server.route("app/channel/myTask", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            Hall hall = hall(halls, user);
            JsonArray answer = new JsonArray();
            JsonArray cpl = new JsonArray();
            JsonArray recommend = new JsonArray();
            for (JsonObject task : store.content("obrevel/tasks", null, null)) {
                Run run = hall.runs.get(string(task, "task_id"));
                if (run == null || run.status == 0) {
                    if (stock.get(string(task, "task_id")) > 0) {
                        recommend.add(row(task));
                    }
                } else if (task.get("task_type").getAsInt() == 2) {
                    cpl.add(row(task));
                } else {
                    answer.add(row(task));
                }
            }
            JsonObject data = new JsonObject();
            data.add("task_list", answer);
            data.add("cpl_list", cpl);
            data.add("recommend_list", recommend);
            return ok(data);
        });

        // grabbing: answer and screenshot tasks (robTask), CPL tasks (checkQtyCpl)
        StandInServer.Route grab = call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            String taskId = field(call, "task_id");
            JsonObject task = task(store, taskId);
            if (task == null) {
                return fail(404, "任务不存在");
            }
            synchronized (halls) {
                Run run = run(hall(halls, user), task);
                if (run.status == 1 && !expired(run)) {
                    return fail(200, "任务进行中");
                }
                if (run.status == 4) {
                    return fail(409, "答题机会已用完");
                }
                if (run.status >= 2) {
                    return fail(409, "该任务已完成");
                }
                if (stock.get(taskId) <= 0) {
                    return fail(401, "任务已被抢完");
                }
                stock.put(taskId, stock.get(taskId) - 1);
                run.status = 1;
                run.grabbedAt = System.currentTimeMillis();
                run.question = 0;
                run.launched = false;
                run.errorReported = false;
                return fail(200, "抢到任务");
            }
        };
        server.route("app/channel/robTask", grab);
        server.route("app/channel/checkQtyCpl", grab);

        server.route("app/channel/qTaskDetail", call -> {
            Store.User user = user(store, call);
            JsonObject task = task(store, field(call, "task_id"));
            if (user == null || task == null) {
                return fail(404, "任务不存在");
            }
            Run run = hall(halls, user).runs.get(string(task, "task_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", string(task, "task_id"));
            item.addProperty("name", string(task, "app_name"));
            item.addProperty("title", string(task, "title"));
            item.addProperty("image_thumb", string(task, "app_logo"));
            item.addProperty("apkname", string(task, "apkname"));
            item.addProperty("package_name", string(task, "package_name"));
            item.addProperty("apk_url", server.url() + string(task, "apk_url"));
            item.addProperty("today_reward", string(task, "reward") + "元");
            item.addProperty("got_reward", (run != null && run.rewarded ? string(task, "reward") : "0.00") + "元");
            int status = 0;
            if (task.has("sign_task")) {
                item.addProperty("sign_task", true);
                status = run != null && LocalDate.now().equals(run.signedOn) ? 2 : 0;
            } else if (run != null && run.status == 1 && !expired(run)) {
                status = 1;
                item.addProperty("expire_time", EXPIRE_SECONDS - (System.currentTimeMillis() - run.grabbedAt) / 1000);
                item.addProperty("currentQuestion", run.question);
                item.addProperty("have_launched_app", run.launched);
            } else if (run != null && run.status >= 3) {
                status = 3;
            } else if (stock.get(string(task, "task_id")) <= 0) {
                status = 2;
            }
            item.addProperty("status", status);
            JsonArray questions = new JsonArray();
            if (task.has("questions")) {
                for (JsonElement q : task.getAsJsonArray("questions")) {
                    JsonObject copy = q.getAsJsonObject().deepCopy();
                    copy.remove("right");
                    questions.add(copy);
                }
            }
            item.add("questions", questions);
            JsonArray filling = new JsonArray();
            if (task.has("filling_questions")) {
                for (JsonElement q : task.getAsJsonArray("filling_questions")) {
                    JsonObject copy = q.getAsJsonObject().deepCopy();
                    copy.remove("answer");
                    filling.add(copy);
                }
            }
            item.add("filling_questions", filling);
            item.addProperty("isFillingTask", filling.size() > 0);
            item.add("timeline", timeline(task));
            JsonObject data = new JsonObject();
            data.add("item", item);
            return ok(data);
        });

        // an answer: checked against the task's right answer; a wrong one uses a retry, the last right one pays once
        server.route("app/channel/qTaskReport", call -> {
            Store.User user = user(store, call);
            String taskId = field(call, "task_id");
            JsonObject task = task(store, taskId);
            if (user == null || task == null) {
                return fail(404, "任务不存在");
            }
            if (!md5(taskId + user.userId + field(call, "app_id")).equals(field(call, "passcode"))) {
                return fail(403, "校验失败");
            }
            synchronized (halls) {
                Run run = hall(halls, user).runs.get(taskId);
                if (run != null && run.status == 3) {
                    return answer(409, "奖励已发放", task, run, null);
                }
                if (run == null || run.status != 1) {
                    return fail(403, "请先抢任务");
                }
                if (expired(run)) {
                    run.status = 0;
                    return fail(407, "该任务已超时");
                }
                boolean filling = task.has("filling_questions");
                JsonArray questions = task.getAsJsonArray(filling ? "filling_questions" : "questions");
                JsonObject question = questions.get(Math.min(run.question, questions.size() - 1)).getAsJsonObject();
                boolean right;
                if (filling) {
                    right = string(question, "id").equals(field(call, "fillingTaskId"))
                            && string(question, "answer").equals(trim(field(call, "fillingTaskAnswer")));
                } else {
                    right = question.get("right").getAsInt() == chosenOption(call.param(""));
                }
                if (!right) {
                    run.retriesLeft--;
                    if (run.retriesLeft <= 0) {
                        run.status = 4;
                        JsonObject body = envelope(406, "答题机会已用完");
                        body.addProperty("qa_left_qty", "0");
                        return Reply.raw(body);
                    }
                    JsonObject body = envelope(401, "答案不正确");
                    body.addProperty("qa_left_qty", String.valueOf(run.retriesLeft));
                    return Reply.raw(body);
                }
                run.question++;
                if (run.question < questions.size()) {
                    return Reply.raw(envelope(200, "回答正确"));
                }
                run.status = 3;
                run.rewarded = true;
                pay(store, user, task, "答题任务");
                return answer(200, "回答正确", task, run, string(task, "reward") + "元");
            }
        });

        server.route("app/channel/gainNoviceReward", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            JsonObject novice = store.settings.getAsJsonObject("obrevelNovice");
            if (!string(novice, "task_id").equals(field(call, "task_id"))) {
                return fail(404, "奖励不存在");
            }
            synchronized (halls) {
                Hall hall = hall(halls, user);
                if (hall.noviceClaimed) {
                    return fail(409, "新人奖励已领取");
                }
                hall.noviceClaimed = true;
                store.credit(user, Double.parseDouble(string(novice, "reward")), "新人奖励", "答题赚");
            }
            JsonObject data = new JsonObject();
            data.addProperty("reward", string(novice, "reward") + "元");
            return ok(data);
        });

        // an answer-hall sign task: opening its app signs the day, whose reward is paid once a day
        server.route("app/channel/qTaskSign", call -> {
            Store.User user = user(store, call);
            JsonObject task = task(store, field(call, "task_id"));
            if (user == null || task == null || !task.has("sign_task")) {
                return fail(404, "任务不存在");
            }
            synchronized (halls) {
                Run run = run(hall(halls, user), task);
                if (LocalDate.now().equals(run.signedOn)) {
                    return fail(409, "今日已签到");
                }
                run.signedOn = LocalDate.now();
                pay(store, user, task, "签到任务");
            }
            return ok(null);
        });

        // daily sign-in (the float entry of type daily_sign): once a day, the days in a row pick the day's reward
        server.route("app/channel/dailySignInfo", call -> {
            Store.User user = user(store, call);
            return user == null ? fail(403, "请先登录") : ok(dailySign(hall(halls, user), store));
        });

        server.route("app/channel/dailySign", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            synchronized (halls) {
                Hall hall = hall(halls, user);
                LocalDate today = LocalDate.now();
                if (today.equals(hall.lastSign)) {
                    return fail(409, "今日已签到");
                }
                hall.signDays = today.minusDays(1).equals(hall.lastSign) ? hall.signDays + 1 : 1;
                hall.lastSign = today;
                store.credit(user, Double.parseDouble(signReward(store, hall.signDays)), "每日签到", "答题赚");
                return ok(dailySign(hall, store));
            }
        });

        // screenshot tasks; a screenshot or CPL task's detail, with the user's run of it
        StandInServer.Route detail = call -> {
            Store.User user = user(store, call);
            JsonObject task = task(store, field(call, "task_id"));
            if (user == null || task == null) {
                return fail(404, "任务不存在");
            }
            return ok(detail(server, task, hall(halls, user).runs.get(string(task, "task_id")), stock));
        };
        server.route("app/channel/screenshotTaskDetail", detail);

        // the task was started (its app, page or QR code opened): screenshot and answer tasks
        server.route("app/channel/screenshotTaskStart", call -> {
            Run run = going(halls, store, call);
            if (run == null) {
                return fail(403, "请先抢任务");
            }
            run.launched = true;
            return ok(null);
        });

        // leaving a grabbed task that was never started gives its place back
        server.route("app/channel/releaseTask", call -> {
            Run run = going(halls, store, call);
            if (run == null || run.launched) {
                return fail(403, "任务不可释放");
            }
            run.status = 0;
            stock.merge(field(call, "task_id"), 1, Integer::sum);
            return ok(null);
        });

        server.route("app/channel/abandonTask", call -> {
            Run run = going(halls, store, call);
            if (run == null) {
                return fail(403, "没有进行中的任务");
            }
            run.status = 0;
            run.launched = false;
            stock.merge(field(call, "task_id"), 1, Integer::sum);
            return ok(null);
        });

        server.route("app/channel/reportTaskError", call -> {
            Run run = going(halls, store, call);
            if (run == null || empty(field(call, "reason"))) {
                return fail(403, "没有进行中的任务");
            }
            run.errorReported = true;
            return ok(null);
        });

        server.route("app/channel/uploadImage", call -> {
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(call.param("image") == null ? "" : call.param("image"));
            } catch (IllegalArgumentException e) {
                return fail(400, "图片格式错误");
            }
            if (bytes.length == 0) {
                return fail(400, "图片为空");
            }
            String name;
            synchronized (images) {
                name = (images.size() + 1) + "-" + String.valueOf(call.param("name")).replaceAll("[^A-Za-z0-9._-]", "");
                images.put(name, bytes);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", server.url() + "app/channel/image/" + name);
            return ok(data);
        });

        server.route("app/channel/image/{name}", call -> {
            byte[] bytes = images.get(call.vars.get("name"));
            return bytes == null ? Reply.status(404, "no image") : Reply.bytes(bytes, "image/png");
        });

        // the timed run of a run-the-app task (operation 2) is over: the task is done and paid once
        server.route("app/channel/taskRunFinished", call -> {
            JsonObject task = task(store, field(call, "task_id"));
            synchronized (halls) {
                Run run = going(halls, store, call);
                if (task == null || run == null) {
                    return fail(403, "任务未在进行中");
                }
                if (!task.has("operation") || task.get("operation").getAsInt() != 2) {
                    return fail(400, "该任务需上传截图");
                }
                run.status = 3;
                run.rewarded = true;
                pay(store, user(store, call), task, "截图任务");
            }
            return ok(null);
        });

        // the screenshots must have been uploaded here and the fields the task asks filled in; the task then waits for review
        server.route("app/channel/screenshotTaskSubmit", call -> {
            Store.User user = user(store, call);
            String taskId = field(call, "task_id");
            JsonObject task = task(store, taskId);
            if (user == null || task == null) {
                return fail(404, "任务不存在");
            }
            Run run = hall(halls, user).runs.get(taskId);
            if (run == null || run.status != 1 || expired(run)) {
                return fail(403, "任务未在进行中");
            }
            if (!run.launched) {
                return fail(403, "请先开始任务");
            }
            JsonObject shots = JsonParser.parseString(empty(field(call, "screenshots")) ? "{}" : field(call, "screenshots")).getAsJsonObject();
            for (JsonElement slot : task.getAsJsonArray("upload_screenshots")) {
                String id = string(slot.getAsJsonObject(), "id");
                if ("guide".equals(string(slot.getAsJsonObject(), "type"))) {
                    continue;
                }
                String url = shots.has(id) ? shots.get(id).getAsString() : "";
                String prefix = server.url() + "app/channel/image/";
                if (!url.startsWith(prefix) || !images.containsKey(url.substring(prefix.length()))) {
                    return fail(400, "请上传全部截图");
                }
            }
            String[][] needs = {{"needGameAccount", "game_account"}, {"needGameID", "game_id"},
                    {"needGameOrderNumber", "game_order_number"}, {"needMobile", "mobile"}, {"needName", "name"}};
            JsonObject submitted = new JsonObject();
            for (String[] need : needs) {
                String value = field(call, need[1]);
                if (task.has(need[0]) && task.get(need[0]).getAsBoolean() && empty(value)) {
                    return fail(400, "请输入完整信息后继续操作");
                }
                submitted.addProperty(need[1], value);
            }
            if (task.has("needMobile") && !field(call, "mobile").matches("1[0-9]{10}")) {
                return fail(400, "请输入正确的手机号码");
            }
            submitted.add("screenshots", shots);
            run.submitted = submitted;
            run.status = 2;
            // no content: the page's result dialog then reads "submitted" (content is the reward of a task done at once)
            return ok(null);
        });

        // CPL tasks
        server.route("app/channel/cplTaskDetail", detail);

        server.route("app/channel/cplFeedbackDetail", call -> {
            Store.User user = user(store, call);
            JsonObject task = task(store, field(call, "task_id"));
            if (user == null || task == null) {
                return fail(404, "任务不存在");
            }
            Run run = hall(halls, user).runs.get(string(task, "task_id"));
            if (run == null || run.status == 0) {
                return fail(403, "请先领取任务");
            }
            JsonObject data = run.feedback != null ? run.feedback.deepCopy() : new JsonObject();
            data.addProperty("app_logo", string(task, "app_logo"));
            data.addProperty("title", string(task, "app_name"));
            data.addProperty("yellow_hint", "请填写游戏账号并上传游戏内截图");
            if (!data.has("feedback_state")) {
                data.addProperty("feedback_state", 0);
            }
            JsonArray samples = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject slot = new JsonObject();
                slot.addProperty("id", String.valueOf(i));
                slot.addProperty("type", "image");
                slot.addProperty("sample", "");
                slot.addProperty("upload_introduce", i == 1 ? "游戏角色等级截图" : "游戏账号信息截图");
                samples.add(slot);
            }
            if (run.feedback != null) {
                showUploaded(samples, run.feedback.getAsJsonObject("screenshots"));
            }
            data.add("screenshot_samples", samples);
            return ok(data);
        });

        server.route("app/channel/cplFeedbackSubmit", call -> {
            Store.User user = user(store, call);
            String taskId = field(call, "task_id");
            if (user == null || task(store, taskId) == null) {
                return fail(404, "任务不存在");
            }
            Run run = hall(halls, user).runs.get(taskId);
            if (run == null || run.status == 0) {
                return fail(403, "请先领取任务");
            }
            if (empty(field(call, "game_account"))) {
                return fail(400, "请输入游戏账号");
            }
            int reason = (int) Double.parseDouble(empty(field(call, "reason")) ? "-1" : field(call, "reason"));
            if (reason < 0 || reason > 2) {
                return fail(400, "请选择反馈原因");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("game_account", field(call, "game_account"));
            feedback.addProperty("more_info", field(call, "more_info"));
            feedback.addProperty("reason", reason);
            feedback.addProperty("feedback_state", 1);
            feedback.add("screenshots", JsonParser.parseString(empty(field(call, "screenshots")) ? "{}" : field(call, "screenshots")));
            run.feedback = feedback;
            return ok(null);
        });

        // everyday 188: packets raise a balance toward 10 yuan; at 10 the nine-grid lottery pays it into the wallet
        server.route("app/channel/everyday188Gain", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            Hall hall = hall(halls, user);
            JsonObject data = new JsonObject();
            data.addProperty("balance", round(hall.e188Balance));
            data.addProperty("tips", hall.e188Over ? "今日已提现，明天再来吧"
                    : hall.e188Balance >= WITHDRAW_BALANCE ? "已满10元，快去抽奖提现吧"
                    : "还差" + String.format("%.2f", WITHDRAW_BALANCE - hall.e188Balance) + "元即可提现");
            data.addProperty("task_id", "e188-" + user.userId);
            data.addProperty("url_rule", server.url() + "app/channel/page/everyday188Rule");
            data.addProperty("over", hall.e188Over);
            data.addProperty("countdown", 600);
            for (JsonObject packet : hall.packets.values()) {
                if ("limited".equals(string(packet, "type"))) {
                    // the seconds still to wait since it was earned (the page counts them down)
                    JsonObject limited = packet.deepCopy();
                    long waited = (System.currentTimeMillis() - hall.earnedAt.get(string(packet, "id"))) / 1000;
                    limited.addProperty("countdown", Math.max(0, packet.get("countdown").getAsLong() - waited));
                    data.add("limitedRedPackage", limited);
                }
            }
            JsonArray tasks = new JsonArray();
            for (JsonObject task : store.content("obrevel/tasks", null, null)) {
                // the page opens answer (1) and CPL (2) tasks; a row with a reward is a history row and has no button
                if (task.get("task_type").getAsInt() > 2) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", string(task, "task_id"));
                row.addProperty("icon", string(task, "app_logo"));
                row.addProperty("title", string(task, "app_name"));
                row.addProperty("subtitle", string(task, "subtitle"));
                row.addProperty("tag", "+" + string(task, "reward") + "元");
                row.addProperty("task_type", task.get("task_type").getAsInt());
                tasks.add(row);
            }
            data.add("cplList", tasks);
            JsonArray history = new JsonArray();
            hall.history.forEach(history::add);
            data.add("historyList", history);
            data.addProperty("balanceChannelUnit", "元");
            data.add("lotteryData", store.settings.get("obrevelLottery").deepCopy());
            data.addProperty("channelUnit", "钱包余额");
            return ok(data);
        });

        server.route("app/channel/everyday188GainTask", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            synchronized (halls) {
                Hall hall = hall(halls, user);
                if (hall.e188Over) {
                    return fail(403, "今日活动已结束");
                }
                if (hall.e188Balance >= WITHDRAW_BALANCE) {
                    return fail(403, "余额已满10元，请先抽奖提现");
                }
                JsonArray kinds = store.settings.getAsJsonArray("obrevelPackets");
                JsonObject packet = kinds.get(hall.packetsEarned % kinds.size()).getAsJsonObject().deepCopy();
                hall.packetsEarned++;
                packet.addProperty("id", "p" + user.userId + "-" + hall.packetsEarned);
                packet.addProperty("balance", round(hall.e188Balance));
                hall.packets.put(string(packet, "id"), packet);
                hall.earnedAt.put(string(packet, "id"), System.currentTimeMillis());
                return ok(packet);
            }
        });

        server.route("app/channel/everyday188GainReward", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            synchronized (halls) {
                Hall hall = hall(halls, user);
                JsonObject packet = hall.packets.remove(field(call, "id"));
                if (packet == null) {
                    return fail(409, "红包已领取");
                }
                double reward = Double.parseDouble(string(packet, "reward"));
                hall.e188Balance = Math.min(WITHDRAW_BALANCE, hall.e188Balance + reward);
                JsonObject row = new JsonObject();
                row.addProperty("id", string(packet, "id"));
                row.addProperty("title", string(packet, "title"));
                row.addProperty("reward", "+" + string(packet, "reward") + "元");
                hall.history.add(row);
                JsonObject data = new JsonObject();
                data.addProperty("reward", string(packet, "reward") + "元");
                data.addProperty("balance", round(hall.e188Balance));
                return ok(data);
            }
        });

        server.route("app/channel/everyday188withdrawLottery", call -> {
            Store.User user = user(store, call);
            if (user == null) {
                return fail(403, "请先登录");
            }
            synchronized (halls) {
                Hall hall = hall(halls, user);
                if (!("e188-" + user.userId).equals(field(call, "id"))) {
                    return fail(404, "活动不存在");
                }
                if (hall.e188Over) {
                    return fail(409, "今日已提现");
                }
                if (hall.e188Balance < WITHDRAW_BALANCE) {
                    return fail(402, "余额满10元才能抽奖提现");
                }
                double amount = hall.e188Balance;
                hall.e188Balance = 0;
                hall.e188Over = true;
                store.credit(user, amount, "天天领现金提现", "答题赚");
                JsonArray grid = store.settings.getAsJsonArray("obrevelLottery");
                int slot = 0;
                for (int i = 0; i < grid.size(); i++) {
                    if (grid.get(i).getAsString().equals(String.valueOf((int) amount))) {
                        slot = i;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("id", slot);
                data.addProperty("reward", String.format("%.2f", amount) + "元");
                data.addProperty("balance", 0);
                return ok(data);
            }
        });

        server.route("app/channel/page/{name}", call -> Reply.status(200, "任务页面"));

        // the task apps' installers (a stand-in file; installing it is the device's part)
        server.route("app/channel/apk/{name}", call -> Reply.bytes(("apk " + call.vars.get("name")).getBytes("UTF-8"),
                "application/vnd.android.package-archive"));
    }

    // ------------------------------------------------------------------ helpers

    /** A field sent plain or inside the request's "param" JSON. */
    static String field(Call call, String name) {
        String plain = call.param(name);
        if (plain != null) {
            return plain;
        }
        String param = call.param("param");
        if (param == null || param.isEmpty()) {
            return null;
        }
        JsonElement json = JsonParser.parseString(param);
        if (!json.isJsonObject() || !json.getAsJsonObject().has(name)) {
            return null;
        }
        JsonElement value = json.getAsJsonObject().get(name);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The hall's user is the app's user whose user id the request names. */
    static Store.User user(Store store, Call call) {
        String id = field(call, "user_id");
        if (empty(id)) {
            return null;
        }
        for (Store.User user : store.users()) {
            if (id.equals(user.userId)) {
                return user;
            }
        }
        return null;
    }

    static Hall hall(Map<String, Hall> halls, Store.User user) {
        synchronized (halls) {
            return halls.computeIfAbsent(user.userId, k -> new Hall());
        }
    }

    static Run run(Hall hall, JsonObject task) {
        return hall.runs.computeIfAbsent(string(task, "task_id"), k -> {
            Run run = new Run();
            run.retriesLeft = task.has("retries") ? task.get("retries").getAsInt() : 3;
            return run;
        });
    }

    /** The caller's going run of the request's task, or null. */
    static Run going(Map<String, Hall> halls, Store store, Call call) {
        Store.User user = user(store, call);
        String taskId = field(call, "task_id");
        if (user == null || taskId == null) {
            return null;
        }
        Run run = hall(halls, user).runs.get(taskId);
        return run != null && run.status == 1 && !expired(run) ? run : null;
    }

    static boolean going(Run run) {
        return (run.status == 1 && !expired(run)) || run.status == 2;
    }

    static boolean expired(Run run) {
        return System.currentTimeMillis() - run.grabbedAt > EXPIRE_SECONDS * 1000L;
    }

    static JsonObject task(Store store, String taskId) {
        List<JsonObject> tasks = store.content("obrevel/tasks", "task_id", taskId);
        return taskId == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /** A task as the lists show it (TaskBean). */
    static JsonObject row(JsonObject task) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"task_id", "app_name", "app_logo", "subtitle"}) {
            row.addProperty(key, string(task, key));
        }
        row.addProperty("reward", string(task, "reward") + "元");
        row.addProperty("task_type", task.get("task_type").getAsInt());
        return row;
    }

    static JsonObject cplRow(JsonObject task, Run run) {
        JsonObject row = new JsonObject();
        row.addProperty("task_id", string(task, "task_id"));
        row.addProperty("name", string(task, "app_name"));
        row.addProperty("app_logo", string(task, "app_logo"));
        row.addProperty("period", string(task, "period"));
        row.addProperty("category", string(task, "category"));
        row.addProperty("play_title", string(task, "play_title"));
        row.addProperty("reward", string(task, "reward") + "元");
        row.addProperty("reward_play", string(task, "reward_play"));
        if (task.has("reward_top_up")) {
            row.addProperty("reward_top_up", string(task, "reward_top_up"));
        }
        row.addProperty("type", run != null && run.status == 1 ? 2 : 0);
        if (run != null && run.feedback != null) {
            row.addProperty("feedback_state", run.feedback.get("feedback_state").getAsInt());
        }
        return row;
    }

    /** A screenshot or CPL task's detail (ScreenshotTaskBean). */
    static JsonObject detail(StandInServer server, JsonObject task, Run run, Map<String, Integer> stock) {
        JsonObject bean = new JsonObject();
        String id = string(task, "task_id");
        bean.addProperty("task_id", id);
        bean.addProperty("name", string(task, "app_name"));
        bean.addProperty("title", string(task, "title"));
        bean.addProperty("app_name", string(task, "app_name"));
        bean.addProperty("app_logo", string(task, "app_logo"));
        bean.addProperty("package_name", string(task, "package_name"));
        bean.addProperty("rewards", string(task, "reward") + "元");
        bean.addProperty("total_reward", string(task, "reward") + "元");
        bean.addProperty("task_type", task.has("kind") ? task.get("kind").getAsInt() : 1);
        bean.addProperty("operation", task.has("operation") ? task.get("operation").getAsInt() : 1);
        bean.addProperty("operation_request", string(task, "operation_request"));
        // a run-the-app task's run, a QR-code task's code, account and button, a daily sign's kind
        for (String key : new String[]{"need_run_time", "open_type_operation_request", "qrcode_url", "wx_account",
                "qrCodeBtnText", "sign_type", "scan_by_wx"}) {
            if (task.has(key)) {
                bean.add(key, task.get(key).deepCopy());
            }
        }
        if (task.has("task_operation_url")) {
            bean.addProperty("task_operation_url", server.url() + string(task, "task_operation_url"));
        }
        int status = 0;
        if (run != null) {
            if (run.status == 1 && expired(run)) {
                status = 6;
            } else if (run.status == 1 || run.status == 2 || run.status == 3) {
                status = run.status;
            }
        }
        bean.addProperty("status", status);
        // the time left of a going run; before a grab the page shows the whole limit ("限时60分钟")
        bean.addProperty("expire_time", status == 1 ? EXPIRE_SECONDS - (System.currentTimeMillis() - run.grabbedAt) / 1000 : EXPIRE_SECONDS);
        if (status == 1) {
            bean.addProperty("have_launched_app", run.launched);
            bean.addProperty("error_reported", run.errorReported);
        }
        bean.addProperty("examineTime", "审核中");
        for (String need : new String[]{"needGameAccount", "needGameID", "needGameOrderNumber", "needMobile", "needName"}) {
            bean.addProperty(need, task.has(need) && task.get(need).getAsBoolean());
        }
        if (task.has("upload_screenshots")) {
            bean.add("upload_screenshots", task.getAsJsonArray("upload_screenshots").deepCopy());
            if (run != null && run.submitted != null) {
                showUploaded(bean.getAsJsonArray("upload_screenshots"), run.submitted.getAsJsonObject("screenshots"));
            }
        }
        JsonObject download = new JsonObject();
        download.addProperty("task_id", id);
        download.addProperty("package_name", string(task, "package_name"));
        download.addProperty("app_name", string(task, "app_name"));
        download.addProperty("apk_url", task.has("apk_url") ? server.url() + string(task, "apk_url") : "");
        download.addProperty("apk_name", string(task, "apkname"));
        bean.add("downloadTaskBean", download);
        if (task.get("task_type").getAsInt() == 2) {
            bean.add("normal_reward", task.getAsJsonArray("normal_reward").deepCopy());
            if (task.has("high_reward")) {
                bean.add("high_reward", task.getAsJsonArray("high_reward").deepCopy());
            }
            bean.addProperty("task_time_remain", "7");
            bean.addProperty("task_hint", "试玩中请勿更换账号");
            bean.addProperty("strategyUrl", server.url() + "app/channel/page/strategy-" + id);
            bean.addProperty("account_details", status == 1 ? "账号已绑定" : "");
            bean.addProperty("cpl_data_synchronized", false);
            bean.add("app_screenshots", new JsonArray());
            if (run != null && run.feedback != null) {
                bean.addProperty("feedback_state", run.feedback.get("feedback_state").getAsInt());
            }
        }
        return bean;
    }

    /** Pays the task's reward into the user's balance, recorded as the kind of task with the app's name. */
    static void pay(Store store, Store.User user, JsonObject task, String kind) {
        store.credit(user, Double.parseDouble(string(task, "reward")), kind + "-" + string(task, "app_name"), "答题赚");
    }

    /** Pictures handed in come back in their slots: a slot's "uploaded" is the picture sent under its id. */
    static void showUploaded(JsonArray slots, JsonObject shots) {
        for (JsonElement slot : slots) {
            String id = string(slot.getAsJsonObject(), "id");
            if (shots.has(id)) {
                slot.getAsJsonObject().add("uploaded", shots.get(id));
            }
        }
    }

    /** The daily sign-in as its page reads it: the days in a row, whether today is signed, today's reward. */
    static JsonObject dailySign(Hall hall, Store store) {
        LocalDate today = LocalDate.now();
        boolean signed = today.equals(hall.lastSign);
        int days = signed || today.minusDays(1).equals(hall.lastSign) ? hall.signDays : 0;
        JsonObject data = new JsonObject();
        data.addProperty("days", days);
        data.addProperty("signed", signed);
        data.addProperty("reward", signReward(store, signed ? days : days + 1) + "元");
        return data;
    }

    /** The reward of the given day in a row: the settings' week of rewards, over again after the last. */
    static String signReward(Store store, int day) {
        JsonArray rewards = store.settings.getAsJsonArray("obrevelDailySign");
        return rewards.get((day - 1) % rewards.size()).getAsString();
    }

    static JsonArray timeline(JsonObject task) {
        JsonArray stages = new JsonArray();
        JsonObject stage = new JsonObject();
        stage.addProperty("title", "完成答题");
        stage.addProperty("sub_title", string(task, "reward") + "元");
        stage.addProperty("operation_request", "答对全部题目");
        stages.add(stage);
        return stages;
    }

    /** An answer report's reply: price (the reward) when paid, with the task's timeline. */
    static Reply answer(int code, String msg, JsonObject task, Run run, String price) {
        JsonObject body = envelope(code, msg);
        if (price != null) {
            body.addProperty("price", price);
        }
        JsonObject timeline = new JsonObject();
        timeline.addProperty("pending_reward", string(task, "reward") + "元");
        timeline.add("data", timeline(task));
        JsonObject other = new JsonObject();
        other.add("timeline", timeline);
        body.add("other", other);
        return Reply.raw(body);
    }

    /** The option id of a choice answer: the one number in the array's first object. */
    static int chosenOption(String answers) {
        if (empty(answers)) {
            return -1;
        }
        JsonElement json = JsonParser.parseString(answers);
        if (!json.isJsonArray() || json.getAsJsonArray().size() == 0 || !json.getAsJsonArray().get(0).isJsonObject()) {
            return -1;
        }
        for (Map.Entry<String, JsonElement> e : json.getAsJsonArray().get(0).getAsJsonObject().entrySet()) {
            return e.getValue().getAsInt();
        }
        return -1;
    }

    static JsonObject envelope(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    static Reply ok(JsonElement data) {
        JsonObject body = envelope(200, "success");
        if (data != null) {
            body.add("data", data);
        }
        return Reply.raw(body);
    }

    static Reply fail(int code, String msg) {
        return Reply.raw(envelope(code, msg));
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
