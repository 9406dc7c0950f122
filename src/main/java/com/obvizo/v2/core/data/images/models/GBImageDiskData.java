package com.obvizo.v2.core.data.images.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the disk cache keeps of a loaded image: its bitmap file, format, bytes and answer headers.
 */
public class GBImageDiskData implements Serializable {

    /**
     * Enums serialize by name, so the constants may be reordered but not renamed.
     */
    public enum FileFormat {
        PNG, JPEG, GIF, BASE64
    }

    /**
     * Serialized: a field added here must be serializable too, or writing the object fails.
     */
    public String mBitmapPath;
    public String mBitmapAbsolutePath;
    public FileFormat mFileFormat;
    public byte[] mImageByteArray;
    public Map<String, List<String>> mHeaders;
}
