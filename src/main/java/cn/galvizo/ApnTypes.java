package cn.galvizo;

/** APN names whose connections go through the carrier's WAP proxy. */
public final class ApnTypes {
	public static final String cmwap = "cmwap";
	public static final String uniwap = "uniwap";
	public static final String threegwap = "3gwap";
	public static final String ctwap = "ctwap";
}
