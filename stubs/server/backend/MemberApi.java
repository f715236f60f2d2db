// The app's backend stand-in (not part of the app): members and login, follows, points and tasks, the points shop
// with orders and addresses, notices, invitations, feedback, banners, adverts, popup, version, activities.
package backend;

import static backend.BackendServer.auth;
import static backend.BackendServer.pub;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.State.Member;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

class MemberApi {
    private static final Random RANDOM = new Random();

    static void register() {
        // ---- login ----
        pub("member/getVerificationCode", r -> {
            String mobile = r.s("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            State.Sms old = r.st.sms.get(mobile);
            if (old != null && System.currentTimeMillis() - old.sentAt < 60_000) throw new Fail("验证码已发送，请60秒后再试");
            State.Sms sms = new State.Sms();
            sms.code = String.format("%06d", RANDOM.nextInt(1_000_000));
            sms.sentAt = System.currentTimeMillis();
            r.st.sms.put(mobile, sms);
            System.out.println("[backend] SMS code for " + mobile + ": " + sms.code);
            return "";
        });
        pub("member/checkVerificationCode", r -> {
            checkCode(r, r.s("mobile"), r.s("code"));
            int before = r.st.members.size();
            Member m = byMobile(r.st, r.s("mobile"));
            return BackendServer.login(m, r.st.members.size() > before);
        });
        pub("member/weixinLogin", r -> {
            String union = r.s("unionid"), open = r.s("openid");
            Member m = State.find(r.st.members, x -> union != null && union.equals(x.unionid) || open != null && open.equals(x.openid));
            return m == null ? null : BackendServer.login(m, false);
        });
        pub("member/bindMobile", r -> {
            checkCode(r, r.s("mobile"), r.s("code"));
            int before = r.st.members.size();
            Member m = byMobile(r.st, r.s("mobile"));
            boolean isNew = r.st.members.size() > before;
            if (r.has("unionid")) m.unionid = r.s("unionid");
            if (r.has("openid")) m.openid = m.wxid = r.s("openid");
            if (isNew) {
                if (r.has("nickname")) m.nickname = r.s("nickname");
                if (r.has("sex")) m.sex = r.s("sex").matches("女|2|female") ? "2" : "1";
                if (r.has("province")) m.province = r.s("province");
                if (r.has("city")) m.city = r.s("city");
                if (r.has("headUrl")) m.headUrl = r.s("headUrl");
            }
            return BackendServer.login(m, isNew);
        });
        auth("member/logout", r -> {
            r.st.tokens.remove(r.token);
            return null;
        });
        auth("member/cancelAccount", r -> {
            State s = r.st;
            int id = r.me.id;
            Set<Integer> gone = s.posts.stream().filter(p -> p.memberId == id).map(p -> p.id).collect(Collectors.toSet());
            for (State.Praise p : s.praises) if (p.memberId == id) s.count(p.kind, p.targetId, -1, 0);
            for (State.Comment c : s.comments) if (c.memberId == id) s.count(c.kind, c.tabId, 0, -1);
            for (State.Join j : s.joins) if (j.memberId == id && s.circle(j.circleId) != null) s.circle(j.circleId).peopleNum--;
            s.members.remove(r.me);
            s.tokens.values().removeIf(v -> v == id);
            s.posts.removeIf(p -> p.memberId == id);
            s.comments.removeIf(c -> c.memberId == id || c.kind == 1 && gone.contains(c.tabId));
            s.praises.removeIf(p -> p.memberId == id || p.kind == 1 && gone.contains(p.targetId));
            s.follows.removeIf(f -> f.memberId == id || f.followMemberId == id);
            s.joins.removeIf(j -> j.memberId == id);
            s.addresses.removeIf(a -> a.memberId == id);
            s.collections.removeIf(f -> f.memberId == id);
            return null;
        });

        // ---- profile ----
        auth("member/memberInfo", r -> r.st.member(r.me, r.me));
        auth("member/updateMemberInfo", r -> {
            Member m = r.me;
            if (r.has("nickname") && r.s("nickname").trim().isEmpty()) throw new Fail("昵称不能为空");
            if (r.has("nickname")) m.nickname = r.s("nickname").trim();
            if (r.has("sex")) m.sex = r.s("sex");
            if (r.has("birthday")) m.birthday = r.s("birthday");
            if (r.has("headUrl")) m.headUrl = r.s("headUrl");
            if (r.has("province")) m.province = r.s("province");
            if (r.has("city")) m.city = r.s("city");
            return "";
        });
        pub("member/getOneById", r -> {
            Member m = r.st.member(r.i("id"));
            if (m == null) throw new Fail("用户不存在");
            return r.st.member(m, r.me);
        });
        auth("member/checkInDaily", r -> {
            Member m = r.me;
            int got = 0;
            if (!State.today().equals(m.lastCheckIn)) {
                m.checkInCount = LocalDate.now().minusDays(1).toString().equals(m.lastCheckIn) ? m.checkInCount + 1 : 1;
                m.lastCheckIn = State.today();
                got = Integer.parseInt(r.st.award(m, 1));
            }
            JsonObject o = r.st.member(m, m);
            o.addProperty("integral", got);
            return o;
        });
        auth("member/receivedPraise", r -> {
            State s = r.st;
            if (r.page() == 1) r.me.newPraiseNum = 0;
            return State.page(State.newest(s.praises, p -> p.kind == 1 && p.memberId != r.me.id
                    && s.post(p.targetId) != null && s.post(p.targetId).memberId == r.me.id, p -> {
                Member a = s.member(p.memberId);
                JsonObject o = new JsonObject();
                o.addProperty("id", p.targetId);
                o.addProperty("tabId", p.targetId);
                o.addProperty("memberId", p.memberId);
                o.addProperty("nickname", a == null ? "" : a.nickname);
                o.addProperty("headUrl", a == null ? "" : a.headUrl);
                o.addProperty("memberType", a == null ? "0" : a.memberType);
                o.addProperty("createdOn", p.createdOn);
                s.target(o, 1, p.targetId);
                return o;
            }), r.page());
        });

        // ---- follows ----
        auth("memberFollow", r -> {
            follow(r, r.i("followMemberId"));
            return "0";
        });
        auth("memberFollow/cancelMemberFollow", r -> {
            int t = r.i("followMemberId");
            r.st.follows.removeIf(f -> f.memberId == r.me.id && f.followMemberId == t);
            return "0";
        });
        auth("member/followMemberBatch", r -> {
            JsonElement list = r.body.get("memberIdList");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) if (e.getAsInt() != r.me.id) follow(r, e.getAsInt());
            return "0";
        });
        auth("memberFollow/queryMemberFollowByMemberId", r -> follows(r, true, r.i("memberId")));
        auth("memberFollow/queryMemberFollowByfollowMemberId", r -> follows(r, false, r.i("followMemberId")));
        auth("member/suggesteFollow", r -> {
            boolean none = State.find(r.st.follows, f -> f.memberId == r.me.id) == null;
            r.message = none ? "1" : "0";
            return State.page(none ? State.newest(r.st.members, m -> m.id != r.me.id, m -> r.st.member(m, r.me)) : new ArrayList<JsonElement>(), 1);
        });

        // ---- points ----
        auth("integralTask/queryIntegralTask", r -> {
            JsonArray a = new JsonArray();
            for (State.Task t : r.st.tasks) {
                JsonObject o = State.GSON.toJsonTree(t).getAsJsonObject();
                o.addProperty("currNum", Math.min(t.totalNum, r.st.taskCounts.getOrDefault(r.me.id + ":" + State.today() + ":" + t.type, 0)));
                a.add(o);
            }
            return a;
        });
        auth("integralTask/displayLottery", r -> r.st.lottery);
        auth("integralTask/integralTaskShare", r -> r.st.award(r.me, 7));
        auth("integralDetail/queryIntegralDetailPage", r -> {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            int used = 0, got = 0;
            for (State.Integral i : r.st.integrals) {
                if (i.memberId != r.me.id || !new SimpleDateFormat("yyyy-MM").format(new Date(i.receiveDate)).equals(month)) continue;
                if (i.grade < 0) used -= i.grade; else got += i.grade;
            }
            JsonObject o = new JsonObject();
            o.addProperty("currMonthUsedInteger", used);
            o.addProperty("currMonthGetInteger", got);
            o.add("detailPage", State.page(State.newest(r.st.integrals, i -> i.memberId == r.me.id, State.GSON::toJsonTree), r.page()));
            return o;
        });
        pub("productInfo/queryProductPage", r -> State.page(r.st.goods.stream().map(State.GSON::toJsonTree).collect(Collectors.toList()), r.page()));
        auth("order/createIntegralOrder", r -> {
            State s = r.st;
            State.Address a = s.address(r.i("addressId"));
            if (a == null || a.memberId != r.me.id) throw new Fail("请先填写收货地址");
            JsonArray items = r.body.has("itemOrderDetailVoList") ? r.body.getAsJsonArray("itemOrderDetailVoList") : new JsonArray();
            if (items.size() == 0) throw new Fail("请选择商品");
            State.Order o = new State.Order();
            int total = 0;
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                State.Goods g = s.goods(it.get("productId").getAsInt());
                int qty = it.has("quantity") ? Math.max(1, it.get("quantity").getAsInt()) : 1;
                if (g == null) throw new Fail("商品不存在");
                if (g.inventoryQuantity < qty) throw new Fail("库存不足");
                State.Item item = new State.Item();
                item.productId = g.id;
                item.quantity = qty;
                item.exchangeIntegral = g.exchangeIntegral;
                item.productName = g.name;
                item.productPicUrl = g.picUrl;
                o.itemOrderDetailVoList.add(item);
                total += g.exchangeIntegral * qty;
            }
            if (r.me.integral < total) throw new Fail("积分不足");
            for (State.Item i : o.itemOrderDetailVoList) s.goods(i.productId).inventoryQuantity -= i.quantity;
            s.ledger(r.me, "兑换商品", -total);
            o.id = s.nextId++;
            o.memberId = r.me.id;
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.createdOn = State.now();
            o.receiverName = a.receiverName;
            o.receiverTel = a.receiverTel;
            o.province = a.province;
            o.city = a.city;
            o.area = a.area;
            o.detailAddress = a.detailAddress;
            s.orders.add(o);
            return o.orderNo;
        });
        auth("order/queryOrderPage", r -> State.page(State.newest(r.st.orders, o -> o.memberId == r.me.id, State.GSON::toJsonTree), r.page()));

