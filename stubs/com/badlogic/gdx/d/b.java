// Stand-in for the engine (libGDX): Sound; it plays nothing and only records its state.
package com.badlogic.gdx.d;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class b
{
    public final String file;
    public boolean playing;

    public b(FileHandle handle)
    {
        // Only checks the file opens.
        InputStream in = handle.read();
        try
        {
            in.close();
        }
        catch (IOException ex)
        {
        }
        file = handle.path;
    }

    /** play */
    public void a()
    {
        playing = true;
    }

    /** stop */
    public void b()
    {
        playing = false;
    }
}
