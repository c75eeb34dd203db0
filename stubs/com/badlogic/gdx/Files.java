// Stand-in for the engine (libGDX): Files, the type of h.e; files are read from the app's assets.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

public class Files
{
    private final AssetManager assets;

    public Files(AssetManager assets)
    {
        this.assets = assets;
    }

    public FileHandle b(String path)
    {
        return new FileHandle(path, assets);
    }
}
