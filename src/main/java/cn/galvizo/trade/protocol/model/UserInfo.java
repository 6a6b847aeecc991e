package cn.galvizo.trade.protocol.model;

import cn.galvizo.trade.access.ValueMap;
import java.util.Vector;

/**
 * The user logged in to the trade counter (3001 reply and login form): the login form's row
 * gives account (8174), accountType (8389), branchId (8331), serverType (8363), accountAlias
 * (8103), accountTypeName (8845) and loginType (8370); the reply's first record gives customerId
 * (8361), userCode (8863), identityCard (8466) and branchCode (8331); records holds all reply
 * records, one per holder account (8101 market, 8102 holder account).
 */
public final class UserInfo {
	/** Account number typed in a screen before the login finishes. */
	public static String pendingAccount = "";

	public int branchId = 0;
	public int serverType = 0;
	public int accountType = 0;
	public String accountAlias = "";
	public String accountTypeName = "";
	public String account = "";
	public byte loginType = 0;
	public Vector records = new Vector();
	public String customerId = "";
	public String userCode = "";
	public String identityCard = "";
	public String branchCode = "";
	public String customerName = "";
	public String authType = "";
	public String clientCode = "";
	public String fundAccount = "";
	public int accountId = 0;
	/** Begin/end number sent in the header of ciphered requests. */
	public int startNum = 0;

	/** The holder-account record of a market (field 8101 equal to market), or null. */
	public final ValueMap findByMarket(byte market) {
		for (int i = 0; records != null && i < records.size(); i++) {
			ValueMap m = (ValueMap) records.get(i);
			if (m.getByte(8101) == market)
				return m;
		}
		return null;
	}
}
