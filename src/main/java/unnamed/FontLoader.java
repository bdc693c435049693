package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FontLoader {

    private static Typeface defaultTypeface;

    /**
     * Handle shared by the stream read helpers; readFontName sets it and closes it in its finally
     * block.
     */
    private static RandomAccessFile fontFile;
    private static int readUInt8() throws IOException {
        // Masks read() to an unsigned byte in 0..255.
        return fontFile.read() & 255;
    }
    private static int readUInt16() throws IOException {
        // Big-endian, first byte high: bytes 0x01 then 0x02 give 258.
        return (readUInt8() << 8) | readUInt8();
    }
    private static int readInt32() throws IOException {
        // Big-endian 32-bit value; a first byte of 0x80 or above yields a negative int, which the
        // exact comparisons in readFontName still match.
        return (readUInt8() << 24) | (readUInt8() << 16) | (readUInt8() << 8) | readUInt8();
    }


    private static int readUInt16At(byte[] bytes, int off) {
        // Same big-endian decoding as readUInt16, but from an in-memory buffer; off + 1 must lie
        // inside the array.
        return ((bytes[off] & 255) << 8) | (bytes[off + 1] & 255);
    }


    /*
    Get the default typeface
     */
    public static Typeface getTypeface() {
        return defaultTypeface;
    }


    /*
    Returns the normal style of the default typeface;
    the argument is ignored.
     */
    public static Typeface createFallbackTypeface(int style) {
        return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    }


    private static RandomAccessFile openFontFile(Context context, String name) {
        RandomAccessFile ras = null;

        File fontCopy = null;
        try {
            AssetManager mgr = context.getAssets();
            InputStream in = mgr.open(name);

            // The copy is named after the last path segment, e.g. fonts/a.ttf becomes a.ttf in the
            // cache directory, replacing any earlier copy.
            File tempDir = context.getCacheDir();
            tempDir.mkdirs();
            int slash = name.lastIndexOf('/');
            fontCopy = new File(tempDir, name.substring(slash + 1));

            if (fontCopy.exists()) {
                fontCopy.delete();
            }

            OutputStream out = new FileOutputStream(fontCopy);
            try {
                // Copies the asset in 1 KB chunks until read returns -1.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    out.close();
                } catch (IOException ioe) {
                }
            }

            // The finally block deletes the copy even on success; the already open
            // RandomAccessFile keeps its access to the data under Linux file semantics.
            ras = new RandomAccessFile(fontCopy, "r");

        } catch (IOException e) {
            // Any IO failure is logged and null is returned, which readFontName turns into a null
            // name.
            Log.e("OCFontUtils - ", "Failed reading asset", e);
        } finally {
            if (fontCopy != null) fontCopy.delete();
        }
        return ras;
    }

    public static String readFontName(Context context, String assetPath) {
        try {
            // read the actual bytes of the font file
            if (!assetPath.startsWith("file://"))
                fontFile = openFontFile(context, assetPath);
            else {
                assetPath = assetPath.replace("file://", "");
                fontFile = new RandomAccessFile(assetPath, "r");
            }
            if (fontFile == null)
                return null;


            // version
            int ver = readInt32();
            // Only the two accepted sfnt version values pass; any other file is not treated as a
            // font.
            if (ver != 0x74727565 && ver != 0x00010000)
                return null;

            // number of tables
            int numTables = readUInt16();

            // skip search range, entry selector, range shift
            readUInt16();
            readUInt16();
            readUInt16();

            // Each directory entry is 16 bytes: tag, checksum, offset and length, all read in
            // sequence so the file pointer stays aligned on the next entry.
            for (int i = 0; i < numTables; i++) {
                // tag
                int tag = readInt32();

                // we only care about the name tag
                boolean nameTag = tag == 0x6E616D65;

                // skip 4 bytes --> checksum for this table
                readInt32();
                int off = readInt32();
                int len = readInt32();

                if (!nameTag)
                    continue;
                byte[] nameBytes = new byte[len];
                fontFile.seek(off);
                int read = fontFile.read(nameBytes);
                if (read != nameBytes.length) {
                    throw new IOException();
                }
                // Name table layout: record count at byte 2, start of string storage at byte 4,
                // then 12-byte records from byte 6 with the name ID at +6, length at +8 and offset
                // at +10.
                int numRecords = readUInt16At(nameBytes, 2);

                int strBase = readUInt16At(nameBytes, 4);

                for (int j = 0; j < numRecords; j++) {
                    int recordEntryOffset = 6 + j * 12;
                    int nameId = readUInt16At(nameBytes, recordEntryOffset + 6);

                    // we only care about the full font name
                    boolean fullNameTag = nameId == 4;

                    if (fullNameTag) {
                        int nameLen = readUInt16At(nameBytes, recordEntryOffset + 8);
                        int nameOff = readUInt16At(nameBytes, recordEntryOffset + 10);
                        // The string must lie inside the table, e.g. strBase 100, nameOff 20 and
                        // nameLen 30 need a table longer than 150 bytes.
                        if (strBase + nameOff >= 0
                                && strBase + nameOff + nameLen < nameBytes.length) {

                            String name = new String(
                                    nameBytes,
                                    strBase + nameOff,
                                    nameLen
                            );

                            // keep only printable ASCII characters and line breaks
                            name = name.replaceAll("[^\\x0A\\x0D\\x20-\\x7E]", "");

                            return name;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file is closed on every path, including the early null returns after it was
            // opened.
            if (fontFile != null) {
                try {
                    fontFile.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when no name table, no matching record or no in-bounds string is found, or after
        // an IO error.
        return null;
    }
    public static void initTypeface(Context context) {
        AssetManager assetManager = context.getAssets();

        // Set only once; later calls keep the existing typeface.
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
    }
}
