/*
 * Plain mutable record of two counters, two strings and a flag.
 */
package cn.galvizo;

public final class StateHolder {
	public int count = 0;
	public int total = 0;
	public String label = "";
	public String text = "";
	public boolean flag = false;
}
