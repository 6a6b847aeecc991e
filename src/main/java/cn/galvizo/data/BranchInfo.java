package cn.galvizo.data;

/** One branch office of the broker, as listed by the sales network page. */
public final class BranchInfo {
	private String branchName, address, zPhone, wPhone, distance, contactor, seatNum;

	public String getBranchName() { return branchName; }
	public void setBranchName(String v) { branchName = v; }
	public String getAddress() { return address; }
	public void setAddress(String v) { address = v; }
	/** Switchboard phone. */
	public String getZPhone() { return zPhone; }
	public void setZPhone(String v) { zPhone = v; }
	/** Second phone, used when the switchboard one is missing. */
	public String getWPhone() { return wPhone; }
	public void setWPhone(String v) { wPhone = v; }
	/** Distance in metres, as text. */
	public String getDistance() { return distance; }
	public void setDistance(String v) { distance = v; }
	public String getContactor() { return contactor; }
	public void setContactor(String v) { contactor = v; }
	public String getSeatNum() { return seatNum; }
	public void setSeatNum(String v) { seatNum = v; }
}
