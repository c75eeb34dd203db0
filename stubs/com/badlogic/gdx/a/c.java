// Stand-in for the engine (libGDX): AssetManager, loading textures, atlases, music and sounds from the app's assets.
package com.badlogic.gdx.a;

import com.badlogic.gdx.a.a.f;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.h;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the whole queue synchronously in one call of a(), whereas libGDX's AssetManager loads a
 * step per update on a background thread; clearing here only empties the maps and disposes
 * nothing.
 */
public class c
{
    private final Map<String, Class<?>> queue = new LinkedHashMap<String, Class<?>>();
    private final Map<String, f> parameters = new HashMap<String, f>();
    private final Map<String, Object> assets = new HashMap<String, Object>();

    public void c(String path, Class<?> type)
    {
        a(path, type, null);
    }

    public void a(String path, Class<?> type, f parameter)
    {
        if (!assets.containsKey(path) && !queue.containsKey(path))
        {
            queue.put(path, type);
            parameters.put(path, parameter);
        }
    }

    /** Loads every queued asset; true once all are loaded. A file that fails to load throws. */
    public boolean a()
    {
        while (!queue.isEmpty())
        {
            String path = queue.keySet().iterator().next();
            Class<?> type = queue.remove(path);
            f parameter = parameters.remove(path);
            try
            {
                assets.put(path, load(h.e.b(path), type, parameter));
            }
            catch (RuntimeException ex)
            {
                throw new RuntimeException("Couldn't load asset: " + path, ex);
            }
        }
        return true;
    }

    private Object load(FileHandle file, Class<?> type, f parameter)
    {
        if (type == g.class)
            return new g(file, parameter == null ? null : parameter.a, false);
        if (type == b.class)
            return new b(file);
        if (type == com.badlogic.gdx.d.a.class)
            return new com.badlogic.gdx.d.a(file);
        if (type == com.badlogic.gdx.d.b.class)
            return new com.badlogic.gdx.d.b(file);
        // Only these four types have loaders here; libGDX's AssetManager has many more.
        throw new RuntimeException("No loader for type: " + type.getName());
    }

    public boolean b(String path, Class<?> type)
    {
        return type.isInstance(assets.get(path));
    }

    public boolean b(String path)
    {
        return assets.containsKey(path);
    }

    public <T> T a(String path, Class<T> type)
    {
        Object asset = assets.get(path);
        if (!type.isInstance(asset))
            throw new RuntimeException("Asset not loaded: " + path);
        return type.cast(asset);
    }

    public void c()
    {
        queue.clear();
        parameters.clear();
        assets.clear();
    }

    public void e()
    {
        c();
    }
}
