// Stand-in for ReLinker's Elf.ProgramHeader: the fields of one program-header entry.
package unnamed;

public abstract class TableEntry {
    public long type;
    public long offset;
    public long address;
    public long size;
}
