/*
 * Turns a purchase request JSON string into typed objects. parse reads the outer object, takes its
 * role and item sub-objects by key, and passes each to the nested class's own parse, which fills
 * public fields from fixed keys. Every field is read with getString or getInt, so a missing key or
 * a wrong-typed value aborts the whole parse with JSONException; nothing gets a default.
 */
package com.veltevio.jni.usersystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements UserSystemConfig {
	public static class RoleInfo {
		public String userID;
		public String roleID;
		public String roleName;
		public int roleLevel;
		public String serverID;
		public String zoneName;
		public int zoneID;
		public String unitServerID;
		public String token;

		/**
		 * Convenience overload: a malformed string throws JSONException from the JSONObject
		 * constructor before any field is read.
		 */
		public static RoleInfo parse(String json) throws JSONException {
			return parse(new JSONObject(json));
		}
		
		public static RoleInfo parse(JSONObject jobj) throws JSONException {
			RoleInfo ri = new RoleInfo(); 
			ri.userID = jobj.getString(KEY_USER_ID);
			ri.roleID = jobj.getString(KEY_ROLE_ID);
			ri.roleName = jobj.getString(KEY_ROLE_NAME);
			ri.roleLevel = jobj.getInt(KEY_ROLE_LEVEL);
			ri.serverID = jobj.getString(KEY_SERVER_ID);
			ri.zoneName = jobj.getString(KEY_ZONE_NAME);
			ri.zoneID = jobj.getInt(KEY_ZONE_ID);
			ri.unitServerID = jobj.getString(KEY_UNITSERVER_ID);
			ri.token = jobj.getString(KEY_TOKEN_KEY);
			return ri;
		}
	}

	public static class ItemInfo {
		public String productID;
		public String productName;
		public String description;
		public String orderID;
		public int amount;
		public int gold;
		public String notifyURL;

		public static ItemInfo parse(String json) throws JSONException {
			return parse(new JSONObject(json));
		}

		public static ItemInfo parse(JSONObject jobj) throws JSONException {
			ItemInfo ii = new ItemInfo();
			ii.productID = jobj.getString(KEY_PRODUCT_ID);
			ii.productName = jobj.getString(KEY_PRODUCT_NAME);
			ii.description = jobj.getString(KEY_DESCRIPTION);
			ii.orderID = jobj.getString(KEY_ORDER_ID);
			ii.amount = jobj.getInt(KEY_AMOUNT);
			ii.gold = jobj.getInt(KEY_GOLD);
			ii.notifyURL = jobj.getString(KEY_NOTIFY_URL);
			return ii;
		}
	}

	public RoleInfo roleInfo;
	public ItemInfo itemInfo;
	public String notifyURL;

	public static ProductInfo parse(String json) throws JSONException {
		ProductInfo pi = new ProductInfo();
		JSONObject jobj = new JSONObject(json);
		
		// Both sub-objects are required, because getJSONObject throws if "roleinfo" or "iteminfo"
		// is absent or is not an object; the top-level notifyURL field is not filled here.
		pi.roleInfo = RoleInfo.parse(jobj.getJSONObject(KEY_ROLE_INFO));
		pi.itemInfo = ItemInfo.parse(jobj.getJSONObject(KEY_ITEM_INFO));
		
		
		return pi;
   }
}
