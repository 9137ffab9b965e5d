/*
 * Reads one table entry's type, offset, address and size from fixed byte positions 0, 4, 8 and 20
 * within the entry, in the header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TiffIfdReader extends TableEntry {
    public TiffIfdReader(BinaryParser parser, TableHeader header, long index) throws IOException {
        // One 4-byte scratch buffer is reused for every word read.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Start of the entry at the given index within the table
        long entryOffset = header.tableOffset + index * header.entrySize;
        type = parser.readWord(buffer, entryOffset);
        offset = parser.readWord(buffer, 4L + entryOffset);
        address = parser.readWord(buffer, 8L + entryOffset);
        // Bytes 12 to 19 of the entry are skipped. For example, with tableOffset 64, entrySize 40
        // and index 2, size is read from byte 164.
        size = parser.readWord(buffer, entryOffset + 20L);
    }
}
