/*
 * Stand-in for the shop's server: the calls of com.zenrilix.Api (sync tables, orders and returns, members with
 * their stored value, points and records, payments, products, categories, payment types, the account, the image
 * upload policy). Part of the server stand-in, see ShopServer. Every call needs the token of a signed-in account
 * and works on that account's organisation only.
 *
 * A few list calls get their values under names that do not say what the app puts in them (the app's models hand
 * them on by position); those routes say which value arrives under which name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import stubserver.ShopServer.Call;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class ShopRoutes {

    private static final String CATEGORY = "xe_product_category", PAYMENT = "xe_payment_type", MEMBER = "xe_member",
            LEVEL = "xe_member_category", PRODUCT = "xe_product", UNIT = "xe_product_unit", BRAND = "xe_product_brand";

    static void register(ShopServer s) {
        on(s, "GET table/all", c -> ShopServer.ok(UserRoutes.tablesOf(s, org(c))));
        on(s, "GET table/specify", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement t : UserRoutes.tablesOf(s, org(c))) {
                if (str(t.getAsJsonObject(), "tableName").startsWith(c.q("tableName"))) {
                    out.add(t);
                }
            }
            return ShopServer.ok(out);
        });

        on(s, "POST order/upload", c -> upload(s, c));
        on(s, "GET order/sale", c -> orders(s, c, "1"));
        on(s, "GET order/return", c -> orders(s, c, "2"));
        on(s, "GET order/items", c -> orderAnswer(s, order(s, c, "id", c.q("orderID"), c.q("type"))));
        on(s, "POST order/return", c -> returnOrder(s, c));
        // the app sends the member id as outTradeNo, the order code as remark, the order type (1 sale, 2 return) as sellerRemark
        on(s, "GET order/deal", c -> {
            JsonObject o = order(s, c, "code", c.q("remark"), c.q("sellerRemark"));
            return orderAnswer(s, o != null && str(o, "memberID").equals(c.q("outTradeNo")) ? o : null);
        });

        on(s, "GET member/category", c -> {
            JsonArray out = new JsonArray();
            out.add(obj("categoryName", "全部", "memberCategoryID", ""));
            for (JsonObject l : rows(s, c, LEVEL)) {
                out.add(obj("categoryName", str(l, "name"), "memberCategoryID", str(l, "id")));
            }
            return ShopServer.ok(out);
        });
        on(s, "POST member/category", c -> {
            int rate = (int) num(c.bodyObject(), "discountRate");
            return rate < 0 || rate > 100 ? fail("请输入0-100折扣的数字")
                    : addNamed(s, c, LEVEL, "等级", str(c.bodyObject(), "name"), obj("discountRate", rate));
        });
        // the app sends: orderType = sort direction, key = level id, current = sort column, size = keyword,
        // memberLevel = page number, orderField = page size
        on(s, "GET member/list", c -> paged(sorted(members(s, c, c.q("key"), c.q("size")), c.q("current"), c.q("orderType")),
                c.q("memberLevel"), c.q("orderField")));
        // the app sends the level id as key and the keyword (name, phone or card) as categoryName
        on(s, "GET member/page", c -> paged(sorted(members(s, c, c.q("key"), c.q("categoryName")), c.q("orderByColumn"), c.q("isAsc")),
                c.q("pageNum"), c.q("pageSize")));
        on(s, "GET member/balance", c -> {
            JsonObject m = row(s, c, MEMBER, c.q("memberId"));
            return m == null ? fail("会员不存在") : ShopServer.ok(view(s, c, m));
        });
        on(s, "GET member/center", c -> ShopServer.ok(view(s, c, findMember(s, c, c.q("key")))));
        on(s, "GET member/detail", c -> ShopServer.ok(view(s, c, findMember(s, c, c.q("key")))));
        on(s, "GET member/select", c -> ShopServer.ok(select(rows(s, c, LEVEL), c.q("name"), "")));
        on(s, "POST member", c -> saveMember(s, c, true));
        on(s, "PUT member", c -> saveMember(s, c, false));
        on(s, "POST member/recharge", c -> recharge(s, c));
        on(s, "POST member/exchange", c -> exchange(s, c));
        on(s, "GET member/deal", c -> deals(s, c));
        on(s, "GET member/deal/order", c -> {
            JsonObject d = find(s.list("deals"), org(c), "id", c.q("id"));
            return orderAnswer(s, d == null ? null : order(s, c, "code", str(d, "orderCode"), ""));
        });

        on(s, "POST pay/member", c -> payByCard(s, c));
        on(s, "POST pay/scan", c -> scanPay(s, c));
        on(s, "GET pay/query/hf", c -> {
            JsonObject p = find(s.list("scanPays"), org(c), "orderCode", c.q("randomStr"));
            return p == null ? fail("未找到支付记录", obj("status", "notfound")) : ShopServer.ok(obj("status", str(p, "status")));
        });
        on(s, "GET pay/query/sqb", c -> {
            JsonObject p = find(s.list("scanPays"), org(c), "orderCode", c.q("outTradeNo"));
            return p == null ? fail("未找到支付记录") : ShopServer.ok(p);
        });

        on(s, "POST product", c -> addProduct(s, c));
        on(s, "PUT product", c -> {
            JsonObject b = c.bodyObject(), p = row(s, c, PRODUCT, str(b, "id"));
            if (p == null || num(b, "price") < 0 || num(b, "purchasePrice") < 0) {
                return fail(p == null ? "商品不存在" : "价格不能小于0");
            }
            p.addProperty("price", num(b, "price"));
            p.addProperty("purchasePrice", num(b, "purchasePrice"));
            stamp(c, p);
            return ok("修改商品信息成功", new JsonObject());
        });
        on(s, "GET product/cloud", c -> cloud(s, c));
        on(s, "GET product/brand/select", c -> ShopServer.ok(select(rows(s, c, BRAND), c.q("name"), c.q("status"))));
        on(s, "GET product/category/select", c -> ShopServer.ok(select(rows(s, c, CATEGORY), c.q("name"), c.q("status"))));
        on(s, "GET product/unit/select", c -> ShopServer.ok(select(rows(s, c, UNIT), c.q("name"), c.q("status"))));
        on(s, "GET product/method", c -> ShopServer.ok(obj("brandSelect", arr(sorted(rows(s, c, BRAND), "isSystem", "desc")),
                "categorySelect", arr(sorted(rows(s, c, CATEGORY), "sort", "asc")), "unitSelect", arr(rows(s, c, UNIT)),
                "pricingMethodSelect", s.data.get("pricingMethods"))));
        on(s, "GET oss/policy", c -> policy(s, c));
        s.route("POST oss/upload", c -> ossUpload(s, c)); // the form carries the policy's signature, not a token

        on(s, "POST category/level", c -> addNamed(s, c, CATEGORY, "分类", str(c.bodyObject(), "name"),
                obj("status", c.bodyObject().has("status") ? (int) num(c.bodyObject(), "status") : 1)));
        on(s, "GET category/page", c -> paged(sorted(named(rows(s, c, CATEGORY), c.q("name")),
                or(c.q("orderByColumn"), "sort"), c.q("isAsc")), c.q("pageNum"), c.q("pageSize")));
        on(s, "POST category", c -> addNamed(s, c, CATEGORY, "分类", str(c.bodyObject(), "name"), new JsonObject()));
        on(s, "PUT category", c -> rename(s, c, CATEGORY, "分类"));
        on(s, "DELETE category", c -> remove(s, c, CATEGORY, "分类"));
        on(s, "PUT category/sort", c -> setSort(s, c, CATEGORY));

        on(s, "GET payment/types", c -> paged(sorted(rows(s, c, PAYMENT), "sort", "asc"), c.q("pageNum"), c.q("pageSize")));
        // the app sends the search text as startTime, the sort direction as key and the sort column as endTime
        on(s, "GET payment/page", c -> paged(sorted(named(rows(s, c, PAYMENT), c.q("startTime")), or(c.q("endTime"), "sort"), c.q("key")),
                c.q("pageNum"), c.q("pageSize")));
        on(s, "POST payment", c -> addNamed(s, c, PAYMENT, "收款方式", str(c.bodyObject(), "name"), new JsonObject()));
        on(s, "PUT payment", c -> rename(s, c, PAYMENT, "收款方式"));
        on(s, "PUT payment/status", c -> {
            JsonObject b = c.bodyObject(), p = row(s, c, PAYMENT, str(b, "id"));
            int status = (int) num(b, "status");
            if (p == null || (status != 0 && status != 1)) {
                return fail(p == null ? "收款方式不存在" : "状态不正确");
            }
            p.addProperty("status", status);
            stamp(c, p);
            return ok(status == 1 ? "启用成功" : "停用成功", null);
        });
        on(s, "DELETE payment", c -> remove(s, c, PAYMENT, "收款方式"));
        on(s, "PUT payment/sort", c -> setSort(s, c, PAYMENT));

        on(s, "PUT user/password", c -> {
            JsonObject b = c.bodyObject();
            if (!str(c.account, "password").equals(str(b, "oldPassword"))) {
                return fail("旧密码错误");
            }
            if (!str(b, "newPassword").matches("(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,20}")) {
                return fail("密码必须是6-20位字母和数字的组合");
            }
            c.account.addProperty("password", str(b, "newPassword"));
            c.account.addProperty("update_time", ShopServer.now());
            return ok("密码修改成功", null);
        });
        on(s, "PUT user/phone", c -> {
            String phone = str(c.bodyObject(), "mobile");
            JsonObject holder = UserRoutes.find(s.table("sys_user"), "phonenumber", phone);
            if (!phone.matches("1\\d{10}") || (holder != null && holder != c.account)) {
                return fail(holder == null ? "手机号格式不正确" : "该手机号已被绑定");
            }
            c.account.addProperty("phonenumber", phone);
            c.account.addProperty("update_time", ShopServer.now());
            return ok("绑定成功", null);
        });
    }

    /** Registers a route that answers 401 unless the call carries the token of a signed-in account. */
    private static void on(ShopServer s, String route, Function<Call, Object> handler) {
        s.route(route, c -> c.account == null ? ShopServer.fail(401, "令牌超时，请重新登录") : handler.apply(c));
    }

    // ---- orders --------------------------------------------------------------------------------------------

    /** Stores each uploaded [xe_order, xe_order_item, xe_order_pay] group once (by order code); a member's sale is recorded as his consumption. */
    private static Object upload(ShopServer s, Call c) {
        JsonArray groups = c.bodyObject().getAsJsonArray("data");
        if (groups == null || groups.size() == 0) {
            return fail("没有可上传的订单");
        }
        for (JsonElement g : groups) {
            JsonObject order = null;
            JsonArray items = new JsonArray(), pays = new JsonArray();
            for (JsonElement t : g.getAsJsonArray()) {
                JsonArray list = t.getAsJsonObject().getAsJsonArray("dataList");
                String table = str(t.getAsJsonObject(), "tableName");
                if (table.equals("xe_order") && list.size() > 0) {
                    order = list.get(0).getAsJsonObject().deepCopy();
                } else if (table.equals("xe_order_item")) {
                    items.addAll(list);
                } else if (table.equals("xe_order_pay")) {
                    pays.addAll(list);
                }
            }
            if (order == null || str(order, "code").isEmpty()) {
                return fail("订单数据不完整");
            }
            if (order(s, c, "code", str(order, "code"), "") != null) {
                continue;
            }
            order.addProperty("id", s.nextId());
            order.addProperty("orgID", org(c));
            order.addProperty("type", "1".equals(str(order, "status")) ? "1" : "2");
            order.add("items", items);
            order.add("pays", pays);
            s.list("orders").add(order);
            JsonObject member = row(s, c, MEMBER, str(order, "memberID"));
            if (member != null && "1".equals(str(order, "type")) && find(s.list("deals"), org(c), "orderCode", str(order, "code")) == null) {
                deal(s, c, member, "2", num(order, "payPrice"), 0, pays.size() > 0 ? str(pays.get(0).getAsJsonObject(), "payID") : "", str(order, "code"));
            }
        }
        return ok("上传成功", null);
    }

    /** One page of sale (type 1) or return (type 2) orders: orderNo is a part of the order code, key the day "yyyy-MM-dd". */
    private static Object orders(ShopServer s, Call c, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : all(s.list("orders"), org(c))) {
            if (type.equals(str(o, "type")) && str(o, "code").contains(c.q("orderNo")) && inDays(str(o, "createTime"), c.q("key"))) {
                rows.add(obj("orderID", str(o, "id"), "orderCode", str(o, "code"), "status", str(o, "status"), "createTime", str(o, "createTime")));
            }
        }
        return paged(sorted(rows, or(c.q("orderByColumn"), "createTime"), c.q("isAsc")), c.q("pageNum"), c.q("pageSize"));
    }

    private static JsonObject order(ShopServer s, Call c, String field, String value, String type) {
        for (JsonObject o : all(s.list("orders"), org(c))) {
            if (!value.isEmpty() && str(o, field).equals(value) && is(type, str(o, "type"))) {
                return o;
            }
        }
        return null;
    }

    /** An order's detail in the fields of both OrderItem and MemberOrderDeal. */
    private static Object orderAnswer(ShopServer s, JsonObject o) {
        if (o == null) {
            return fail("订单不存在");
        }
        long org = o.get("orgID").getAsLong();
        boolean isReturn = "2".equals(str(o, "type"));
        JsonObject user = UserRoutes.find(s.table("sys_user"), "user_id", str(o, "userID"));
        JsonObject member = find(s.table(MEMBER), org, "id", str(o, "memberID"));
        JsonObject d = obj("orderCode", str(o, "code"), "saleOrderCode", isReturn ? str(o, "saleCode") : str(o, "code"),
                "createTime", str(o, "createTime"), "nickName", user == null ? "" : str(user, "nick_name"),
                "returnPrice", money(isReturn ? num(o, "payPrice") : 0));
        for (String f : new String[]{"totalPrice", "promotionDiscount", "productDiscount", "memberDiscount", "orderDiscount", "erasingPrice", "payPrice"}) {
            d.addProperty(f, money(num(o, f)));
        }
        for (String[] f : new String[][]{{"memberCode", "code"}, {"code", "code"}, {"memberName", "name"}, {"memberPhone", "phone"}, {"name", "name"}, {"phone", "phone"}}) {
            d.addProperty(f[0], member == null ? "" : str(member, f[1]));
        }
        JsonArray products = new JsonArray(), pays = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), p = find(s.table(PRODUCT), org, "id", str(i, "productID"));
            products.add(obj("productCode", p == null ? "" : str(p, "code"), "productName", p == null ? "" : str(p, "name"),
                    "unitName", p == null ? "" : str(p, "unit"), "oldPrice", money(num(i, "oldPrice")), "newPrice", money(num(i, "newPrice")),
                    "amount", str(i, "amount"), "subtotal", money(num(i, "payPrice"))));
        }
        for (JsonElement e : o.getAsJsonArray("pays")) {
            JsonObject p = e.getAsJsonObject(), type = find(s.table(PAYMENT), org, "id", str(p, "payID"));
            pays.add(obj("payName", type == null ? "" : str(type, "name"), "payPrice", money(num(p, "payPrice")),
                    "smallChange", money(num(p, "smallChange")), "createTime", str(p, "createTime")));
        }
        d.add("productList", products);
        d.add("payList", pays);
        return ShopServer.ok(d);
    }

    /** Returns an uploaded sale: a return order is made, the sale marked, a stored-value refund goes back to the card. */
    private static Object returnOrder(ShopServer s, Call c) {
        JsonObject b = c.bodyObject(), sale = order(s, c, "code", str(b, "orderCode"), "1");
        if (sale == null || "2".equals(str(sale, "status"))) {
            return fail(sale == null ? "订单不存在或尚未上传" : "该订单已退货");
        }
        JsonArray pays = sale.getAsJsonArray("pays");
        String payId = str(b, "paymentTypeID");
        if (row(s, c, PAYMENT, payId) == null && pays.size() > 0) {
            payId = str(pays.get(0).getAsJsonObject(), "payID");
        }
        String code = "T" + str(sale, "code");
        JsonObject ret = sale.deepCopy();
        ret.addProperty("id", s.nextId());
        for (String[] f : new String[][]{{"type", "2"}, {"status", "2"}, {"code", code}, {"saleCode", str(sale, "code")}, {"remark", str(b, "remark")},
                {"deviceCode", str(b, "deviceCode")}, {"userID", str(c.account, "user_id")}, {"createTime", ShopServer.now()}}) {
            ret.addProperty(f[0], f[1]);
        }
        JsonArray refund = new JsonArray();
        refund.add(obj("payID", payId, "payPrice", money(num(sale, "payPrice")), "smallChange", "0", "createTime", ShopServer.now(), "orderCode", code));
        ret.add("pays", refund);
        s.list("orders").add(ret);
        sale.addProperty("status", "2");
        sale.addProperty("returnCode", code);
        JsonObject scan = find(s.list("scanPays"), org(c), "orderCode", str(sale, "code"));
        if (scan != null) {
            // A refund only marks the stored payment record as refunded; no money moves back
            // through a payment channel.
            scan.addProperty("status", "refunded");
        }
        JsonObject member = row(s, c, MEMBER, str(sale, "memberID")), type = row(s, c, PAYMENT, payId);
        if (member != null) {
            if (type != null && "CZK".equals(str(type, "code"))) {
                member.addProperty("balance", round(num(member, "balance") + num(sale, "payPrice")));
            }
            deal(s, c, member, "4", num(sale, "payPrice"), 0, payId, code);
        }
        return ok(code, code); // the refund screen reads the return code from msg, the transaction list from data
    }

    // ---- members -------------------------------------------------------------------------------------------

    private static List<JsonObject> members(ShopServer s, Call c, String levelId, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows(s, c, MEMBER)) {
            if (is(levelId, str(m, "memberCategoryID"))
                    && (str(m, "name").contains(keyword) || str(m, "phone").contains(keyword) || str(m, "code").contains(keyword))) {
                out.add(view(s, c, m));
            }
        }
        return out;
    }

    /** The member whose id, phone or card code is key. */
    private static JsonObject findMember(ShopServer s, Call c, String key) {
        for (String field : new String[]{"id", "phone", "code"}) {
            JsonObject m = find(s.table(MEMBER), org(c), field, key);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** A member in the fields of MemberInfo, MemberCenter and the list rows. */
    private static JsonObject view(ShopServer s, Call c, JsonObject m) {
        if (m == null) {
            return null;
        }
        JsonObject level = row(s, c, LEVEL, str(m, "memberCategoryID"));
        JsonObject v = obj("balance", num(m, "balance"), "points", (int) num(m, "points"), "categoryID", str(m, "memberCategoryID"),
                "categoryName", level == null ? "" : str(level, "name"), "discountRate", level == null ? 100 : (int) num(level, "discountRate"));
        for (String f : new String[]{"id", "code", "name", "phone", "gender", "birthday", "expiryDate", "remark", "address", "createTime"}) {
            v.addProperty(f, str(m, f));
        }
        return v;
    }

    private static Object saveMember(ShopServer s, Call c, boolean create) {
        JsonObject b = c.bodyObject(), m = create ? new JsonObject() : row(s, c, MEMBER, str(b, "id"));
        if (m == null) {
            return fail("会员不存在");
        }
        String code = create && b.has("generation") && b.get("generation").getAsBoolean() ? String.format("M%06d", s.nextId()) : str(b, "code");
        JsonObject sameCode = find(s.table(MEMBER), org(c), "code", code), samePhone = find(s.table(MEMBER), org(c), "phone", str(b, "phone"));
        String error = code.isEmpty() ? "请输入卡号" : str(b, "name").trim().isEmpty() ? "请输入姓名"
                : !str(b, "phone").matches("1\\d{10}") ? "手机号格式不正确" : row(s, c, LEVEL, str(b, "memberCategoryID")) == null ? "请选择会员等级"
                : sameCode != null && sameCode != m ? "卡号已存在" : samePhone != null && samePhone != m ? "该手机号已是会员" : null;
        if (error != null) {
            return fail(error);
        }
        for (String f : new String[]{"name", "phone", "remark", "address"}) {
            m.addProperty(f, str(b, f).trim());
        }
        m.addProperty("code", code);
        m.addProperty("memberCategoryID", (int) num(b, "memberCategoryID"));
        m.addProperty("gender", (int) num(b, "gender"));
        m.addProperty("birthday", day(str(b, "birthday")));
        m.addProperty("expiryDate", day(str(b, "expiryDate")));
        m.addProperty("status", b.has("status") ? (int) num(b, "status") : 1);
        stamp(c, m);
        if (create) {
            for (Map.Entry<String, JsonElement> e : obj("id", s.nextId(), "orgID", org(c), "balance", 0.0, "points", 0, "deleteStatus", 0, "createWay", (int) num(b, "createWay"),
                    "createBy", str(c.account, "user_name"), "createTime", ShopServer.now()).entrySet()) {
                m.add(e.getKey(), e.getValue());
            }
            s.table(MEMBER).add(m);
        }
        return ok(create ? "创建会员成功" : "修改会员成功", null);
    }

    private static Object recharge(ShopServer s, Call c) {
        JsonObject b = c.bodyObject(), m = row(s, c, MEMBER, str(b, "id")), type = row(s, c, PAYMENT, str(b, "payID"));
        double money = num(b, "rechargePrice"), gift = num(b, "giftPrice");
        String scanCode = str(b, "dynamicId");
        String error = m == null ? "会员不存在" : money <= 0 || gift < 0 ? "充值金额不能小于0"
                : type == null || num(type, "status") == 0 || "CZK".equals(str(type, "code")) ? "目前暂不支持当前支付方式"
                : !scanCode.isEmpty() && !isPayCode(scanCode) ? "付款码无效，请重新扫码" : null;
        if (error != null) {
            return fail(error);
        }
        String code = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId();
        if (!scanCode.isEmpty()) {
            // A recharge paid by code is stored as succeeded at once and nothing is charged,
            // unlike a payment channel, which debits the customer's account first.
            s.list("scanPays").add(scanRecord(c, code, scanCode, money));
        }
        m.addProperty("balance", round(num(m, "balance") + money + gift));
        deal(s, c, m, "1", money, gift, str(type, "id"), code);
        return ok("充值成功", obj("code", code, "name", str(m, "name"), "phone", str(m, "phone"), "shopName", shopName(s, c),
                "rechargePrice", money(money), "giftPrice", money(gift), "balance", money(num(m, "balance"))));
    }

    private static Object exchange(ShopServer s, Call c) {
        JsonObject b = c.bodyObject(), m = row(s, c, MEMBER, str(b, "id"));
        int points = (int) num(b, "points");
        if (m == null || points <= 0 || points > num(m, "points")) {
            return fail(m == null ? "会员不存在" : points <= 0 ? "请输入兑换积分不能小于0" : "积分不足,无法兑换");
        }
        m.addProperty("points", (int) num(m, "points") - points);
        return ok("兑换成功", obj("name", str(m, "name"), "phone", str(m, "phone"), "shopName", shopName(s, c),
                "exchangePoints", String.valueOf(points), "balance", str(m, "points")));
    }

    /**
     * A member with one page of his records. The app sends: key = member id, type = sort direction, tradeSerial = sort
     * column, memberNo = payment type id, phone = date range "y-M-d~y-M-d", invoiceNum = record type (1 recharge,
     * 2 consumption, 4 return); current and size page.
     */
    private static Object deals(ShopServer s, Call c) {
        JsonObject m = row(s, c, MEMBER, c.q("key"));
        if (m == null) {
            return fail("会员不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : all(s.list("deals"), org(c))) {
            if (str(d, "memberID").equals(str(m, "id")) && is(c.q("invoiceNum"), str(d, "type")) && is(c.q("memberNo"), str(d, "payID"))
                    && inDays(str(d, "createTime"), c.q("phone"))) {
                list.add(d);
            }
        }
        JsonObject out = view(s, c, m);
        out.add("list", paged(sorted(list, or(c.q("tradeSerial"), "id"), or(c.q("type"), "desc")), c.q("current"), c.q("size")).get("rows"));
        JsonArray pays = new JsonArray();
        for (JsonObject p : sorted(rows(s, c, PAYMENT), "sort", "asc")) {
            pays.add(obj("id", p.get("id"), "name", str(p, "name")));
        }
        out.add("payList", pays);
        return ShopServer.ok(out);
    }

    /** Records a change of a member's stored value (type 1 recharge, 2 consumption, 4 return) with the balance after it. */
    private static void deal(ShopServer s, Call c, JsonObject m, String type, double change, double gift, String payId, String orderCode) {
        JsonObject pay = row(s, c, PAYMENT, payId);
        s.list("deals").add(obj("id", s.nextId(), "orgID", org(c), "memberID", str(m, "id"), "type", type, "changePrice", money(change),
                "giftPrice", money(gift), "balance", money(num(m, "balance")), "payID", payId, "payName", pay == null ? "" : str(pay, "name"),
                "orderCode", orderCode, "createTime", ShopServer.now()));
    }

    // ---- payments ------------------------------------------------------------------------------------------

    /** Pays an order from a member's stored value. */
    private static Object payByCard(ShopServer s, Call c) {
        JsonObject b = c.bodyObject(), m = row(s, c, MEMBER, str(b, "memberId"));
        double amount = num(b, "totalAmount");
        String orderCode = str(b, "orderCode");
        String error = m == null ? "会员不存在" : num(m, "status") == 0 ? "会员已停用"
                : !str(m, "expiryDate").isEmpty() && day(str(m, "expiryDate")).compareTo(day(ShopServer.now().substring(0, 10))) < 0 ? "会员已过期"
                : amount <= 0 || orderCode.isEmpty() ? "支付金额有误" : find(s.list("deals"), org(c), "orderCode", orderCode) != null ? "该订单已支付"
                : num(m, "balance") < amount ? "储值卡余额不足" : null;
        if (error != null) {
            return fail(error);
        }
        m.addProperty("balance", round(num(m, "balance") - amount));
        JsonObject card = find(s.table(PAYMENT), org(c), "code", "CZK");
        deal(s, c, m, "2", amount, 0, card == null ? "" : str(card, "id"), orderCode);
        return ok("支付成功", null);
    }

    /** Takes a customer's payment code for an order (totalAmount in fen). */
    private static Object scanPay(ShopServer s, Call c) {
        JsonObject b = c.bodyObject();
        String orderCode = str(b, "orderCode");
        double amount = num(b, "totalAmount") / 100;
        JsonObject paid = find(s.list("scanPays"), org(c), "orderCode", orderCode);
        String error = orderCode.isEmpty() || amount <= 0 ? "支付金额有误" : paid != null ? "该订单已支付"
                : !isPayCode(str(b, "dynamicId")) ? "付款码无效，请重新扫码" : null;
        if (error != null) {
            return fail(error, obj("paymentChannel", "1", "status", "failed"));
        }
        // A well-formed payment code is taken as paid at once and stored as succeeded; nothing is
        // charged, unlike a payment channel, which debits the customer's account before answering.
        JsonObject record = scanRecord(c, orderCode, str(b, "dynamicId"), amount);
        record.addProperty("operator", str(b, "operator"));
        s.list("scanPays").add(record);
        return ok("支付成功", obj("paymentChannel", "1", "status", "succeeded"));
    }

    private static JsonObject scanRecord(Call c, String orderCode, String payCode, double amount) {
        return obj("orgID", org(c), "orderCode", orderCode, "dynamicId", payCode, "amount", money(amount), "paymentChannel", "1",
                "status", "succeeded", "createTime", ShopServer.now());
    }

    /** A customer's payment code: WeChat (10-15 + 16 digits), Alipay (25-30 + 14-22 digits) or UnionPay (62 + 17 digits). */
    private static boolean isPayCode(String code) {
        return code.matches("1[0-5]\\d{16}|(2[5-9]|30)\\d{14,22}|62\\d{17}");
    }

    // ---- products ------------------------------------------------------------------------------------------

    private static Object addProduct(ShopServer s, Call c) {
        JsonObject p = c.bodyObject().deepCopy(), unit = row(s, c, UNIT, str(p, "unitID"));
        JsonObject brand = row(s, c, BRAND, str(p, "brandID"));
        long id = s.nextId();
        String code = str(p, "code").isEmpty() ? String.format("2%06d", id) : str(p, "code");
        String error = str(p, "name").trim().isEmpty() ? "请输入品名" : unit == null ? "请选择单位" : row(s, c, CATEGORY, str(p, "categoriesID")) == null ? "请选择类别"
                : num(p, "price") < 0 || num(p, "purchasePrice") < 0 ? "价格不能小于0"
                : find(s.table(PRODUCT), org(c), "code", code) != null ? "编码为" + code + "的商品已存在" : null;
        if (error != null) {
            return fail(error);
        }
        brand = brand != null ? brand : find(s.table(BRAND), org(c), "isSystem", "1");
        for (Map.Entry<String, JsonElement> e : obj("id", id, "code", code, "image", str(p, "image"), "unit", str(unit, "name"), "brandID", brand == null ? 0 : brand.get("id").getAsLong(),
                "brand", brand == null ? "" : str(brand, "name"), "orgID", org(c), "deleteStatus", 0, "createBy", str(c.account, "user_name"),
                "createTime", ShopServer.now()).entrySet()) {
            p.add(e.getKey(), e.getValue());
        }
        s.table(PRODUCT).add(p);
        return ok("创建商品成功", p);
    }

    /** Cloud-library products whose code is name or whose name contains it, with the unit and brand ids of this organisation. */
    private static Object cloud(ShopServer s, Call c) {
        JsonArray out = new JsonArray();
        String key = c.q("name");
        for (JsonElement e : s.data.getAsJsonArray("cloudProducts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!key.isEmpty() && (str(p, "code").equals(key) || str(p, "name").contains(key))) {
                JsonObject unit = find(s.table(UNIT), org(c), "name", str(p, "unit")), brand = find(s.table(BRAND), org(c), "name", str(p, "brand"));
                p.addProperty("unitID", unit == null ? 0 : unit.get("id").getAsInt());
                p.addProperty("brandID", brand == null ? 0 : brand.get("id").getAsLong());
                out.add(p);
            }
        }
        return ShopServer.ok(out);
    }

    /** A signed upload policy: the form may put one file under a key starting with the prefix, for 30 minutes. */
    private static Object policy(ShopServer s, Call c) {
        JsonObject oss = s.data.getAsJsonObject("oss");
        String prefix = "upload/" + c.q("type") + "/" + org(c) + "/";
        String expiration = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30 * 60_000));
        String policy = Base64.getEncoder().encodeToString(obj("expiration", expiration, "keyPrefix", prefix).toString().getBytes(StandardCharsets.UTF_8));
        // The upload host is this server on the loopback address, where a storage service's policy
        // would name its own bucket host.
        String host = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port() + "/oss/upload";
        return ShopServer.ok(obj("host", host, "key", prefix, "ossaccessKeyId", str(oss, "accessKeyId"), "policy", policy, "signature", sign(oss, policy)));
    }

    /** The multipart upload the policy allows; answers success_action_status when the signature, expiry and key hold. */
    private static Object ossUpload(ShopServer s, Call c) {
        Map<String, String> form = new HashMap<>();
        int fileSize = 0;
        String boundary = "--" + c.headers.getOrDefault("content-type", "").replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(c.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int gap = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(gap < 0 ? "" : part.substring(0, gap));
            if (name.find()) {
                String value = part.substring(gap + 4).replaceFirst("\r\n$", "");
                if (part.substring(0, gap).contains("filename=")) {
                    fileSize = value.length();
                } else {
                    form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        JsonObject oss = s.data.getAsJsonObject("oss");
        String policy = form.getOrDefault("policy", ""), key = form.getOrDefault("key", "");
        c.status = 403;
        if (!sign(oss, policy).equals(form.get("signature")) || !str(oss, "accessKeyId").equals(form.get("ossaccessKeyId"))) {
            return ShopServer.fail(403, "签名不正确");
        }
        JsonObject allowed = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        if (str(allowed, "expiration").compareTo(ShopServer.now()) < 0 || !key.startsWith(str(allowed, "keyPrefix")) || fileSize == 0) {
            return ShopServer.fail(403, "上传被拒绝");
        }
        // Only the key and byte count of the file are kept and its content is dropped, whereas an
        // object store saves the file under the key.
        s.list("uploads").add(obj("key", key, "size", fileSize, "createTime", ShopServer.now()));
        c.status = "201".equals(form.get("success_action_status")) ? 201 : 204;
        return ok("上传成功", null);
    }

    private static String sign(JsonObject oss, String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(oss, "accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- named rows (categories, payment types, member levels) ---------------------------------------------

    /** Why a row of table may not take this name (empty, or held by another row), or null. */
    private static String badName(ShopServer s, Call c, String table, String what, String name, String id) {
        JsonObject holder = find(s.table(table), org(c), "name", name.trim());
        return name.trim().isEmpty() ? "请输入" + what + "名称" : holder != null && !str(holder, "id").equals(id) ? what + "名称已存在" : null;
    }

    private static Object addNamed(ShopServer s, Call c, String table, String what, String name, JsonObject extra) {
        String error = badName(s, c, table, what, name, null);
        if (error != null) {
            return fail(error);
        }
        List<JsonObject> rows = rows(s, c, table);
        JsonObject row = obj("id", s.nextId(), "code", String.format("%02d", (int) max(rows, "code") + 1), "name", name.trim(), "status", 1,
                "deleteStatus", 0, "sort", (int) max(rows, "sort") + 1, "isSystem", 0, "orgID", org(c),
                "createBy", str(c.account, "user_name"), "createTime", ShopServer.now());
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        s.table(table).add(row);
        return ok("新增成功", row);
    }

    private static Object rename(ShopServer s, Call c, String table, String what) {
        JsonObject b = c.bodyObject(), row = row(s, c, table, str(b, "id"));
        String error = row == null ? what + "不存在" : num(row, "isSystem") == 1 ? "系统内置的" + what + "不能修改"
                : badName(s, c, table, what, str(b, "name"), str(row, "id"));
        if (error != null) {
            return fail(error);
        }
        row.addProperty("name", str(b, "name").trim());
        stamp(c, row);
        return ok("修改成功", null);
    }

    private static Object remove(ShopServer s, Call c, String table, String what) {
        JsonObject row = row(s, c, table, c.q("id"));
        String error = row == null ? what + "不存在" : num(row, "isSystem") == 1 ? "系统内置的" + what + "不能删除"
                : table.equals(CATEGORY) && find(s.table(PRODUCT), org(c), "categoriesID", str(row, "id")) != null ? "该分类下有商品，不能删除" : null;
        if (error != null) {
            return fail(error);
        }
        s.table(table).remove(row);
        return ok("删除成功", null);
    }

    private static Object setSort(ShopServer s, Call c, String table) {
        JsonObject b = c.bodyObject(), row = row(s, c, table, str(b, "id"));
        if (row == null) {
            return fail("记录不存在");
        }
        row.addProperty("sort", (int) num(b, "sort"));
        stamp(c, row);
        return ok("排序成功", null);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private static long org(Call c) {
        return c.account.get("orgID").getAsLong();
    }

    /** Rows of an organisation that are not deleted. */
    private static List<JsonObject> all(JsonArray rows, long org) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("orgID") && o.get("orgID").getAsLong() == org && num(o, "deleteStatus") != 1) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> rows(ShopServer s, Call c, String table) {
        return all(s.table(table), org(c));
    }

    private static JsonObject find(JsonArray rows, long org, String field, String value) {
        for (JsonObject o : all(rows, org)) {
            if (!value.isEmpty() && str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject row(ShopServer s, Call c, String table, String id) {
        return find(s.table(table), org(c), "id", id);
    }

    private static List<JsonObject> named(List<JsonObject> rows, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (str(o, "name").contains(keyword)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Pick-list entries {id, name}, filtered by a part of the name and by status when given. */
    private static JsonArray select(List<JsonObject> rows, String name, String status) {
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted(named(rows, name), "sort", "asc")) {
            if (is(status, str(o, "status"))) {
                out.add(obj("id", o.get("id"), "name", str(o, "name")));
            }
        }
        return out;
    }

    /** Rows ordered by a column (numbers by value, an empty value as 0, before text), "desc" reversing; no column keeps the order. */
    private static List<JsonObject> sorted(List<JsonObject> rows, String column, String direction) {
        List<JsonObject> out = new ArrayList<>(rows);
        if (!column.isEmpty()) {
            Comparator<JsonObject> by = (a, b) -> {
                Double x = number(or(str(a, column), "0")), y = number(or(str(b, column), "0"));
                return x != null && y != null ? Double.compare(x, y) : x != null ? -1 : y != null ? 1 : str(a, column).compareTo(str(b, column));
            };
            out.sort("desc".equalsIgnoreCase(direction) ? by.reversed() : by);
        }
        return out;
    }

    /** The page envelope {code, msg, total, rows}; pageNum counts from 1, no pageSize means all rows. */
    private static JsonObject paged(List<JsonObject> rows, String pageNum, String pageSize) {
        Double page = number(pageNum), size = number(pageSize);
        int n = size == null || size <= 0 ? Math.max(rows.size(), 1) : size.intValue();
        int from = (int) Math.min(rows.size(), (long) (page == null || page < 1 ? 0 : page.intValue() - 1) * n);
        JsonObject o = obj("code", 200, "msg", "查询成功", "total", rows.size());
        o.add("rows", arr(rows.subList(from, Math.min(rows.size(), from + n))));
        return o;
    }

    /** Whether a day "yyyy-MM-dd..." lies in "from~to" (dates as y-M-d or y/M/d), or on one day; empty allows all. */
    private static boolean inDays(String time, String range) {
        if (range.isEmpty()) {
            return true;
        }
        String[] ends = range.split("~");
        String d = time.length() >= 10 ? time.substring(0, 10) : time;
        return d.compareTo(day(ends[0])) >= 0 && d.compareTo(day(ends[ends.length - 1])) <= 0;
    }

    /** A date as "yyyy-MM-dd" ("2024/3/5" and "2024-3-5" both become "2024-03-05"); other text stays as it is. */
    private static String day(String text) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text.trim().replace('/', '-')));
        } catch (ParseException e) {
            return text.trim();
        }
    }

    private static void stamp(Call c, JsonObject row) {
        row.addProperty("updateBy", str(c.account, "user_name"));
        row.addProperty("updateTime", ShopServer.now());
    }

    private static String shopName(ShopServer s, Call c) {
        JsonObject shop = row(s, c, "xe_shop", str(c.account, "xe_shop_id"));
        return shop == null ? "" : str(shop, "name");
    }

    private static double max(List<JsonObject> rows, String field) {
        double max = 0;
        for (JsonObject o : rows) {
            max = Math.max(max, num(o, field));
        }
        return max;
    }

    /** An object from name/value pairs; values may be text, numbers or JSON. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject o = ShopServer.ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        return ShopServer.fail(500, msg);
    }

    private static JsonObject fail(String msg, JsonObject data) {
        JsonObject o = fail(msg);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String field) {
        return UserRoutes.str(o, field);
    }

    private static Double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double num(JsonObject o, String field) {
        Double n = number(str(o, field));
        return n == null ? 0 : n;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Whether a filter allows a value: an empty filter allows all. */
    private static boolean is(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }
}
