/*
 * Normalizes game role and order records before they are passed on. Fields that are null, empty or
 * the literal text "null" become fixed defaults, and numeric fields that do not parse to a
 * positive int also fall back. Goods IDs are remapped through AppConfig lookups keyed by their
 * Base64 form, and a per-unit price is derived with a floor of 1. Every method is static and the
 * class keeps no state of its own, so AppConfig is the only shared source it reads.
 */
package com.daldato.utility;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.daldato.entity.GameRoleInfo;
import com.daldato.entity.OrderInfo;

import java.math.BigDecimal;

public final class InfoValidator {

	private static final String LOG_TAG = "BaseLib.PUs";
	private static final String DEFAULT_SERVER_ID = "9999";
	private static final String DEFAULT_SERVER_NAME = "undefine";
	private static final String DEFAULT_ROLE_NAME = "undefine";
	private static final String DEFAULT_ROLE_ID = "1";
	private static final String DEFAULT_VIP_LEVEL = "0";
	private static final String DEFAULT_ROLE_LEVEL = "0";
	private static final String DEFAULT_BALANCE = "0";
	/**
	 * Lower bound for a unit price; any computed price below it, and any non-positive amount or
	 * count, becomes this value.
	 */
	private static final double MIN_PRICE = 1;

	private static void normalizeOrderInfo(OrderInfo orderInfo) {
		if(orderInfo != null) {

			double amount = orderInfo.getAmount();
			String cpCode = orderInfo.getGoodsID().trim();
			// The config key is the trimmed goods ID encoded as Base64 without line breaks, and
			// the stored value is itself Base64 that is decoded back into the channel's goods ID.
			String cpCodeEn = Base64.encodeToString(cpCode.getBytes(), Base64.NO_WRAP);
			String thirdGoodCode = AppConfig.getInstance().getConfigValue(cpCodeEn);
			String newGoodCode = new String(Base64.decode(thirdGoodCode,Base64.NO_WRAP));
			// An empty decoded value or "0" means no mapping exists, so the trimmed original ID is
			// kept.
			String productCode = (TextUtils.isEmpty(newGoodCode) || "0".equalsIgnoreCase(newGoodCode) ? cpCode:newGoodCode);
			orderInfo.setGoodsID(productCode);

			String goodsDesc = orderInfo.getGoodsDesc();
			// Count 1 gives just the goods name, while count 2 with name "Gem" gives "2Gem"; this
			// text is used only when the existing description is blank or "null".
			String defaultGoodsDesc = ((orderInfo.getCount() == 1 ? "":orderInfo.getCount()) + orderInfo.getGoodsName());
			goodsDesc = (!(goodsDesc == null || goodsDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(goodsDesc)) ? goodsDesc:defaultGoodsDesc);
			orderInfo.setGoodsDesc(goodsDesc);

			if(amount <= 0 || orderInfo.getCount() <= 0) {
				amount = MIN_PRICE;
			} else {
				// Example: amount 650 over count 3 is 216.666..., rounded half-up to 216.67;
				// amount 1 over count 3 rounds to 0.33 and is then raised to 1.
				amount = new BigDecimal(amount / orderInfo.getCount()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				if(amount < MIN_PRICE) {
					amount = MIN_PRICE;
				}
			}
			orderInfo.setPrice(amount);
			return;
		}
		Log.e(LOG_TAG, "=>checkOrderInfo, roleInfo null error");
	}

	/**
	 * Rewrites each role field in place through its matching normalizer, while a null role is only
	 * logged and left untouched.
	 */
	public static void normalizeRoleInfo(GameRoleInfo roleInfo) {
		if(roleInfo != null) {
			roleInfo.setServerID(normalizeServerId(roleInfo.getServerID()));
			roleInfo.setServerName(normalizeServerName(roleInfo.getServerName()));
			roleInfo.setGameRoleName(normalizeRoleName(roleInfo.getGameRoleName()));
			roleInfo.setGameRoleID(normalizeRoleId(roleInfo.getGameRoleID()));
			roleInfo.setGameBalance(normalizeBalance(roleInfo.getGameBalance()));
			roleInfo.setVipLevel(normalizeVipLevel(roleInfo.getVipLevel()));
			roleInfo.setGameUserLevel(normalizeRoleLevel(roleInfo.getGameRoleLevel()));
		} else {
			Log.e(LOG_TAG, "=>checkRoleInfo, roleInfo null error");
		}
	}

	/**
	 * Performs the same Base64-keyed AppConfig lookup as the goods-ID step in normalizeOrderInfo,
	 * returning the mapped ID instead of storing it.
	 */
	private static String resolveChannelGoodsId(String cpGoodsId) {
		String cpCode = cpGoodsId.trim();
		String cpCodeEn = Base64.encodeToString(cpCode.getBytes(), Base64.NO_WRAP);
		String thirdGoodCode = AppConfig.getInstance().getConfigValue(cpCodeEn);
		String newGoodCode = new String(Base64.decode(thirdGoodCode,Base64.NO_WRAP));
		return (TextUtils.isEmpty(newGoodCode) || "0".equalsIgnoreCase(newGoodCode) ? cpCode:newGoodCode);
	}

	private static String buildGoodsDesc(OrderInfo orderInfo) {
		String goodsDesc = orderInfo.getGoodsDesc();
		String defaultGoodsDesc = ((orderInfo.getCount() == 1 ? "":orderInfo.getCount()) + orderInfo.getGoodsName());
		goodsDesc = (!(goodsDesc == null || goodsDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(goodsDesc)) ? goodsDesc:defaultGoodsDesc);
		return goodsDesc;
	}

	/**
	 * Same rule as the price step in normalizeOrderInfo: 650 over 3 gives 216.67, and 0 or a
	 * negative amount or count gives 1.
	 */
	private static double calcUnitPrice(double amount, int count) {
		double price;
		if(amount <= 0 || count <= 0) {
			price = MIN_PRICE;
		} else {
			price = new BigDecimal(amount / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if(price < MIN_PRICE) {
				price = MIN_PRICE;
			}
		}
		return price;
	}

	private static String normalizeServerId(String serverId) {
		// A value that fails to parse leaves 0 here, so non-numeric, out-of-int-range, zero and
		// negative IDs all fall to the default; "12" is kept, while "abc" or "-3" become "9999".
		int iServerId = 0;
		try {
			iServerId = Integer.parseInt(serverId);
		} catch (Exception ex) {}
		return (!(serverId == null || serverId.equalsIgnoreCase("null") || TextUtils.isEmpty(serverId) || iServerId <= 0) ? serverId:DEFAULT_SERVER_ID);
	}

	private static String normalizeServerName(String serverName) {
		return (!(serverName == null || serverName.equalsIgnoreCase("null") || TextUtils.isEmpty(serverName)) ? serverName:DEFAULT_SERVER_NAME);
	}

	private static String normalizeRoleName(String roleName) {
		return (!(roleName == null || roleName.equalsIgnoreCase("null") || TextUtils.isEmpty(roleName)) ? roleName:DEFAULT_ROLE_NAME);
	}

	private static String normalizeRoleId(String roleId) {
		return (!(roleId == null || roleId.equalsIgnoreCase("null") || TextUtils.isEmpty(roleId)) ? roleId:DEFAULT_ROLE_ID);
	}

	private static String normalizeBalance(String roleBalance) {
		// Uses the same parse fallback: "150" is kept, while "0", "1.5" or "abc" all become "0".
		int iRoleBalance = 0;
		try {
			iRoleBalance = Integer.parseInt(roleBalance);
		} catch (Exception ex) {}
		return (!(roleBalance == null || roleBalance.equalsIgnoreCase("null") || TextUtils.isEmpty(roleBalance) || iRoleBalance <= 0) ? roleBalance:DEFAULT_BALANCE);
	}

	private static String normalizeVipLevel(String vipLevel) {
		return (!(vipLevel == null || vipLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(vipLevel)) ? vipLevel:DEFAULT_VIP_LEVEL);
	}

	private static String normalizeRoleLevel(String roleLevel) {
		return (!(roleLevel == null || roleLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(roleLevel)) ? roleLevel:DEFAULT_ROLE_LEVEL);
	}

	/**
	 * Returns the configured product code only when it is non-empty and the channel type is
	 * nonzero; otherwise the argument is returned unchanged.
	 */
	private static String resolveProductCode(String productCode) {
		return (!TextUtils.isEmpty(AppConfig.getInstance().getProductCode()) && AppConfig.getInstance().getChannelType() != 0 ? AppConfig.getInstance().getProductCode():productCode);
	}

	/**
	 * Applies the same rule as resolveProductCode, but to the product key.
	 */
	private static String resolveProductKey(String productKey) {
		return (!TextUtils.isEmpty(AppConfig.getInstance().getProductKey()) && AppConfig.getInstance().getChannelType() != 0 ? AppConfig.getInstance().getProductKey():productKey);
	}

	/**
	 * Concatenates arithmetic on fixed local ints with single characters sliced from fixed local
	 * strings, so the result is the same on each call; the substring indices must stay within
	 * those strings' lengths or substring throws.
	 */
	public static String buildKeyString() {
		String buildNum = "1";
		int config = Integer.parseInt("10");
		String placid = "device_id";
		String pname = "BaseLib";
		String did = "undefine";
		int iBuildNum = Integer.parseInt(buildNum);
		int iConfig = Integer.parseInt(config +"");
		return (new StringBuilder("")).append(new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(iConfig - iBuildNum)).toString())).append(did.substring(2, 3)).append(iBuildNum * 3).append(iBuildNum * 2).append(did.substring(7, 8)).append(iBuildNum * 18).append(did.substring(7, 8)).append(pname.substring(1, 2)).append(iBuildNum * 78).append(placid.substring(4, 5)).append(did.substring(4, 5)).append(iBuildNum * 2).append(did.substring(7, 8)).append(iBuildNum * 5).toString()).toString();
	}
}
