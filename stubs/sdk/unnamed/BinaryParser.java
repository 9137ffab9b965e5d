// Stand-in for ReLinker's ElfParser (its word reader is not public): reads 4-byte words of a file
// at an offset, in the byte order the buffer is set to.
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BinaryParser {
    private final FileChannel channel;

    public BinaryParser(FileChannel channel) {
        this.channel = channel;
    }

    public long readWord(ByteBuffer buffer, long offset) throws IOException {
        buffer.position(0);
        buffer.limit(4);
        long read = 0;
        while (read < 4) {
            int n = channel.read(buffer, offset + read);
            if (n == -1) {
                throw new EOFException();
            }
            read += n;
        }
        buffer.position(0);
        return buffer.getInt() & 0xFFFFFFFFL;
    }
}
