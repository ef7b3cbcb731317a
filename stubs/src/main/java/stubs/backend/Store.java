// Stand-in for the data and rules of the app's backend (service.wardrobe-app.example, ports 8081
// and 8082): every HttpService call, answered from an in-memory store seeded from
// backend/seed.json. It is a stand-in written for this project, not the real service.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 24L * 3600 * 1000;

    final JsonObject d;
    final Map<String, String> sessions = new HashMap<>(), codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    /** One request: query parameters, JSON body, uploaded files and the storeId header. */
    static final class Req {
        final Map<String, String> q = new HashMap<>();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
        JsonObject body = new JsonObject();
        String storeId;

        String p(String k) {
            String v = q.get(k);
            if (v == null) v = s(body, k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }

        double n(String k) {
            try { return Double.parseDouble(p(k)); } catch (NumberFormatException e) { return 0; }
        }
    }

    /** A refused call: answered as BaseResponse {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Object call(String key, Req r, String token) {
        if (key.equals("GET /api/client/verifyCode")) return verifyCode(r.p("phoneNumber"));
        if (key.equals("POST /api/client/login")) return login(r.p("phoneNum"), r.p("verifyCode"), r.p("inviteCode"));
        JsonObject u = token == null ? null : find("users", "id", sessions.get(token));
        if (u == null) throw new Fail(401, "请先登录");
        String lat = r.p("latitude"), lng = r.p("longitude");
        switch (key) {
            case "GET /api/client/logout": sessions.remove(token); return true;
            case "GET /api/user/findUser": return user(u, token, null);
            case "POST /api/user/updateUser":
                for (String k : new String[]{"name", "sex", "headImgUrl", "signature", "birthday", "idCardName"})
                    if (s(r.body, k) != null) u.addProperty(k, s(r.body, k));
                return "修改成功";
            case "GET /api/user/getUserHeadImg": {
                JsonObject o = find("users", "phoneNum", r.p("phoneNum"));
                return s(o != null ? o : need("users", r.p("phoneNum")), "headImgUrl");
            }
            case "POST /api/user/positionReport":
                u.addProperty("longitude", lng); u.addProperty("latitude", lat); u.addProperty("area", r.p("area"));
                return true;
            case "POST /api/client/addClientInfo": {
                JsonArray labels = new JsonArray();
                for (JsonElement e : arr(r.body, "labelsId")) if (find("labels", "id", e.getAsString()) != null) labels.add(e);
                u.addProperty("sex", r.p("sex")); u.add("labels", labels); u.addProperty("isLabels", true);
                return cusUser(u, token);
            }
            case "GET /api/label/getLabels":
                return map(all(a("labels")), l -> {
                    int n = count(all(a("users")), o -> in(arr(o, "labels"), s(l, "id")));
                    return obj("id", s(l, "id"), "labelName", s(l, "labelName"), "count", String.valueOf(n), "selected", in(arr(u, "labels"), s(l, "id")));
                });
            case "POST /api/streetType/findAll": return a("streetTypes");
            case "GET /api/brand/getBrand":
                return map(all(a("brands")), b -> pick(b, "id", "brandName", "iconImgUrl"));
            case "GET /api/platform/telephone": return s(d, "telephone");
            case "GET /api/versionUpdate/findNew": return d.get("version");

            case "POST /api/recommend/index": {
                List<JsonObject> near = sort(all(a("stores")), byDist(lat, lng));
                List<JsonObject> disc = filter(near, st -> count(goodsOf(st), Store::discounted) > 0);
                List<JsonObject> loved = sort(all(a("stores")), Comparator.comparingDouble(this::sales).reversed());
                return obj("discountStoreVOList", map(limit(disc, 6), st -> storeVO(st, lat, lng, u, "DISCOUNT")),
                        "loveStoreVOList", map(limit(loved, 6), st -> storeVO(st, lat, lng, u, "")),
                        "storeBrandList", map(all(a("brands")), b -> pick(b, "id", "brandName", "iconImgUrl", "version")),
                        "streetCircleVOList", map(limit(sort(all(a("streets")), byDist(lat, lng)), 6), s -> streetVO(s, lat, lng)));
            }
            case "GET /api/streetCircle/hotLocation":
                return map(limit(sort(all(a("streets")), Comparator.comparingDouble((JsonObject s) -> n(s, "clickCount")).reversed()), r.i("number", 5)), s -> streetVO(s, lat, lng));
            case "GET /api/streetCircle/location":
                return map(limit(sort(all(a("streets")), byDist(lat, lng)), r.i("number", 5)), s -> streetVO(s, lat, lng));
            case "GET /api/streetCircle/findStoreByStreetId": {
                JsonObject street = need("streets", r.p("streetCircleId"));
                street.addProperty("clickCount", (long) n(street, "clickCount") + 1);
                List<JsonObject> l = sort(storesOf(street), Comparator.comparingDouble(this::followers).reversed());
                return map(limit(l, r.i("number", 5)), st -> obj("storeId", s(st, "id"), "followCount", (int) followers(st), "imageIndex", s(st, "imageIndex")));
            }
            case "GET /api/streetCircle/findStoreByStreetIdAndType": {
                String type = r.p("type");
                List<JsonObject> l = storesOf(need("streets", r.p("streetCircleId")));
                l = typed(l, type, lat, lng);
                if (!type.isEmpty() && !type.equals("DISCOUNT") && !type.equals("UPNEW") && !type.equals("sellCount"))
                    l = filter(l, st -> type.equals(s(st.getAsJsonObject("storeType"), "code")));
                return page(l, r, st -> {
                    JsonObject v = storeVO(st, lat, lng, u, type);
                    v.add("isFollow", v.get("follow")); v.add("goodsVOList", v.get("recommendGoodsList"));
                    v.addProperty("createDateTime", s(st, "createDateTime"));
                    return v;
                });
            }

            case "POST /api/myFollow/findMyFollow": {
                String type = r.p("type"), street = r.p("streetId");
                List<JsonObject> l = filter(all(a("stores")), st -> in(arr(u, "follows"), s(st, "id")) && (street.isEmpty() || street.equals(s(st, "streetId"))));
                if (type.equals("BOUGHT")) l = filter(l, st -> find2("orders", "userId", s(u, "id"), "storeId", s(st, "id")) != null);
                return page(typed(l, type, lat, lng), r, st -> storeVO(st, lat, lng, u, type));
            }
            case "POST /api/myFollow/findMyFollowStreet": {
                List<Object> l = new ArrayList<>();
                for (JsonObject s : all(a("streets")))
                    if (count(storesOf(s), st -> in(arr(u, "follows"), s(st, "id"))) > 0) l.add(obj("value", s(s, "id"), "name", s(s, "name")));
                return l;
            }
            case "POST /api/myFollow/findMyFollowLove": {
                String street = r.p("streetId");
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : arr(u, "loves")) {
                    JsonObject g = find("goods", "id", e.getAsString());
                    if (g != null && (street.isEmpty() || street.equals(s(store(g), "streetId")))) l.add(0, g);
                }
                return page(l, r, this::goodsVO);
            }
            case "POST /api/myFollow/followStore":
            case "POST /api/myFollow/cancelFollowStore": {
                boolean on = key.endsWith("/followStore");
                set(arr(u, "follows"), s(need("stores", r.p("storeId")), "id"), on);
                return on ? "关注成功" : "取消关注成功";
            }

            case "POST /api/integralStrategy/findAllIntegralStrategy": return a("integralStrategies");
            case "POST /api/integralStrategy/findIntegralStrategyByUser":
                return map(all(a("integralStrategies")), i -> {
                    JsonObject o = pick(i, "id", "name", "remark", "fixedIntegral", "percent", "state", "sort", "createDateTime");
                    o.addProperty("doCount", doneToday(u, s(i, "id")));
                    return o;
                });
            case "POST /api/integralStrategy/singleIntegralAdd": {
                JsonObject i = need("integralStrategies", r.p("strategyId"));
                if (!is(i, "state")) throw new Fail(400, "该任务未开放");
                if (n(i, "count") > 0 && doneToday(u, s(i, "id")) >= n(i, "count")) throw new Fail(400, "今日次数已用完");
                u.addProperty("integral", (int) (n(u, "integral") + n(i, "fixedIntegral")));
                arr(u, "integralLog").add(obj("id", "il" + next(), "strategyId", s(i, "id"), "integral", (int) n(i, "fixedIntegral"), "remark", s(i, "name"), "updateTime", now()));
                return "积分+" + (int) n(i, "fixedIntegral");
            }
            case "POST /api/integralDynamic/findintegralDynamicByUser": {
                double used = 0;
                List<JsonObject> log = all(arr(u, "integralLog"));
                for (JsonObject o : log) used += Math.max(0, -n(o, "integral"));
                return obj("use", used, "surplus", n(u, "integral"), "integralDynamicInfoVOList",
                        map(sort(log, Comparator.comparing((JsonObject o) -> s(o, "updateTime")).reversed()), o -> pick(o, "id", "integral", "remark", "updateTime")));
            }
            case "POST /api/couponStrategy/findUserCoupon": {
                List<Object> l = coupons(u, -1);
                double fee = 0;
                for (Object c : l) fee += n((JsonObject) c, "couponFee");
                return obj("couponCount", l.size(), "discountFee", fee, "couponVOList", l);
            }
            case "GET /api/contribution/find":
                return obj("contribution", (int) n(u, "contribution"), "contributionUse", (int) n(u, "contributionUse"), "integral", (int) n(u, "integral"));

            case "GET /api/friends/findUser": {
                String c = r.p("content");
                return page(filter(all(a("users")), o -> o != u && like(c, s(o, "phoneNum"), s(o, "name"))), r, o -> friendVO(u, o, null));
            }
            case "GET /api/friends/findFriends": {
                String c = r.p("type").equals("USER") ? "" : r.p("type");
                return page(filter(all(a("users")), o -> in(arr(u, "friends"), s(o, "id")) && like(c, s(o, "phoneNum"), s(o, "name"))), r, o -> friendVO(u, o, null));
            }
            case "GET /api/friends/findFriendsNear":
                return page(sort(filter(all(a("users")), o -> o != u && dist(o, s(u, "latitude"), s(u, "longitude")) >= 0),
                        byDist(s(u, "latitude"), s(u, "longitude"))), r, o -> friendVO(u, o, null));
            case "GET /api/friends/apply": {
                JsonObject o = need("users", r.p("friendsUserId"));
                if (o == u) throw new Fail(400, "不能添加自己");
                if (in(arr(u, "friends"), s(o, "id"))) throw new Fail(400, "已经是好友");
                if (pending(s(u, "id"), s(o, "id")) == null)
                    a("friendApplies").add(obj("userId", s(u, "id"), "toUserId", s(o, "id"), "approvalType", "HAVEAPPLIED", "createDateTime", now()));
                return true;
            }
            case "GET /api/friends/approval": {
                String t = r.p("approvalType");
                JsonObject ap = pending(r.p("applyUserId"), s(u, "id"));
                if (ap == null) throw new Fail(400, "没有该好友申请");
                if (!t.equals("ACCEPT") && !t.equals("REFUSE")) throw new Fail(400, "审批类型错误");
                ap.addProperty("approvalType", t);
                if (t.equals("ACCEPT")) {
                    set(arr(u, "friends"), s(ap, "userId"), true);
                    set(arr(need("users", s(ap, "userId")), "friends"), s(u, "id"), true);
                }
                return true;
            }
            case "GET /api/friends/applyFind": {
                List<JsonObject> l = filter(all(a("friendApplies")), ap -> s(u, "id").equals(s(ap, "toUserId")));
                return map(sort(l, Comparator.comparing((JsonObject ap) -> s(ap, "createDateTime")).reversed()),
                        ap -> friendVO(u, need("users", s(ap, "userId")), s(ap, "approvalType")));
            }
            case "GET /api/friends/findStore":
                return page(filter(all(a("stores")), st -> in(arr(u, "follows"), s(st, "id"))), r, st -> {
                    JsonObject o = pick(st, "detailedAddress", "storeName", "imageIcon");
                    o.addProperty("storeId", s(st, "id")); o.addProperty("statusKey", "FOLLOW");
                    return o;
                });

            case "POST /api/search/findAll": {
                String c = r.p("content");
                if (!c.isEmpty() && r.i("pageNum", 1) <= 1) countSearch(c);
                List<JsonObject> l = filter(all(a("goods")), g -> {
                    JsonObject st = store(g);
                    double p = n(g, "presentPrice");
                    return like(c, s(g, "name"), s(g, "goodsGenre"), s(g, "description"), s(st, "storeName"), s(find("brands", "id", s(g, "brandId")), "brandName"))
                            && (r.p("brand").isEmpty() || r.p("brand").equals(s(g, "brandId")))
                            && (r.n("startPrice") <= 0 || p >= r.n("startPrice")) && (r.n("endPrice") <= 0 || p <= r.n("endPrice"))
                            && near(st, r);
                });
                Comparator<JsonObject> by = Comparator.comparingDouble(g -> far(store(g), lat, lng));
                if (!r.p("price").isEmpty()) by = dir(Comparator.comparingDouble(g -> n(g, "presentPrice")), r.p("price"));
                else if (!r.p("popularity").isEmpty()) by = dir(Comparator.comparingDouble(g -> n(g, "clickCount")), r.p("popularity"));
                else if (!r.p("salesVolume").isEmpty()) by = dir(Comparator.comparingDouble(g -> n(g, "sellCount")), r.p("salesVolume"));
                else if (r.p("newStore").equals("true")) by = Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed();
                return page(sort(l, by), r, this::goodsVO);
            }
            case "POST /api/search/findStore": {
                String c = r.p("content"), type = r.p("streetCircleType");
                List<JsonObject> l = filter(all(a("stores")), st -> like(c, s(st, "storeName"), s(st, "detailedAddress"),
                        s(find("brands", "id", s(st, "brandId")), "brandName"), s(st.getAsJsonObject("storeType"), "typeName"), s(find("streets", "id", s(st, "streetId")), "name"))
                        && (r.p("brand").isEmpty() || r.p("brand").equals(s(st, "brandId")))
                        && (type.isEmpty() || type.equals(s(find("streets", "id", s(st, "streetId")), "typeId")))
                        && (r.n("startPrice") <= 0 && r.n("endPrice") <= 0 || count(goodsOf(st), g -> (r.n("startPrice") <= 0 || n(g, "presentPrice") >= r.n("startPrice"))
                                && (r.n("endPrice") <= 0 || n(g, "presentPrice") <= r.n("endPrice"))) > 0)
                        && near(st, r));
                Comparator<JsonObject> by = byDist(lat, lng);
                if (!r.p("popularity").isEmpty()) by = dir(Comparator.comparingDouble(this::followers), r.p("popularity"));
                else if (!r.p("salesVolume").isEmpty()) by = dir(Comparator.comparingDouble(this::sales), r.p("salesVolume"));
                else if (r.p("newStore").equals("true")) by = Comparator.comparing((JsonObject st) -> s(st, "createDateTime")).reversed();
                return page(sort(l, by), r, st -> storeVO(st, lat, lng, u, ""));
            }
            case "POST /api/search/findStreet": {
                String c = r.p("content"), type = r.p("streetCircleType");
                List<JsonObject> l = filter(all(a("streets")), s -> like(c, s(s, "name"), s(s, "address"), s(s, "intro"))
                        && (type.isEmpty() || type.equals(s(s, "typeId"))) && near(s, r));
                Comparator<JsonObject> by = byDist(lat, lng);
                if (!r.p("popularity").isEmpty()) by = dir(Comparator.comparingDouble(s -> n(s, "clickCount")), r.p("popularity"));
                return page(sort(l, by), r, s -> streetVO(s, lat, lng));
            }
            case "POST /api/search/findBrand": {
                String c = r.p("content");
                List<JsonObject> l = filter(all(a("brands")), b -> like(c, s(b, "brandName"), s(b, "intro")) && !brandStores(b, r).isEmpty());
                Comparator<JsonObject> by = Comparator.comparingInt((JsonObject b) -> brandStores(b, r).size()).reversed();
                if (!r.p("popularity").isEmpty()) by = dir(Comparator.comparingDouble(b -> sum(brandStores(b, r), this::followers)), r.p("popularity"));
                else if (!r.p("salesVolume").isEmpty()) by = dir(Comparator.comparingDouble(b -> sum(brandStores(b, r), this::sales)), r.p("salesVolume"));
                return page(sort(l, by), r, b -> {
                    JsonObject o = pick(b, "id", "brandName", "intro", "iconImgUrl");
                    o.addProperty("storeTotal", brandStores(b, r).size());
                    return o;
                });
            }
            case "POST /api/search/hotTop":
            case "POST /api/search/hotTopMatching": {
                String c = r.p("content");
                List<JsonObject> l = sort(filter(all(a("hotTops")), h -> like(c, s(h, "content"))), Comparator.comparingDouble((JsonObject h) -> n(h, "count")).reversed());
                return limit(l, r.i("top", 10));
            }

            case "GET /api/store/findStoreInfo": return storeInfo(need("stores", r.p("storeId")), lat, lng, u);
            case "GET /api/staffManage/findStaff": return arr(need("stores", r.storeId), "staff");
            case "GET /api/goods/findGoodsType": {
                JsonObject st = need("stores", r.p("storeId"));
                JsonArray l = arr(st, "goodsTypes").deepCopy();
                for (JsonObject t : all(l)) {
                    t.addProperty("storeId", s(st, "id"));
                    for (JsonObject ch : all(arr(t, "children"))) ch.addProperty("storeId", s(st, "id"));
                }
                return l;
            }
            case "GET /api/store/findGoodsByStoreId":
                return page(sort(goodsOf(need("stores", r.p("storeId"))), Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed()), r, g -> goodsInfo(g, u));
            case "GET /api/store/findGoodsByType": {
                String type = r.p("type"), t = r.p("goodsTypeId");
                List<JsonObject> l = goodsOf(need("stores", r.p("storeId")));
                if (!t.isEmpty()) l = filter(l, g -> t.equals(s(g, "goodsTypeId")) || t.equals(parentType(g)));
                if (type.equals("DISCOUNT")) l = sort(filter(l, Store::discounted), Comparator.comparingDouble(Store::discount).reversed());
                else if (type.equals("UPNEW")) l = sort(l, Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
                else l = sort(l, Comparator.comparingDouble((JsonObject g) -> n(g, "sellCount")).reversed());
                return page(l, r, g -> goodsInfo(g, u));
            }
            case "GET /api/store/getGoodsInfoBygoodsId": return goodsInfo(need("goods", r.p("goodsId")), u);
            case "GET /api/store/getGoodsColorAndSize": {
                JsonObject stock = need("goods", r.p("goodsId")).getAsJsonObject("stock");
                List<String> sizes = new ArrayList<>(), colors = new ArrayList<>();
                JsonObject byS = new JsonObject();
                for (Map.Entry<String, JsonElement> size : stock.entrySet()) {
                    JsonArray values = new JsonArray();
                    for (Map.Entry<String, JsonElement> c : size.getValue().getAsJsonObject().entrySet()) {
                        if (c.getValue().getAsInt() <= 0) continue;
                        values.add(obj("name", c.getKey(), "value", c.getValue().getAsString()));
                        if (!colors.contains(c.getKey())) colors.add(c.getKey());
                    }
                    if (values.size() > 0) { sizes.add(size.getKey()); byS.add(size.getKey(), values); }
                }
                return obj("sizeList", sizes, "colorList", colors, "sizeColorList", byS);
            }
            case "GET /api/goods/loveOrNotLoveGoods": {
                String id = s(need("goods", r.p("goodsId")), "id");
                boolean on = !in(arr(u, "loves"), id);
                set(arr(u, "loves"), id, on);
                return on ? "LOVE" : "NOTLOVE";
            }
            case "POST /api/goods/addClick": {
                JsonObject g = need("goods", r.p("goodsId"));
                g.addProperty("clickCount", (long) n(g, "clickCount") + 1);
                return s(g, "clickCount");
            }
            case "GET /api/message/sendGoodsReserve": {
                JsonObject g = need("goods", r.p("goodsId"));
                if (!s(g, "storeId").equals(r.p("storeId"))) throw new Fail(400, "商品不属于该店铺");
                a("reserves").add(obj("userId", s(u, "id"), "storeId", s(g, "storeId"), "goodsId", s(g, "id"), "content", r.p("content"), "createDateTime", now()));
                return true;
            }
            case "POST /api/question/add":
                if (r.p("description").trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
                a("questions").add(obj("userId", s(u, "id"), "description", r.p("description"), "createDateTime", now()));
                return "提交成功";
            case "GET /api/conversation/find": {
                JsonObject c = find2("conversations", "userId", s(u, "id"), "storeId", r.p("storeId"));
                return c == null ? null : pick(c, "userId", "storeId", "sessionId");
            }
            case "POST /api/conversation/add": {
                need("stores", r.p("storeId"));
                if (r.p("sessionId").isEmpty()) throw new Fail(400, "缺少会话id");
                JsonObject c = find2("conversations", "userId", s(u, "id"), "storeId", r.p("storeId"));
                if (c == null) a("conversations").add(c = obj("userId", s(u, "id"), "storeId", r.p("storeId")));
                c.addProperty("sessionId", r.p("sessionId"));
                return true;
            }

            case "POST /api/image/uploadOne":
            case "POST /api/image/uploadMore": {
                if (r.files.isEmpty()) throw new Fail(400, "没有图片");
                List<String> paths = new ArrayList<>();
                for (Map.Entry<String, byte[]> f : r.files) {
                    String name = f.getKey(), ext = name.lastIndexOf('.') < 0 ? ".png" : name.substring(name.lastIndexOf('.')).toLowerCase();
                    String path = "img/upload/" + s(u, "id") + "-" + next() + ext;
                    images.put(path, f.getValue());
                    paths.add(path);
                }
                return key.endsWith("uploadOne") ? paths.get(0) : paths;
            }

            case "POST /api/orderFind/findOrder": return orderInfo(myOrder(u, r.p("orderId")));
            case "POST /api/orderFind/findOrderAll":
                return page(sort(filter(all(a("orders")), o -> s(u, "id").equals(s(o, "userId")) && is(o, "paid")), Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed()), r, this::orderInfo);
            case "POST /api/order/orderConfirm": {
                JsonObject o = unpaid(u, r.p("orderId"));
                if (!r.p("storeId").isEmpty() && !r.p("storeId").equals(s(o, "storeId"))) throw new Fail(400, "店铺与订单不符");
                JsonArray items = new JsonArray();
                for (JsonObject it : all(arr(r.body, "orderItemVOList"))) {
                    JsonObject g = need("goods", s(it, "goodsId"));
                    if (!s(g, "storeId").equals(s(o, "storeId")) || n(it, "number") < 0) throw new Fail(400, "商品数量错误");
                    items.add(pick(it, "goodsId", "goodsColor", "goodsSize", "number"));
                }
                boolean useCoupon = is(r.body, "coupon") && !r.p("couponId").isEmpty();
                if (useCoupon && !usable(u, need("coupons", r.p("couponId")), price(o, u, items, false, "", false).get("rest").getAsDouble()))
                    throw new Fail(400, "优惠券不可用");
                o.add("items", items);
                o.addProperty("couponId", useCoupon ? r.p("couponId") : "");
                o.addProperty("startContribution", is(r.body, "startContribution"));
                JsonObject res = price(o, u, items, useCoupon, r.p("couponId"), is(r.body, "startContribution"));
                res.remove("rest");
                return res;
            }
            case "POST /api/aLiPay/getOrderInfo": {
                JsonObject o = unpaid(u, r.p("orderId"));
                return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + s(o, "id") + "&total_amount=" + payment(o, u);
            }
            case "POST /api/wxPay/paymentRequest": {
                JsonObject o = unpaid(u, r.p("orderId"));
                return obj("appId", "stand-in", "mchId", "stand-in", "dataPackage", "Sign=WXPay", "dataPlanOrderId", s(o, "id"),
                        "prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""), "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "signType", "MD5", "sign", "");
            }
            case "GET /api/wxPay/paymentRequestCallback": return "NOTPAY";
            case "POST /api/aLiPay/payResult":
            case "GET /api/wxPay/findPayResult":
                return obj("payResults", is(myOrder(u, r.p("orderId")), "paid"));
            default:
                throw new Fail(404, "没有这个接口: " + key);
        }
    }

    // ---- sign-in ----

    private boolean verifyCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.err.println("[backend] verify code for " + phone + ": " + code);
        return true;
    }

    private JsonObject login(String phone, String code, String invite) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
        JsonObject u = find("users", "phoneNum", phone), inviter = invite.isEmpty() ? null : find("users", "inviteCode", invite);
        if (!invite.isEmpty() && inviter == null && u == null) throw new Fail(400, "邀请码无效");
        codes.remove(phone);
        String prompt = null;
        if (u == null) {
            String id = "u" + next();
            u = obj("id", id, "phoneNum", phone, "name", "用户" + phone.substring(7), "sex", "", "headImgUrl", "", "signature", "",
                    "integral", 0, "inviteCode", id.toUpperCase() + random.nextInt(100), "isLabels", false, "contribution", 0, "contributionUse", 0,
                    "invited", 0, "coupons", d.get("newUserCoupons"), "createDateTime", now());
            if (inviter == null) prompt = "NOINBITATION";
            else if (n(inviter, "invited") >= n(d, "inviteLimit")) prompt = "GREATERNUMBER";
            else {
                inviter.addProperty("invited", (int) n(inviter, "invited") + 1);
                for (JsonElement c : arr(d, "inviteCoupons")) { arr(u, "coupons").add(c); arr(inviter, "coupons").add(c); }
                prompt = "USECONPONS";
            }
            if (arr(u, "coupons").size() == 0) prompt = "NOTREGISTER";
            a("users").add(u);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, s(u, "id"));
        return user(u, token, prompt);
    }

    private JsonObject user(JsonObject u, String token, String promptType) {
        JsonObject o = pick(u, "id", "phoneNum", "name", "headImgUrl", "signature", "integral", "inviteCode", "sex", "birthday", "idCardName", "isLabels");
        List<String> staffOf = new ArrayList<>();
        for (JsonObject st : all(a("stores")))
            if (find(arr(st, "staff"), "phoneNum", s(u, "phoneNum")) != null) staffOf.add(s(st, "id"));
        return merge(o, obj("userToken", token, "merchantToken", "", "merchantPcToken", "", "couponVOList", coupons(u, -1),
                "promptType", promptType, "storeId", staffOf, "authorizationWX", false));
    }

    private JsonObject cusUser(JsonObject u, String token) {
        JsonObject o = pick(u, "id", "phoneNum", "name", "sex", "headImgUrl", "integral", "signature", "createDateTime");
        int age = 0;
        if (s(u, "birthday") != null && s(u, "birthday").length() >= 4)
            age = Integer.parseInt(now().substring(0, 4)) - Integer.parseInt(s(u, "birthday").substring(0, 4));
        return merge(o, obj("version", 0, "updateDateTime", now(), "merchantPcToken", "", "merchantToken", "", "userToken", token, "age", age));
    }

    // ---- coupons, orders and prices ----

    /** The user's coupons valid now and, when amount is not negative, usable on that amount. */
    private List<Object> coupons(JsonObject u, double amount) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : arr(u, "coupons")) {
            JsonObject c = find("coupons", "id", e.getAsString());
            if (c != null && (amount < 0 ? valid(c) : usable(u, c, amount))) l.add(c);
        }
        return l;
    }

    private boolean usable(JsonObject u, JsonObject c, double amount) {
        return in(arr(u, "coupons"), s(c, "id")) && valid(c) && amount >= n(c, "minConsumptionFee");
    }

    private static boolean valid(JsonObject c) {
        String t = now();
        return t.compareTo(s(c, "couponStartTime")) >= 0 && t.compareTo(s(c, "couponEndTime")) <= 0;
    }

    /**
     * Prices an order: goods at their current price times quantity, less the best store activity,
     * the coupon and, when started, the user's contribution. "contribution" in the result is the
     * amount taken when started, else the amount that could be taken.
     */
    private JsonObject price(JsonObject o, JsonObject u, JsonArray items, boolean useCoupon, String couponId, boolean useContribution) {
        JsonObject st = store(o);
        JsonArray priced = new JsonArray();
        double fee = 0;
        for (JsonObject it : all(items)) {
            JsonObject g = need("goods", s(it, "goodsId"));
            double p = n(g, "presentPrice"), k = n(it, "number");
            fee += p * k;
            priced.add(merge(pick(it, "goodsId", "goodsColor", "goodsSize"), obj("goodsName", s(g, "name"), "goodsType", s(g, "goodsGenre"),
                    "imgUrl", s(g, "indexImgUrl"), "number", (int) k, "price", p, "totalPrice", round(p * k))));
        }
        JsonObject act = null;
        double off = 0, rest;
        String t = now();
        for (JsonObject ac : all(arr(st, "storeActivity"))) {
            if (!is(ac, "status") || fee < n(ac, "conditionMoney") || t.compareTo(s(ac, "startTime")) < 0 || t.compareTo(s(ac, "endTime")) > 0) continue;
            double x = "DISCOUNT".equals(s(ac, "types")) ? fee * (1 - n(ac, "discountRate")) : n(ac, "couponMoney");
            if (x > off) { off = x; act = ac; }
        }
        rest = fee - off;
        JsonObject coupon = useCoupon ? find("coupons", "id", couponId) : null;
        List<Object> usable = coupons(u, rest);
        if (coupon != null && usable.contains(coupon))
            rest -= n(coupon, "couponDiscount") > 0 ? rest * (1 - n(coupon, "couponDiscount")) : n(coupon, "couponFee");
        else coupon = null;
        int avail = (int) Math.min(n(u, "contribution"), Math.floor(Math.max(rest, 0)));
        if (useContribution) rest -= avail;
        return obj("payment", round(Math.max(rest, 0)), "goodsFee", round(fee), "contribution", avail, "orderId", s(o, "id"),
                "storeName", s(st, "storeName"), "storeId", s(st, "id"), "iconUrl", s(st, "imageIcon"), "orderItemVOList", priced,
                "couponVOList", usable, "couponVO", coupon, "storeActivityVO", act, "startContribution", useContribution, "rest", round(fee - off));
    }

    private JsonObject price(JsonObject o, JsonObject u) {
        return price(o, u, arr(o, "items"), !s(o, "couponId").isEmpty(), s(o, "couponId"), is(o, "startContribution"));
    }

    private double payment(JsonObject o, JsonObject u) {
        return is(o, "paid") ? n(o, "payment") : price(o, u).get("payment").getAsDouble();
    }

    private JsonObject myOrder(JsonObject u, String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null || !s(u, "id").equals(s(o, "userId"))) throw new Fail(404, "订单不存在");
        return o;
    }

    private JsonObject unpaid(JsonObject u, String id) {
        JsonObject o = myOrder(u, id);
        if (is(o, "paid")) throw new Fail(400, "订单已支付");
        return o;
    }

    /** Test hook only: the order is paid; its coupon and contribution are spent and its goods sold. */
    void markPaid(String id) {
        JsonObject o = find("orders", "id", id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        if (is(o, "paid")) return;
        JsonObject u = need("users", s(o, "userId")), p = price(o, u);
        o.addProperty("payment", p.get("payment").getAsDouble());
        o.addProperty("contribution", is(o, "startContribution") ? p.get("contribution").getAsInt() : 0);
        if (p.get("couponVO") != null && !p.get("couponVO").isJsonNull()) arr(u, "coupons").remove(new JsonPrimitive(s(o, "couponId")));
        else o.addProperty("couponId", "");
        u.addProperty("contribution", (int) (n(u, "contribution") - n(o, "contribution")));
        u.addProperty("contributionUse", (int) (n(u, "contributionUse") + n(o, "contribution")));
        for (JsonObject it : all(arr(o, "items"))) {
            JsonObject g = need("goods", s(it, "goodsId"));
            g.addProperty("sellCount", (long) (n(g, "sellCount") + n(it, "number")));
        }
        o.addProperty("paid", true);
        o.addProperty("statusCode", "PAID");
        o.addProperty("statusName", "已支付");
    }

    private JsonObject orderInfo(JsonObject o) {
        JsonObject st = store(o), cu = need("users", s(o, "userId")), staff = find(arr(st, "staff"), "id", s(o, "staffUserId")), p = price(o, cu);
        double pay = payment(o, cu), cost = 0;
        int count = 0;
        List<String> names = new ArrayList<>();
        for (JsonObject it : all(p.getAsJsonArray("orderItemVOList"))) {
            cost += n(need("goods", s(it, "goodsId")), "costPrice") * n(it, "number");
            count += (int) n(it, "number");
            names.add(s(it, "goodsName"));
        }
        JsonObject act = p.get("storeActivityVO").isJsonNull() ? null : p.getAsJsonObject("storeActivityVO");
        JsonObject coupon = p.get("couponVO").isJsonNull() ? null : p.getAsJsonObject("couponVO");
        JsonObject r = pick(o, "id", "storeId", "staffUserId", "remark", "couponId", "postFee", "paymentType", "orderTime", "buyType", "refundState",
                "statusCode", "statusName", "orderType", "buyerMessage", "jumpOrderId", "startContribution");
        return merge(r, obj("orderId", s(o, "id"), "customerUserId", s(cu, "id"), "customerUserName", s(cu, "name"), "customerUserHeadImgUrl", s(cu, "headImgUrl"),
                "customerUserPhoneNum", s(cu, "phoneNum"), "staffUserName", s(staff, "name"), "storeImageIcon", s(st, "imageIcon"), "storeName", s(st, "storeName"),
                "payment", String.valueOf(pay), "charge", pay, "actualPrice", pay, "costTotal", round(cost), "profitTotal", round(pay - cost),
                "grossProfit", round(pay - cost), "goodsNumber", count, "refundContribution", false, "refundCoupon", false,
                "contribution", is(o, "paid") ? (int) n(o, "contribution") : is(o, "startContribution") ? p.get("contribution").getAsInt() : 0,
                "storeActivityId", s(act, "id"), "storeActivityTitle", s(act, "title"), "couponFee", coupon == null ? 0 : n(coupon, "couponFee"),
                "createDateTime", s(o, "orderTime"), "goodsNameList", names, "orderItemVOList", p.get("orderItemVOList")));
    }

    // ---- views of the seed entities in the app's model shapes ----

    private JsonObject goodsVO(JsonObject g) {
        JsonObject o = pick(g, "storeId", "indexImgUrl", "goodsNumber", "goodsGenre", "name", "brandId", "originalPrice", "presentPrice",
                "costPrice", "createTime", "updateTime", "state");
        return merge(o, obj("goodsId", s(g, "id"), "storeName", s(store(g), "storeName"), "goodsType", s(g, "goodsGenre"), "imgUrl", g.get("imgUrlList")));
    }

    private JsonObject goodsInfo(JsonObject g, JsonObject u) {
        JsonObject o = pick(g, "id", "description", "storeId", "presentPrice", "name", "originalPrice", "imgUrlList", "sellCount", "goodsGenre");
        return merge(o, obj("refundRemark", s(store(g), "refundRemark"), "imgUrlIndex", s(g, "indexImgUrl"), "isLove", in(arr(u, "loves"), s(g, "id")),
                "loveCount", count(all(a("users")), x -> in(arr(x, "loves"), s(g, "id")))));
    }

    private JsonObject storeVO(JsonObject st, String lat, String lng, JsonObject u, String type) {
        List<JsonObject> goods = goodsOf(st), news = filter(goods, this::isNew);
        List<JsonObject> rec = type.equals("DISCOUNT") ? sort(filter(goods, Store::discounted), Comparator.comparingDouble(Store::discount).reversed())
                : type.equals("UPNEW") ? sort(news, Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed())
                : sort(goods, Comparator.comparingDouble((JsonObject g) -> n(g, "sellCount")).reversed());
        String updated = "";
        for (JsonObject g : goods) if (s(g, "updateTime").compareTo(updated) > 0) updated = s(g, "updateTime");
        double m = dist(st, lat, lng);
        JsonObject o = pick(st, "storeName", "latitude", "longitude", "imageIcon", "detailedAddress");
        return merge(o, obj("storeId", s(st, "id"), "salesVolume", (long) sales(st), "discountCount", count(goods, Store::discounted),
                "discountScore", (int) sum(goods, Store::discount) / Math.max(1, count(goods, Store::discounted)), "newCount", news.size(), "newScore", news.size(),
                "updateTime", updated, "distance", m < 0 ? null : Math.round(m), "follow", in(arr(u, "follows"), s(st, "id")),
                "streetName", s(find("streets", "id", s(st, "streetId")), "name"), "recommendGoodsList", map(limit(rec, 3), this::goodsVO)));
    }

    private JsonObject storeInfo(JsonObject st, String lat, String lng, JsonObject u) {
        JsonObject o = pick(st, "id", "version", "createDateTime", "updateDateTime", "storeType", "storeName", "detailedAddress", "adcode",
                "businessPhone", "imageIndex", "images", "openInfo", "latitude", "longitude", "openStartTime", "openEndTime");
        JsonObject street = find("streets", "id", s(st, "streetId")), acts = new JsonObject();
        JsonArray actList = new JsonArray();
        for (JsonObject ac : all(arr(st, "storeActivity"))) actList.add(merge(ac.deepCopy(), obj("storeId", s(st, "id"))));
        double m = dist(st, lat, lng);
        return merge(o, obj("storeBrand", pick(find("brands", "id", s(st, "brandId")), "id", "brandName", "iconImgUrl"),
                "streetCircle", street == null ? null : merge(pick(street, "adcode", "name", "latitude", "longitude", "address", "intro", "imgUrlIndex",
                        "imgUrlList", "clickCount", "createDateTime"), obj("type", find("streetTypes", "id", s(street, "typeId")))),
                "storeActivity", actList, "monthlySales", (long) sales(st), "isAttStore", in(arr(u, "follows"), s(st, "id")),
                "attCount", (int) followers(st), "distance", m < 0 ? 0 : Math.round(m)));
    }

    private JsonObject streetVO(JsonObject s, String lat, String lng) {
        double m = dist(s, lat, lng);
        return merge(pick(s, "id", "address", "name", "intro", "latitude", "longitude", "imgUrlIndex", "imgUrlList"),
                obj("distance", m < 0 ? null : Math.round(m), "storeCount", storesOf(s).size(), "followCount", (int) sum(storesOf(s), this::followers)));
    }

    private JsonObject friendVO(JsonObject u, JsonObject o, String approvalType) {
        double m = dist(o, s(u, "latitude"), s(u, "longitude"));
        String state = in(arr(u, "friends"), s(o, "id")) ? "YES" : pending(s(u, "id"), s(o, "id")) != null ? "SEND" : "NOSEND";
        return obj("distance", m < 0 ? 0 : Math.round(m), "sex", s(o, "sex"), "userId", s(o, "id"), "approvalType", approvalType,
                "signature", s(o, "signature"), "headImgUrl", s(o, "headImgUrl"), "friendsState", state, "phone", s(o, "phoneNum"), "userName", s(o, "name"));
    }

    // ---- lookups and measures ----

    private List<JsonObject> goodsOf(JsonObject st) { return filter(all(a("goods")), g -> s(st, "id").equals(s(g, "storeId"))); }

    private List<JsonObject> storesOf(JsonObject street) { return filter(all(a("stores")), st -> s(street, "id").equals(s(st, "streetId"))); }

    private List<JsonObject> brandStores(JsonObject b, Req r) {
        return filter(all(a("stores")), st -> s(b, "id").equals(s(st, "brandId")) && near(st, r));
    }

    private JsonObject store(JsonObject o) { return need("stores", s(o, "storeId")); }

    private double sales(JsonObject st) { return sum(goodsOf(st), g -> n(g, "sellCount")); }

    private double followers(JsonObject st) { return count(all(a("users")), u -> in(arr(u, "follows"), s(st, "id"))); }

    private static boolean discounted(JsonObject g) { return n(g, "presentPrice") < n(g, "originalPrice"); }

    /** Percent off the original price. */
    private static double discount(JsonObject g) {
        return n(g, "originalPrice") <= 0 ? 0 : Math.round(100 * (1 - n(g, "presentPrice") / n(g, "originalPrice")));
    }

    /** New goods: listed within 30 days of the newest listing. */
    private boolean isNew(JsonObject g) {
        long newest = 0;
        for (JsonObject x : all(a("goods"))) newest = Math.max(newest, time(s(x, "createTime")));
        return time(s(g, "createTime")) >= newest - 30 * DAY;
    }

    private String parentType(JsonObject g) {
        for (JsonObject t : all(arr(store(g), "goodsTypes")))
            if (find(arr(t, "children"), "id", s(g, "goodsTypeId")) != null) return s(t, "id");
        return null;
    }

    /** Orders a store list by the list type the app sends (DISCOUNT, UPNEW, DISTANS, sellCount, BOUGHT or none). */
    private List<JsonObject> typed(List<JsonObject> l, String type, String lat, String lng) {
        switch (type) {
            case "DISCOUNT":
                return sort(filter(l, st -> count(goodsOf(st), Store::discounted) > 0), Comparator.comparingDouble((JsonObject st) -> sum(goodsOf(st), Store::discount)).reversed());
            case "UPNEW":
                return sort(filter(l, st -> count(goodsOf(st), this::isNew) > 0), Comparator.comparing((JsonObject st) -> {
                    String t = "";
                    for (JsonObject g : goodsOf(st)) if (s(g, "createTime").compareTo(t) > 0) t = s(g, "createTime");
                    return t;
                }).reversed());
            case "sellCount": return sort(l, Comparator.comparingDouble(this::sales).reversed());
            default: return sort(l, byDist(lat, lng));
        }
    }

    private JsonObject pending(String from, String to) {
        for (JsonObject ap : all(a("friendApplies")))
            if (from.equals(s(ap, "userId")) && to.equals(s(ap, "toUserId")) && "HAVEAPPLIED".equals(s(ap, "approvalType"))) return ap;
        return null;
    }

    private int doneToday(JsonObject u, String strategyId) {
        String day = now().substring(0, 10);
        return count(all(arr(u, "integralLog")), o -> strategyId.equals(s(o, "strategyId")) && s(o, "updateTime").startsWith(day));
    }

    private void countSearch(String content) {
        JsonObject h = find("hotTops", "content", content);
        if (h == null) a("hotTops").add(h = obj("id", "h" + next(), "content", content, "count", 0));
        h.addProperty("count", (int) n(h, "count") + 1);
    }

    /** The request's distance (metres from its latitude/longitude) and areaCode filters. */
    private static boolean near(JsonObject place, Req r) {
        double lim = r.n("distance"), m = dist(place, r.p("latitude"), r.p("longitude"));
        if (lim > 0 && (m < 0 || m > lim)) return false;
        String area = r.p("areaCode"), code = s(place, "adcode");
        return area.isEmpty() || area.equals(code) || code != null && area.endsWith("00") && code.startsWith(area.replaceAll("0+$", ""));
    }

    /** Great-circle distance in metres, or -1 when a position is missing. */
    static double dist(JsonObject o, String lat, String lng) {
        try {
            double a = Math.toRadians(Double.parseDouble(s(o, "latitude"))), b = Math.toRadians(Double.parseDouble(lat));
            double dl = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(s(o, "longitude")));
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double far(JsonObject o, String lat, String lng) {
        double m = dist(o, lat, lng);
        return m < 0 ? Double.MAX_VALUE : m;
    }

    private static Comparator<JsonObject> byDist(String lat, String lng) { return Comparator.comparingDouble(o -> far(o, lat, lng)); }

    private static Comparator<JsonObject> dir(Comparator<JsonObject> c, String order) { return "ASC".equals(order) ? c : c.reversed(); }

    private static boolean like(String q, String... fields) {
        if (q == null || q.trim().isEmpty()) return true;
        for (String f : fields) if (f != null && f.toLowerCase().contains(q.trim().toLowerCase())) return true;
        return false;
    }

    // ---- JSON helpers ----

    JsonArray a(String k) { return arr(d, k); }

    JsonObject find(String k, String f, String v) { return find(a(k), f, v); }

    private JsonObject find2(String k, String f1, String v1, String f2, String v2) {
        for (JsonObject o : all(a(k))) if (v1.equals(s(o, f1)) && v2.equals(s(o, f2))) return o;
        return null;
    }

    private static JsonObject find(JsonArray a, String f, String v) {
        for (JsonObject o : all(a)) if (v != null && v.equals(s(o, f))) return o;
        return null;
    }

    private JsonObject need(String k, String id) {
        JsonObject o = find(k, "id", id);
        if (o == null) throw new Fail(404, "不存在: " + id);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double n(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (RuntimeException e) { return 0; }
    }

    private static boolean is(JsonObject o, String k) { return "true".equals(s(o, k)); }

    private static JsonArray arr(JsonObject o, String k) {
        if (o.get(k) == null || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static boolean in(JsonArray a, String v) { return v != null && a.contains(new JsonPrimitive(v)); }

    private static void set(JsonArray a, String v, boolean on) {
        a.remove(new JsonPrimitive(v));
        if (on) a.add(v);
    }

    static List<JsonObject> all(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    private static List<Object> map(List<JsonObject> l, Function<JsonObject, Object> f) {
        List<Object> r = new ArrayList<>();
        for (JsonObject o : l) r.add(f.apply(o));
        return r;
    }

    private static int count(List<JsonObject> l, Predicate<JsonObject> p) { return filter(l, p).size(); }

    private static double sum(List<JsonObject> l, Function<JsonObject, Double> f) {
        double t = 0;
        for (JsonObject o : l) t += f.apply(o);
        return t;
    }

    private static List<JsonObject> sort(List<JsonObject> l, Comparator<JsonObject> c) {
        l.sort(c);
        return l;
    }

    private static List<JsonObject> limit(List<JsonObject> l, int n) { return l.subList(0, Math.max(0, Math.min(n, l.size()))); }

    private static JsonObject page(List<JsonObject> l, Req r, Function<JsonObject, Object> f) {
        int num = Math.max(1, r.i("pageNum", 1)), size = r.i("pageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(l.size(), (num - 1) * size), to = Math.min(l.size(), from + size);
        return obj("pageNum", num, "pageSize", size, "start", from, "end", to, "totalRow", l.size(),
                "totalPage", (l.size() + size - 1) / size, "list", map(l.subList(from, to), f));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static JsonObject merge(JsonObject o, JsonObject more) {
        for (Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static double round(double x) { return Math.round(x * 100) / 100.0; }

    private int next() { return ++seq; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static long time(String t) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime(); } catch (ParseException | RuntimeException e) { return 0; }
    }
}
