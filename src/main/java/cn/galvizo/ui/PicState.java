/*
 * Holder for one chart item's fields, tied to its CBlockPicCur, with a four-slot long buffer
 * created up front.
 */
package cn.galvizo.ui;

import cn.galvizo.data.NewsArticle;

@SuppressWarnings("all")
final class PicState {

	short code;
	int seq;
	int count;
	long time;
	int type;
	long value;
	final CBlockPicCur pic;
	long[] buffer;
	NewsArticle data;

	PicState(
	final CBlockPicCur pic) {
		this.pic = pic;
		this.buffer = new long[4];
		this.data = null;
	}

	/**
	 * Equality compares only code, so two states with the same code but different seq, time or
	 * value are equal.
	 */
	@Override
	public final boolean equals(Object other) {
		boolean result = true;
		if (this != other) {
			if (other instanceof PicState) {
				PicState state = (PicState) other;
				if (this.code != state.code) {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}
}
