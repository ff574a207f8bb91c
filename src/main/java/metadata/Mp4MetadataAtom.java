package metadata;

import java.nio.ByteBuffer;

/**
 * A metadata table read by app.media.AppUtils.readMp4Metadata: its buffer, position and vtable.
 */
public class Mp4MetadataAtom {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
