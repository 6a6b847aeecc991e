package cn.galvizo.trade.access;

/**
 * 业务包，负责数据包的解析
 *
 */
public abstract class Packet2 {
    /**
     * Subclasses implement parse. id stays -1 until setId, and size stays -1 unless a subclass
     * sets it.
     */
    protected int maxRetries = 1;
    protected String name = "";

    protected boolean done = false;

    protected int id = -1;
    protected Packet session = null;

    protected byte[] data = null;
    protected int size = -1;

    /**
     * 设置包ID
     *
     * @param _id 包ID
     */
    public final void setId(int _id) {
        id = _id;
    }

    /**
     * 设置包名称, 监听时使用
     *
     * @param _name 包名称
     */
    public final void setName(String _name) {
        name = _name;
    }

    /**
     * 解析网络包
     *
     * @param _header PACKET对像
     * @param _data   原始数据缓冲
     * @param _offset 数据偏移
     * @param _len    包长
     */
    public abstract boolean parse(Packet _header, byte[] _data, int _offset, int _len);

    /**
     * 获取发送数据
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * 获取包名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 获取包ID
     */
    public final int getId() {
        return id;
    }

    public final int getSize() {
        return size;
    }

    /**
     * Once set, dispatchResponse skips posting CtrlRefreshTask. sendWithRefresh sets it for id
     * 523.
     */
    public final void markDone() {
        done = true;
    }

    public final boolean isDone() {
        return done;
    }
}
