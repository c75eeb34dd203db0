// Stand-in for the engine (libGDX): Texture; it reads its size from the PNG or JPEG file and draws nothing.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads only the image size and uploads nothing, so the format and mipmap arguments are ignored
 * and setFilter and dispose are empty; libGDX's Texture decodes the pixels and uploads them to the
 * GPU.
 */
public class g
{
    public final int width;
    public final int height;

    public g(FileHandle file, h format, boolean useMipMaps)
    {
        DataInputStream in = new DataInputStream(file.read());
        try
        {
            int[] size = size(in);
            width = size[0];
            height = size[1];
        }
        catch (IOException ex)
        {
            throw new RuntimeException("Couldn't load file: " + file.path, ex);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException ex)
            {
            }
        }
    }

    /** Width and height from a PNG header or a JPEG frame header. */
    private static int[] size(DataInputStream in) throws IOException
    {
        int magic = in.readUnsignedShort();
        if (magic == 0x8950)
        {
            in.skipBytes(14);
            return new int[] { in.readInt(), in.readInt() };
        }
        if (magic == 0xFFD8)
        {
            while (true)
            {
                if (in.readUnsignedByte() != 0xFF)
                    continue;
                int marker = in.readUnsignedByte();
                while (marker == 0xFF)
                    marker = in.readUnsignedByte();
                if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD8))
                    continue;
                int length = in.readUnsignedShort();
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
                {
                    in.skipBytes(1);
                    int height = in.readUnsignedShort();
                    return new int[] { in.readUnsignedShort(), height };
                }
                in.skipBytes(length - 2);
            }
        }
        throw new IOException("not a PNG or JPEG image");
    }

    /** setFilter */
    public void a(b minFilter, b magFilter)
    {
    }

    /** dispose */
    public void e()
    {
    }
}
