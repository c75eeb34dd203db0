// Stand-in for the engine (libGDX): FileHandle of an internal file, read from the app's assets.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class FileHandle
{
    public final String path;

    private final AssetManager assets;

    public FileHandle(String path, AssetManager assets)
    {
        this.path = path;
        this.assets = assets;
    }

    /** Opens the file; a missing file fails as it does on a device. */
    public InputStream read()
    {
        try
        {
            return assets.open(path);
        }
        catch (IOException ex)
        {
            throw new RuntimeException("Error reading file: " + path + " (Internal)", ex);
        }
    }
}
