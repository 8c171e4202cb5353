/*
 * Stand-in for the shop's server: the calls of com.dranevio.usermodule.Api (sign-in, table download,
 * version check, registration). Part of the server stand-in, see ShopServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each route answers from ShopServer's in-memory JSON tables. Sign-in compares the stored password
 * as plain text, finding the user by phone when type is "1" and otherwise by organization code and
 * user name, then refuses the account once the organization's expiry date string sorts before
 * today. Registration appends an organization expiring one year ahead, plus a shop, a user, three
 * payment types and a brand. Table download returns only the rows whose orgID, or the
 * organization's own id, matches the token's organization. The update download returns a fixed
 * short text rather than an installable package, and the SMS code route checks only that the phone
 * is 11 characters long.
 */
class UserRoutes {

    static final String[] TABLES = {"sys_user", "xb_organization", "xe_product_category", "xe_product",
            "xe_product_unit", "xe_shop", "xe_member", "xe_member_category", "xe_image_advert",
            "xe_payment_type", "xe_devices"};

    static void register(ShopServer s) {
        s.route("POST user/login", c -> login(s, c.bodyObject()));
        s.route("GET user/tableData", c -> c.account == null ? ShopServer.fail(401, "令牌超时，请重新登录")
                : ShopServer.ok(tablesOf(s, c.account.get("orgID").getAsLong())));
        // the update is offered at this server's own address, where it serves the package
        s.route("GET user/version", c -> {
            JsonObject version = s.data.getAsJsonObject("version").deepCopy();
            version.addProperty("appFilePath", "http://" + c.headers.get("host") + "/" + str(version, "appFilePath"));
            return ShopServer.ok(version);
        });
        s.route("GET " + str(s.data.getAsJsonObject("version"), "appFilePath"), c -> "stand-in update package".getBytes(StandardCharsets.UTF_8));
        s.route("GET user/industry", c -> ShopServer.ok(s.data.get("industries")));
        s.route("POST user/smsCode", c -> {
            if (c.q("phone").length() != 11) {
                return ShopServer.fail(500, "手机号格式不正确");
            }
            s.newSmsCode(c.q("phone"));
            return ShopServer.ok(null);
        });
        s.route("POST user/verifyCode", c -> c.q("code").equals(s.smsCodes.get(c.q("phone")))
                ? ShopServer.ok(null) : ShopServer.fail(500, "验证码错误"));
        s.route("POST user/register", c -> register(s, c.bodyObject()));
    }

    static JsonObject login(ShopServer s, JsonObject body) {
        String type = str(body, "type");
        String password = str(body, "password");
        JsonObject user = null;
        if ("1".equals(type)) {
            user = find(s.table("sys_user"), "phonenumber", str(body, "phoneNumber"));
        } else {
            JsonObject org = find(s.table("xb_organization"), "code", str(body, "orgCode"));
            if (org == null) {
                return response(500, "商户号不存在", null, null);
            }
            for (JsonElement e : s.table("sys_user")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "user_name").equals(str(body, "username")) && u.get("orgID").getAsLong() == org.get("id").getAsLong()) {
                    user = u;
                }
            }
        }
        if (user == null || !str(user, "password").equals(password)) {
            return response(500, "账号或密码错误", null, null);
        }
        JsonObject org = find(s.table("xb_organization"), "id", user.get("orgID").getAsString());
        String expiry = org == null ? "" : str(org, "expiryDate");
        if (!expiry.isEmpty() && expiry.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            return response(500, "账号已失效，请联系区域负责人续费", null, expiry);
        }
        user.addProperty("login_date", ShopServer.now());
        return response(200, "登录成功", s.newToken(user), expiry);
    }

    static JsonObject register(ShopServer s, JsonObject r) {
        String phone = str(r, "phone");
        if (find(s.table("sys_user"), "phonenumber", phone) != null) {
            return ShopServer.fail(500, "该手机号已注册");
        }
        if (str(r, "password").isEmpty() || str(r, "name").isEmpty()) {
            return ShopServer.fail(500, "注册信息不完整");
        }
        long orgId = s.nextId();
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 1);
        JsonObject org = new JsonObject();
        org.addProperty("id", orgId);
        org.addProperty("code", String.valueOf(100000 + orgId));
        org.addProperty("name", str(r, "name"));
        org.addProperty("contact", str(r, "contact"));
        org.addProperty("phone", phone);
        org.addProperty("province", str(r, "province"));
        org.addProperty("city", str(r, "city"));
        org.addProperty("password", "");
        org.addProperty("createBy", phone);
        org.addProperty("status", 1);
        org.addProperty("createTime", ShopServer.now());
        org.addProperty("expiryDate", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()));
        s.table("xb_organization").add(org);
        long shopId = s.nextId();
        JsonObject shop = new JsonObject();
        shop.addProperty("id", shopId);
        shop.addProperty("code", "001");
        shop.addProperty("name", str(r, "name"));
        shop.addProperty("contact", str(r, "contact"));
        shop.addProperty("phone", phone);
        shop.addProperty("status", 1);
        shop.addProperty("orgID", orgId);
        s.table("xe_shop").add(shop);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", s.nextId());
        user.addProperty("user_name", phone);
        user.addProperty("nick_name", str(r, "contact"));
        user.addProperty("phonenumber", phone);
        user.addProperty("password", str(r, "password"));
        user.addProperty("xe_shop_id", shopId);
        user.addProperty("orgID", orgId);
        user.addProperty("min_discount", 0);
        user.addProperty("del_flag", "0");
        user.addProperty("status", "0");
        user.addProperty("user_type", "1");
        user.addProperty("create_time", ShopServer.now());
        s.table("sys_user").add(user);
        for (String[] pay : new String[][]{{"XJ", "现金"}, {"SMF", "扫码付"}, {"CZK", "储值卡"}}) {
            JsonObject p = new JsonObject();
            p.addProperty("id", s.nextId());
            p.addProperty("code", pay[0]);
            p.addProperty("name", pay[1]);
            p.addProperty("status", 1);
            p.addProperty("orgID", orgId);
            p.addProperty("isSystem", 1);
            p.addProperty("createBy", phone);
            s.table("xe_payment_type").add(p);
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("id", s.nextId());
        brand.addProperty("name", "其他");
        brand.addProperty("status", 1);
        brand.addProperty("isSystem", 1);
        brand.addProperty("orgID", orgId);
        s.table("xe_product_brand").add(brand);
        return ShopServer.ok(null);
    }

    static JsonArray tablesOf(ShopServer s, long orgId) {
        JsonArray out = new JsonArray();
        for (String name : TABLES) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table(name)) {
                JsonObject row = e.getAsJsonObject();
                String key = name.equals("xb_organization") ? "id" : "orgID";
                if (row.has(key) && row.get(key).getAsLong() == orgId) {
                    rows.add(row);
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("tableName", name);
            t.add("dataList", rows);
            out.add(t);
        }
        return out;
    }

    static JsonObject response(int code, String msg, String token, String expiryDate) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("token", token);
        o.addProperty("expiryDate", expiryDate);
        return o;
    }

    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
