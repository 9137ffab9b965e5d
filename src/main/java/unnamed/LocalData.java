/*
 * Shared holder of public byte-array and string fields, reached through InstanceHolder's static
 * instance; all fields start null and setBounds has no effect.
 */
package unnamed;

/**
 * 全局单例数据
 */
public final class LocalData {

    public byte[] payload;
    public byte[] thumbnail;
    public String title;
    public String author;
    public String url;

    public LocalData(){

    }

    public final void setBounds(int l,int t,int r,int b) {}

    public static final class InstanceHolder
    {
        public static LocalData INSTANCE = new LocalData();

        public static LocalData getInstance()
        {
            return INSTANCE;
        }
    }
}
