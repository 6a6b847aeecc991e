package cn.galvizo.ui;

/**
 * 提示条目类
 * 
 */
final class TipEntry {
    /**
     * Holds a code and its tip text; both stay mutable after construction.
     */
    final CBlockTip tip;
    int color;
    String text;

    /**
     * 构造函数
     * 
     * @param blockTip
     *            : input, 提示块
     * @param value
     *            : input, 键值
     * @param s
     *            : input, 提示信息
     */
    TipEntry(CBlockTip blockTip, int value, String s) {
        this.tip = blockTip;
        this.color = value;
        this.text = s;
    }
}