        // ---- addresses (one default per member) ----
        auth("addressManage/saveAddress", r -> {
            State.Address a = new State.Address();
            a.id = r.st.nextId++;
            a.memberId = r.me.id;
            a.isDefault = "0";
            edit(r, a);
            r.st.addresses.add(a);
            if (State.find(r.st.addresses, x -> x.memberId == r.me.id && "1".equals(x.isDefault)) == null) a.isDefault = "1";
            return a;
        });
        auth("addressManage/updateAddress", r -> {
            edit(r, mine(r));
            return "";
        });
        auth("addressManage/deleteAddress", r -> {
            State.Address a = mine(r);
            r.st.addresses.remove(a);
            List<State.Address> rest = own(r);
            if ("1".equals(a.isDefault) && !rest.isEmpty()) rest.get(rest.size() - 1).isDefault = "1";
            return "";
        });
        auth("addressManage/addressList", r -> {
            List<State.Address> l = own(r);
            java.util.Collections.reverse(l);
            l.sort((x, y) -> y.isDefault.compareTo(x.isDefault));
            return l;
        });
        auth("addressManage/defaultAddress", r -> {
            List<State.Address> l = own(r);
            State.Address d = State.find(l, a -> "1".equals(a.isDefault));
            return d != null ? d : l.isEmpty() ? null : l.get(l.size() - 1);
        });

