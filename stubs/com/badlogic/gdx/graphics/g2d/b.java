// Stand-in for the engine (libGDX): TextureAtlas, read from the engine's text .pack format.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g;
import com.badlogic.gdx.h;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class b
{
    private final Set<g> textures = new LinkedHashSet<g>();
    private final Map<String, k> regions = new HashMap<String, k>();

    /** Pages are loaded from the pack file's folder; a blank line ends a page. */
    public b(FileHandle packFile)
    {
        String folder = packFile.path.substring(0, packFile.path.lastIndexOf('/') + 1);
        BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()));
        try
        {
            g page = null;
            k region = null;
            boolean rotate = false;
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                int colon = line.indexOf(':');
                if (line.length() == 0)
                {
                    page = null;
                }
                else if (page == null)
                {
                    // A page's header lines, such as format and filter, are skipped because region
                    // is still null; libGDX applies them to the page texture.
                    page = new g(h.e.b(folder + line), null, false);
                    textures.add(page);
                    region = null;
                }
                else if (colon < 0)
                {
                    region = new k(page);
                    rotate = false;
                    if (!regions.containsKey(line))
                        regions.put(line, region);
                }
                else if (region != null)
                {
                    // Only rotate, xy and size are read; libGDX also keeps orig, offset and index.
                    String key = line.substring(0, colon).trim();
                    String[] values = line.substring(colon + 1).split(",");
                    if (key.equals("rotate"))
                    {
                        rotate = values[0].trim().equals("true");
                    }
                    else if (key.equals("xy"))
                    {
                        region.x = Integer.parseInt(values[0].trim());
                        region.y = Integer.parseInt(values[1].trim());
                    }
                    else if (key.equals("size"))
                    {
                        // a rotated region lies on its page turned, so its extents swap
                        region.width = Integer.parseInt(values[rotate ? 1 : 0].trim());
                        region.height = Integer.parseInt(values[rotate ? 0 : 1].trim());
                    }
                }
            }
            reader.close();
        }
        catch (IOException ex)
        {
            throw new RuntimeException("Error reading pack file: " + packFile.path, ex);
        }
    }

    /** findRegion: the first region of that name, or null. */
    public k a(String name)
    {
        return regions.get(name);
    }

    /** getTextures */
    public Set<g> a()
    {
        return textures;
    }
}
