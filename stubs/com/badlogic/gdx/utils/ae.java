// Stand-in for the engine (libGDX): Sort; a(items, comparator, count) sorts the first count items.
package com.badlogic.gdx.utils;

import java.util.Arrays;
import java.util.Comparator;

public class ae
{
    public <T> void a(T[] items, Comparator<? super T> comparator, int count)
    {
        Arrays.sort(items, 0, count, comparator);
    }
}
