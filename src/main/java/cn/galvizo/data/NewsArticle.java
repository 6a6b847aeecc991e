/*
 * News record built from a kind, stock code, time, level, content and summary. All constructors
 * chain to the seven-argument one, which can trim a trailing parenthesised date from the content
 * and strips carriage returns from both texts.
 */
package cn.galvizo.data;

public final class NewsArticle {
	public NewsArticle(short kind, int code, long timestamp, int level, String content, String summary) {
		this(kind,code, timestamp, level, content, summary, true);
	}
	
	/**
	 * Uses kind 500, level 0 and HTML trimming, then sets the rank.
	 */
	public NewsArticle(int code, long timestamp, int rank, String content, String summary) {
		this((short)500,code, timestamp, 0, content, summary);
		this.rank = rank;
	}
	
	public NewsArticle(short kind, int code, long timestamp, int level, String content, String summary, boolean isHtml) {
		this.rank = 0;
		// Finds 月 searching from 15 characters before the end; if '(' sits two or three places
		// before it, the content is cut just before the character preceding that '('. For example,
		// "abc (5月3日)" has '(' two places before 月 and becomes "abc".
		if (content != null && content.length() > 0 && isHtml) {
			int lastIndex = content.indexOf("月", content.length() - 15);
			if (lastIndex -2 > 0 && content.charAt(lastIndex - 2)=='(') {
				String startStr = content.substring(0,lastIndex - 3);
				content = startStr;
			}else if (lastIndex - 3 > 0 && content.charAt(lastIndex - 3)=='(') {
				String startStr = content.substring(0,lastIndex - 4);
				content = startStr;
			}
		}
		
		this.kind = kind;
		this.code = code;
		this.timestamp = timestamp;
		this.level = level;
		// Both content and summary must be non-null, since replace is called on each.
		this.content = content.replace("\r", "");
		this.summary = summary.replace("\r", "");
	}
	
	/** 类型 */
	public short kind;
	/** 股票代码 */
	public int code;
	/** 时间 */
	public long timestamp;
	/** 内容 */
	public String content = "";
	/** 摘要 */
	public String summary = "";
	/** 级别 */
	public int level;

	public String source = "";
	
	public int rank;
}