        // ---- messages, invitation, feedback ----
        auth("notice/selectPage", r -> {
            List<JsonElement> l = new ArrayList<>(r.st.notices);
            java.util.Collections.reverse(l);
            return State.page(l, r.page());
        });
        auth("memberInvitation/createInvitationCode", r -> {
            Member m = r.me;
            m.invitationMemberNum = 0;
            String url = State.WEB + "invite/index.html?code=" + m.code;
            JsonObject o = new JsonObject();
            o.addProperty("invitationCode", m.code);
            o.addProperty("invitationMemberNum", r.st.members.stream().filter(x -> x.inviter == m.id).count());
            o.addProperty("invitationMemberCurrDayNum", r.st.members.stream().filter(x -> x.inviter == m.id
                    && new Date(Long.parseLong(x.createdOn)).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())).count());
            o.addProperty("invitationRegUrl", url);
            o.addProperty("shareTitle", m.nickname + "邀请您加入侨乐一族");
            o.addProperty("shareDescription", "和老朋友一起跳舞、学习、分享生活");
            o.addProperty("shareLogo", "s-img-logo");
            o.addProperty("qrCodeUrl", "s-img-qr-" + m.code);
            o.addProperty("recommendRegGrade", 20);
            return o;
        });
        auth("memberFeedback", r -> {
            // text, pictures or both (FeedBackActivity sends pictures without text)
            if ((r.s("feedbackContent") == null || r.s("feedbackContent").trim().isEmpty())
                    && (r.s("picUrl") == null || r.s("picUrl").isEmpty())) throw new Fail("请填写反馈内容");
            JsonObject o = r.body.deepCopy();
            o.addProperty("memberId", r.me.id);
            o.addProperty("createdOn", State.now());
            r.st.feedbacks.add(o);
            return "";
        });

        // ---- home: banners, popup, version, adverts, activities ----
        pub("banner/homePage", r -> r.st.banners);
        pub("banner/homeTravel", r -> r.st.banners);
        pub("popupWindow/show", r -> r.st.popup);
        pub("versionManagement/findAppLastVersion", r -> r.st.version);
        pub("advert/findPowerOnAdvert", r -> r.st.advert);
        pub("advert/preloadPowerOnAdvert", r -> {
            JsonObject a = r.st.advert, o = new JsonObject();
            JsonArray img = new JsonArray(), video = new JsonArray();
            if (a != null) ("2".equals(a.get("type").getAsString()) ? video : img).add("http://img.shop.example/" + a.get("url").getAsString());
            o.add("imgList", img);
            o.add("videoList", video);
            return o;
        });
        pub("activity/queryActivityPage", r -> State.page(r.st.activities, r.page()));
    }

    private static void checkCode(Req r, String mobile, String code) {
        State.Sms sms = mobile == null ? null : r.st.sms.get(mobile);
        if (sms == null || !sms.code.equals(code) || System.currentTimeMillis() - sms.sentAt > 5 * 60_000) throw new Fail("验证码错误");
        r.st.sms.remove(mobile);
    }

    /** The member with this mobile, or a new one. */
    private static Member byMobile(State s, String mobile) {
        Member m = State.find(s.members, x -> mobile.equals(x.mobile));
        if (m != null) return m;
        m = new Member();
        m.id = m.memberId = s.nextId++;
        m.mobile = mobile;
        m.nickname = "侨友" + mobile.substring(mobile.length() - 4);
        m.code = "QL" + m.id;
        m.createdOn = State.now();
        s.members.add(m);
        return m;
    }

    private static void follow(Req r, int target) {
        if (target == r.me.id) throw new Fail("不能关注自己");
        if (r.st.member(target) == null) throw new Fail("用户不存在");
        if (r.st.follows(r.me, target)) return;
        State.Follow f = new State.Follow();
        f.memberId = r.me.id;
        f.followMemberId = target;
        r.st.follows.add(f);
    }

    /** Whom `id` follows (following) or who follows `id`; memberId of each row = the other person. */
    private static List<JsonElement> follows(Req r, boolean following, int id) {
        return State.newest(r.st.follows, f -> (following ? f.memberId : f.followMemberId) == id
                && r.st.member(following ? f.followMemberId : f.memberId) != null,
                f -> r.st.member(r.st.member(following ? f.followMemberId : f.memberId), r.me));
    }

    private static List<State.Address> own(Req r) {
        return r.st.addresses.stream().filter(a -> a.memberId == r.me.id).collect(Collectors.toList());
    }

    private static State.Address mine(Req r) {
        State.Address a = r.st.address(r.i("id"));
        if (a == null || a.memberId != r.me.id) throw new Fail("地址不存在");
        return a;
    }

    /** Sets the keys present in the body; a new default clears the others. */
    private static void edit(Req r, State.Address a) {
        if (r.has("receiverName")) a.receiverName = r.s("receiverName");
        if (r.has("receiverTel")) a.receiverTel = r.s("receiverTel");
        if (r.has("province")) a.province = r.s("province");
        if (r.has("city")) a.city = r.s("city");
        if (r.has("area")) a.area = r.s("area");
        if (r.has("detailAddress")) a.detailAddress = r.s("detailAddress");
        if (a.receiverName.trim().isEmpty() || a.detailAddress.trim().isEmpty()) throw new Fail("请填写收货人和详细地址");
        if ("1".equals(r.s("isDefault"))) {
            for (State.Address x : own(r)) x.isDefault = "0";
            a.isDefault = "1";
        } else if (r.has("isDefault")) {
            a.isDefault = "0";
        }
    }
}
