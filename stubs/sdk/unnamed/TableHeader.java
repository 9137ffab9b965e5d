// Stand-in for ReLinker's Elf.Header (com.getkeepsafe.relinker.elf): the byte order and the
// program-header table's offset and entry size that TiffIfdReader reads. ReLinker keeps its parser
// package-private, so the three types it needs stand here.
package unnamed;

public class TableHeader {
    public boolean bigEndian;
    public long tableOffset;
    public int entrySize;
}
