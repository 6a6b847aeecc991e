package cn.galvizo.data;

public final class IntListRecord {
	/**
	 * 设置状态标识符。
	 * @param kind
	 */
	public final void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * 设置名称。
	 * @param name 名称。
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置值。
	 * @param values 值。
	 */
	public final void setValues(int[] values) {
		// A null argument is stored as an empty array with count 0, so values is never null after
		// this call.
		this.values = values == null ? new int[0] : values;
		this.count = (values == null) ? 0 : values.length;
	}

	/**
	 * 读取数据。
	 * @param reader 读取流。
	 * @return true，读取成功。false，读取失败。
	 */
	public final boolean readFrom(ByteReader reader) {
		boolean result = false;

		try {
			name = reader.readString();
			kind = reader.readInt();
			// The count read from the stream sizes the array. A negative count throws, and the
			// method returns false with name and kind already overwritten.
			count = reader.readInt();
			values = new int[count];

			for (int i = 0; i < values.length; ++i) {
				values[i] = reader.readInt();
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 写入数据。
	 * @param writer 写入流。
	 * @return true，写入成功。false，写入失败。
	 */
	public final boolean writeTo(ByteWriter writer) {
		boolean result = false;

		try {
			writer.writeString(name);
			writer.writeInt(kind);
			// Writes values.length rather than count. The field order must stay name, kind, count,
			// values to match readFrom.
			writer.writeInt(values.length);

			for (int i = 0; i < values.length; ++i) {
				writer.writeInt(values[i]);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取状态标识符。
	 * @return 状态标识符。
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * 获取数量。
	 * @return 数量。
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 获取值。
	 * @return 值。
	 */
	public final int[] getValues() {
		return values;
	}

	/**
	 * 获取名称。
	 * @return 名称。
	 */
	public final String getName() {
		return name;
	}

	protected int kind = 0;
	protected int count = 0;
	protected int[] values = new int[0];
	protected String name = "";
}
