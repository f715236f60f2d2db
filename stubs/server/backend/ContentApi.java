// The app's backend stand-in (not part of the app): dynamics (posts), praises, comments, circles, course and daily
// videos, health recipes and collections.
package backend;

import static backend.BackendServer.auth;
import static backend.BackendServer.pub;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.State.Post;
import backend.State.Video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class ContentApi {
    static void register() {
        // ---- dynamics ----
        auth("dynamic", r -> {
            State s = r.st;
            String text = r.s("context") == null ? "" : r.s("context").trim(), url = r.s("url") == null ? "" : r.s("url");
            if (text.isEmpty() && url.isEmpty()) throw new Fail("请输入内容或添加图片");
            Post p = new Post();
            p.id = s.nextId++;
            p.memberId = r.me.id;
            p.circleId = s.circle(r.i("circleId")) == null ? 0 : r.i("circleId");
            p.context = text;
            p.location = r.s("location") == null ? "" : r.s("location");
            p.type = r.has("type") ? r.s("type") : url.isEmpty() ? "0" : "1";
            p.url = url;
            p.version = r.i("version");
            p.createdOn = State.now();
            s.posts.add(p);
            return s.award(r.me, 3);
        });
        pub("dynamic/homePage", r -> {
            String kw = r.s("context");
            boolean all = kw == null || kw.isEmpty() || kw.equals("null");
            return posts(r, p -> all || p.context.contains(kw));
        });
        pub("dynamic/queryDynamicPageByCicleId", r -> posts(r, p -> p.circleId == r.i("cicleId")));
        pub("dynamic/queryDynamicPageByMemberId", r -> posts(r, p -> p.memberId == r.i("memberId")));
        pub("travel/queryTravelPage", r -> posts(r, p -> p.tabType == 1));
        auth("dynamic/followPage", r -> posts(r, p -> r.st.follows(r.me, p.memberId)));
        pub("dynamic/getOneById", r -> {
            Post p = post(r, "id");
            p.watchNum++;
            return r.st.detail(p, r.me);
        });
        auth("dynamic/addPraise", r -> {
            Post p = post(r, "id");
            State.Member author = r.st.member(p.memberId);
            if (!praise(r, p.id, 1)) return "0";
            if (author != null && author.id != r.me.id) author.newPraiseNum++;
            return r.st.award(r.me, 4);
        });
        auth("dynamic/canclePraise", r -> unpraise(r, post(r, "id").id, 1));
        auth("dynamic/deleteDynamic", r -> {
            Post p = post(r, "id");
            if (p.memberId != r.me.id) throw new Fail("只能删除自己的动态");
            r.st.posts.remove(p);
            r.st.comments.removeIf(c -> c.kind == 1 && c.tabId == p.id);
            r.st.praises.removeIf(x -> x.kind == 1 && x.targetId == p.id);
            return "";
        });

        // ---- comments ----
        auth("comment/saveDynamicComment", r -> {
            Post p = post(r, "tabId");
            State.Member author = r.st.member(p.memberId);
            comment(r, 1, p.id);
            if (author != null && author.id != r.me.id) author.newCommentNum++;
            return r.st.award(r.me, 6);
        });
        auth("comment/saveDailyAttComment", r -> {
            comment(r, 2, video(r, "tabId").id);
            return r.st.award(r.me, 6);
        });
        pub("comment/queryDailyAttCommentList", r -> {
            JsonObject o = new JsonObject();
            JsonArray records = new JsonArray();
            State.newest(r.st.comments, c -> c.kind == 2 && c.tabId == r.i("tabId"), r.st::comment).forEach(records::add);
            o.add("records", records);
            o.add("commentVoList", new JsonArray());
            return o;
        });
        auth("comment/queryMemberComment", r -> {
            State s = r.st;
            if (r.page() == 1) r.me.newCommentNum = 0;
            return State.page(State.newest(s.comments, c -> c.memberId == r.me.id
                    || c.kind == 1 && s.post(c.tabId) != null && s.post(c.tabId).memberId == r.me.id, s::comment), r.page());
        });

        // ---- circles ----
        pub("circle/list", r -> {
            List<State.Circle> l = new ArrayList<>(r.st.circles);
            l.sort((a, b) -> a.sequenceNum - b.sequenceNum);
            return l.stream().map(c -> r.st.circle(c, r.me)).collect(Collectors.toList());
        });
        pub("circle/getOneById", r -> r.st.circle(circle(r), r.me));
        auth("circle/joinCircle", r -> {
            State.Circle c = circle(r);
            if (r.st.joined(r.me, c.id)) return "0";
            State.Join j = new State.Join();
            j.memberId = r.me.id;
            j.circleId = c.id;
            r.st.joins.add(j);
            c.peopleNum++;
            return r.st.award(r.me, 5);
        });
        auth("circle/cancelJoinCircle", r -> {
            State.Circle c = circle(r);
            if (r.st.joins.removeIf(j -> j.memberId == r.me.id && j.circleId == c.id)) c.peopleNum = Math.max(0, c.peopleNum - 1);
            return "0";
        });
        auth("memberCircle/queryMemberCircleListByMemberId", r -> r.st.circles.stream()
                .filter(c -> State.find(r.st.joins, j -> j.memberId == r.i("memberId") && j.circleId == c.id) != null)
                .map(c -> r.st.circle(c, r.me)).collect(Collectors.toList()));

        // ---- course, daily and recipe videos ----
        pub("dailyAttendance/hotVideo", r -> {
            List<Video> l = new ArrayList<>(r.st.videos);
            l.sort((a, b) -> b.watchNum - a.watchNum);
            return State.page(l.stream().map(v -> r.st.video(v, r.me)).collect(Collectors.toList()), r.page());
        });
        pub("dailyAttendance/coursesVideo", r -> videos(r, v -> blank(r.s("type")) || v.type.equals(r.s("type"))));
        pub("dailyAttendance/healthRecipeList", r -> r.st.recipeTabs);
        pub("dailyAttendance/healthRecipeVideo", r -> videos(r, v -> !blank(r.s("secondType")) && v.secondType.equals(r.s("secondType"))));
        pub("dailyAttendance/getOneById", r -> {
            Video v = video(r, "id");
            v.watchNum++;
            return r.st.video(v, r.me);
        });
        auth("dailyAttendance/addPraise", r -> praise(r, video(r, "id").id, 2) ? r.st.award(r.me, 4) : "0");
        auth("dailyAttendance/canclePraise", r -> unpraise(r, video(r, "id").id, 2));
        auth("dailyAttendance/punchVideo", r -> {
            List<JsonElement> l = State.newest(r.st.videos, v -> v.type.equals(r.s("type")), v -> r.st.video(v, r.me));
            return l.isEmpty() ? null : l.get(0);
        });
        auth("dailyAttendance/startPunchVideo", r -> {
            Video v = video(r, "id");
            String key = r.me.id + ":" + State.today() + ":punch" + v.type;
            if (!r.st.taskCounts.containsKey(key)) {
                r.st.taskCounts.put(key, 1);
                r.st.ledger(r.me, "每日打卡", v.watchScore);
            }
            return null;
        });
        auth("collection/addCollection", r -> {
            Video v = video(r, "tabId");
            if (State.find(r.st.collections, f -> f.memberId == r.me.id && f.tabId == v.id) != null) return "0";
            State.Fav f = new State.Fav();
            f.id = r.st.nextId++;
            f.memberId = r.me.id;
            f.tabId = v.id;
            f.createdOn = State.now();
            r.st.collections.add(f);
            return "0";
        });
        auth("collection/cancelCollection", r -> {
            r.st.collections.removeIf(f -> f.memberId == r.me.id && f.tabId == r.i("tabId"));
            return "0";
        });
        auth("collection/queryMemberCollection", r -> State.page(State.newest(r.st.collections,
                f -> f.memberId == r.me.id && r.st.video(f.tabId) != null, f -> {
                    JsonObject o = r.st.video(r.st.video(f.tabId), r.me);
                    o.addProperty("id", f.id);
                    o.addProperty("tabId", f.tabId);
                    o.addProperty("createdOn", f.createdOn);
                    return o;
                }), r.page()));
    }

    private static boolean blank(String s) { return s == null || s.isEmpty() || s.equals("null"); }

    private static JsonObject posts(Req r, Predicate<Post> p) {
        return State.page(State.newest(r.st.posts, p, x -> r.st.post(x, r.me)), r.page());
    }

    private static JsonObject videos(Req r, Predicate<Video> p) {
        return State.page(State.newest(r.st.videos, p, v -> r.st.video(v, r.me)), r.page());
    }

    private static Post post(Req r, String key) {
        Post p = r.st.post(r.i(key));
        if (p == null) throw new Fail("动态不存在或已删除");
        return p;
    }

    private static Video video(Req r, String key) {
        Video v = r.st.video(r.i(key));
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    private static State.Circle circle(Req r) {
        State.Circle c = r.st.circle(r.has("circleId") ? r.i("circleId") : r.i("id"));
        if (c == null) throw new Fail("圈子不存在");
        return c;
    }

    /** Adds the caller's praise if absent; true if it was added. */
    private static boolean praise(Req r, int id, int kind) {
        if (r.st.praised(r.me, id, kind)) return false;
        State.Praise p = new State.Praise();
        p.memberId = r.me.id;
        p.targetId = id;
        p.kind = kind;
        p.createdOn = State.now();
        r.st.praises.add(p);
        r.st.count(kind, id, 1, 0);
        return true;
    }

    private static String unpraise(Req r, int id, int kind) {
        if (r.st.praises.removeIf(p -> p.memberId == r.me.id && p.targetId == id && p.kind == kind)) r.st.count(kind, id, -1, 0);
        return "0";
    }

    private static void comment(Req r, int kind, int id) {
        String text = r.s("content") == null ? "" : r.s("content").trim();
        if (text.isEmpty()) throw new Fail("评论内容不能为空");
        State.Comment c = new State.Comment();
        c.id = r.st.nextId++;
        c.memberId = r.me.id;
        c.tabId = id;
        c.kind = kind;
        c.content = text;
        c.createdOn = State.now();
        r.st.comments.add(c);
        r.st.count(kind, id, 0, 1);
    }
}
