// The app's backend stand-in (not part of the app): its in-memory state, seeded from stubs/server/seed.json,
// and the JSON views of members, posts, videos and comments that the handlers send.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Everything the stand-in knows. Lists are in the order things happened (oldest first). */
public class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The app's static web host (agreement, share and activity pages). */
    static final String WEB = "http://app-server.example:8090/web/";

    public static class Member {
        public int id, memberId, integral, checkInCount, praiseNum, followNum, fansNum, newPraiseNum, newCommentNum,
                invitationMemberNum, inviter;
        public String nickname = "", headUrl = "", sex = "", birthday = "", mobile = "", province = "", city = "",
                wxid = "", openid, unionid, code = "", memberType = "0", lastCheckIn = "", createdOn;
    }

    /** A member's dynamic (tabType 1), an article (tabType 3, htmlLink) or a course video's card in the feed (tabType 2, id = the video's). */
    public static class Post {
        public int id, tabType = 1, memberId, circleId, praiseNum, commentNum, watchNum, version;
        public String context = "", location = "", type = "0", url = "", coverImageUrl = "", htmlLink = "",
                rewardTag = "0", createdOn;
    }

    /** kind 1 = on a dynamic, 2 = on a course video; tabId = its id. */
    public static class Comment {
        public int id, memberId, tabId, kind = 1, commentLevel = 1;
        public String content = "", createdOn;
    }

    public static class Circle {
        public int id, peopleNum, sequenceNum;
        public String name = "", logoUrl = "", description = "", status = "1", createdOn = "";
    }

    /** Course, daily, hot and recipe videos (type = course type, secondType = recipe tab id). */
    public static class Video {
        public int id, watchNum, praiseNum, commentNum, watchScore;
        public String context = "", url = "", coverImageUrl = "", detailparagraph = "", type = "", secondType = "",
                nickname = "侨乐课堂", headUrl = "s-img-teacher", detailUrl = "", createdOn = "";
    }

    public static class Goods {
        public int id, exchangeIntegral, inventoryQuantity, categoryId;
        public String name = "", picUrl = "", detailparagraph = "", flag = "0";
    }

    public static class Task {
        public int type, totalNum;
        public String taskName = "", integralScore = "0", buttonName = "", flag = "1";
    }

    public static class Address {
        public int id, memberId;
        public String receiverName = "", receiverTel = "", province = "", city = "", area = "", detailAddress = "",
                isDefault = "0";
    }

    public static class Item {
        public int productId, quantity, exchangeIntegral;
        public String productName, productPicUrl;
    }

    public static class Order {
        public int id, memberId;
        public String orderNo, status = "1", createdOn, receiverName, receiverTel, province, city, area, detailAddress;
        public List<Item> itemOrderDetailVoList = new ArrayList<>();
    }

    /** A points ledger row; grade is signed. */
    public static class Integral {
        public int memberId, grade;
        public String integralTypeName;
        public long receiveDate;
    }

    /** A praise (kind 1 dynamic, 2 video), a collection of a video, a follow edge, a circle membership. */
    public static class Praise { public int memberId, targetId, kind; public String createdOn; }
    public static class Fav { public int id, memberId, tabId; public String createdOn; }
    public static class Follow { public int memberId, followMemberId; }
    public static class Join { public int memberId, circleId; }
    public static class Sms { public String code; public long sentAt; }

    public List<Member> members = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Circle> circles = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Integral> integrals = new ArrayList<>();
    public List<Praise> praises = new ArrayList<>();
    public List<Fav> collections = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Join> joins = new ArrayList<>();
    /** Passed through as seeded: notices {title,content}, banners, activities, recipe tabs {id,type}. */
    public List<JsonObject> notices = new ArrayList<>(), banners = new ArrayList<>(), activities = new ArrayList<>(),
            recipeTabs = new ArrayList<>(), feedbacks = new ArrayList<>();
    public JsonObject advert, popup, lottery, version;
    public Map<String, Integer> tokens = new HashMap<>();
    public Map<String, Sms> sms = new HashMap<>();
    /** "memberId:date:taskType" -> how often the task was done that day. */
    public Map<String, Integer> taskCounts = new HashMap<>();
    /** Uploaded media by Qiniu key. */
    public Map<String, byte[]> media = new HashMap<>();
    public int nextId = 1000;

    static State load(String path) {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            State s = GSON.fromJson(r, State.class);
            long now = System.currentTimeMillis();
            for (int i = 0; i < s.posts.size(); i++) {
                if (s.posts.get(i).createdOn == null) s.posts.get(i).createdOn = String.valueOf(now - (s.posts.size() - i) * 3600_000L);
            }
            for (int i = 0; i < s.notices.size(); i++) {
                if (!s.notices.get(i).has("createdOn")) s.notices.get(i).addProperty("createdOn", String.valueOf(now - (s.notices.size() - i) * 86400_000L));
            }
            for (Member m : s.members) {
                m.memberId = m.id;
                if (m.code.isEmpty()) m.code = "QL" + m.id;
                if (m.createdOn == null) m.createdOn = String.valueOf(now - 30 * 86400_000L);
            }
            for (Video v : s.videos) {
                if (v.detailUrl.isEmpty()) v.detailUrl = WEB + "share/video.html?id=" + v.id;
                if (v.detailparagraph.isEmpty()) v.detailparagraph = v.context + "，跟着老师一起学。";
            }
            for (Comment c : s.comments) if (c.createdOn == null) c.createdOn = String.valueOf(now - 600_000L);
            for (Praise p : s.praises) if (p.createdOn == null) p.createdOn = String.valueOf(now - 600_000L);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot read seed " + path, e);
        }
    }

    // ---- look-ups ----
    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    /** The matching items, newest first, in their JSON view. */
    static <T> List<JsonElement> newest(List<T> list, Predicate<T> p, Function<T, JsonElement> view) {
        List<T> l = list.stream().filter(p).collect(Collectors.toList());
        Collections.reverse(l);
        return l.stream().map(view).collect(Collectors.toList());
    }

    public Member member(int id) { return find(members, m -> m.id == id); }
    public Post post(int id) { return find(posts, p -> p.id == id); }
    public Circle circle(int id) { return find(circles, c -> c.id == id); }
    public Video video(int id) { return find(videos, v -> v.id == id); }
    public Goods goods(int id) { return find(goods, g -> g.id == id); }
    public Address address(int id) { return find(addresses, a -> a.id == id); }

    boolean praised(Member me, int target, int kind) {
        return me != null && find(praises, p -> p.memberId == me.id && p.targetId == target && p.kind == kind) != null;
    }
    boolean follows(Member me, int other) {
        return me != null && find(follows, f -> f.memberId == me.id && f.followMemberId == other) != null;
    }
    boolean joined(Member me, int circleId) {
        return me != null && find(joins, j -> j.memberId == me.id && j.circleId == circleId) != null;
    }
    static String flag(boolean b) { return b ? "1" : "0"; }
    static String now() { return String.valueOf(System.currentTimeMillis()); }
    static String today() { return LocalDate.now().toString(); }

    // ---- points ----
    /** Does task `type` once for today if its daily count allows; returns the points awarded ("0" if none). */
    String award(Member m, int type) {
        Task t = find(tasks, x -> x.type == type);
        String key = m.id + ":" + today() + ":" + type;
        int done = taskCounts.getOrDefault(key, 0);
        if (t == null || done >= t.totalNum) return "0";
        taskCounts.put(key, done + 1);
        int score = Integer.parseInt(t.integralScore);
        ledger(m, t.taskName, score);
        return String.valueOf(score);
    }

    /** Moves the praise and comment counters of a dynamic (kind 1) or video (kind 2), never below 0. */
    void count(int kind, int id, int praise, int comment) {
        Post p = kind == 1 ? post(id) : null;
        Video v = kind == 2 ? video(id) : null;
        if (p != null) { p.praiseNum = Math.max(0, p.praiseNum + praise); p.commentNum = Math.max(0, p.commentNum + comment); }
        if (v != null) { v.praiseNum = Math.max(0, v.praiseNum + praise); v.commentNum = Math.max(0, v.commentNum + comment); }
    }

    void ledger(Member m, String name, int grade) {
        Integral i = new Integral();
        i.memberId = m.id;
        i.integralTypeName = name;
        i.grade = grade;
        i.receiveDate = System.currentTimeMillis();
        integrals.add(i);
        m.integral += grade;
    }

    // ---- JSON views ----
    JsonObject member(Member m, Member viewer) {
        m.memberId = m.id;
        m.followNum = (int) follows.stream().filter(f -> f.memberId == m.id).count();
        m.fansNum = (int) follows.stream().filter(f -> f.followMemberId == m.id).count();
        // praises received = the praise counts of the member's posts (seeded counts included)
        m.praiseNum = posts.stream().filter(p -> p.memberId == m.id).mapToInt(p -> p.praiseNum).sum();
        JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
        o.addProperty("isCheckInToday", flag(today().equals(m.lastCheckIn)));
        o.addProperty("isFollow", flag(follows(viewer, m.id)));
        return o;
    }

    JsonObject post(Post p, Member viewer) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        Member a = member(p.memberId);
        Circle c = circle(p.circleId);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("headUrl", a == null ? "" : a.headUrl);
        o.addProperty("memberType", a == null ? "0" : a.memberType);
        o.addProperty("city", a == null ? "" : a.city);
        o.addProperty("circleName", c == null ? "" : c.name);
        o.addProperty("circleIdList", String.valueOf(p.circleId));
        o.addProperty("isPraise", flag(praised(viewer, p.id, 1)));
        o.addProperty("isFollow", flag(follows(viewer, p.memberId)));
        o.addProperty("isCollection", "0");
        o.addProperty("shareUrl", WEB + "share/dynamic.html?id=" + p.id);
        o.addProperty("detailUrl", WEB + "share/dynamic.html?id=" + p.id);
        o.addProperty("lastUpdated", p.createdOn);
        return o;
    }

    /** A dynamic with its author, circle and all comments (oldest first): ContentDetialActivity. */
    JsonObject detail(Post p, Member viewer) {
        JsonObject o = post(p, viewer);
        Circle c = circle(p.circleId);
        o.addProperty("logoUrl", c == null ? "" : c.logoUrl);
        o.addProperty("isJoinCircle", flag(joined(viewer, p.circleId)));
        JsonArray list = new JsonArray();
        for (Comment x : comments) if (x.kind == 1 && x.tabId == p.id) list.add(comment(x));
        o.add("commentVoList", list);
        o.add("records", new JsonArray());
        return o;
    }

    JsonObject video(Video v, Member viewer) {
        JsonObject o = GSON.toJsonTree(v).getAsJsonObject();
        o.addProperty("tabType", 2);
        o.addProperty("isPraise", flag(praised(viewer, v.id, 2)));
        o.addProperty("isCollection", flag(viewer != null && find(collections, f -> f.memberId == viewer.id && f.tabId == v.id) != null));
        o.addProperty("isFollow", "0");
        o.addProperty("memberType", "0");
        o.addProperty("rewardTag", "0");
        o.addProperty("shareUrl", v.detailUrl);
        return o;
    }

    /** A comment with its author and its target (the dynamic or video). */
    JsonObject comment(Comment c) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        Member a = member(c.memberId);
        o.addProperty("nickname", a == null ? "" : a.nickname);
        o.addProperty("headUrl", a == null ? "" : a.headUrl);
        o.addProperty("memberType", a == null ? "0" : a.memberType);
        target(o, c.kind, c.tabId);
        return o;
    }

    /** Adds the text, media and links of a dynamic (kind 1) or video (kind 2) to a comment/praise row. */
    void target(JsonObject o, int kind, int id) {
        Post p = kind == 1 ? post(id) : null;
        Video v = kind == 2 ? video(id) : null;
        Circle c = p == null ? null : circle(p.circleId);
        o.addProperty("context", p != null ? p.context : v != null ? v.context : "");
        o.addProperty("url", p != null ? p.url : v != null ? v.url : "");
        o.addProperty("type", p != null ? p.type : "2");
        o.addProperty("circleName", c == null ? "" : c.name);
        o.addProperty("detailUrl", p != null ? WEB + "share/dynamic.html?id=" + id : "");
        o.addProperty("shareUrl", p != null ? WEB + "share/dynamic.html?id=" + id : "");
        o.addProperty("title", "");
        o.addProperty("category", String.valueOf(kind));
    }

    JsonObject circle(Circle c, Member viewer) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        o.addProperty("isFollow", flag(joined(viewer, c.id)));
        return o;
    }

    /** The page object of BaseEntity: page is 1-based, size 10; past the end an empty records list. */
    static JsonObject page(List<? extends JsonElement> all, int page) {
        int from = Math.max(0, (page - 1) * 10), to = Math.min(all.size(), from + 10);
        JsonArray records = new JsonArray();
        for (int i = from; i < to; i++) records.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", all.size());
        o.addProperty("size", 10);
        o.addProperty("current", page);
        o.addProperty("pages", (all.size() + 9) / 10);
        o.addProperty("searchCount", true);
        o.add("orders", new JsonArray());
        return o;
    }
}
