/*
 * Orders SpawnEntry objects by ascending spawnTime, so WaveSpawner.update can stop at the first
 * entry not yet due.
 */
package com.xs.game.level;

import java.util.Comparator;

final class WaveTimeComparator implements Comparator
{

    WaveTimeComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        SpawnEntry s1 = (SpawnEntry)obj;
        SpawnEntry spawnentry = (SpawnEntry)obj1;
        return Float.compare(s1.spawnTime, spawnentry.spawnTime);
    }
}
