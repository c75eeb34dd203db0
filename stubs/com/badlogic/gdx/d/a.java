// Stand-in for the engine (libGDX): Music; it plays nothing and only records its state.
package com.badlogic.gdx.d;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class a
{
    public final String file;
    public boolean playing;
    public boolean looping;

    public a(FileHandle handle)
    {
        // Only checks the file opens; nothing is decoded.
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

    /** looping on */
    public void c()
    {
        looping = true;
    }

    /** stop, so that the next play starts from the beginning */
    public void d()
    {
        playing = false;
    }
}
